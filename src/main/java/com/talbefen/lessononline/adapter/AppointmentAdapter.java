/*
 * Binds a list of appointment entries to RecyclerView rows and wires each row's buttons to the
 * server and to other screens. onBindViewHolder fills a row from its DataBean, styles the
 * start-live button from getCanliveb, and uses the isEdit flag to choose between the start-live
 * area and the edit/delete area. Delete shows a confirmation dialog, then sends a delete request;
 * on code 200 it removes the bean from the list and rebinds every row. Start-live posts to the
 * server and copies the returned room details into Config's static fields before entering the
 * room. The list is stored by reference, so the caller and the adapter share the same instance.
 */
package com.talbefen.lessononline.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.cctv.global.Config;
import com.talbefen.lessononline.core.cctv.util.ParseMsgUtil;
import com.talbefen.lessononline.core.course.activity.CreateAppointmentActivity;
import com.talbefen.lessononline.core.play.MediaPlayActivity;
import com.talbefen.lessononline.entity.Appointment;
import com.talbefen.lessononline.entity.CourseDetail;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;
import com.talbefen.lessononline.https.http.CommonCallBack;
import com.talbefen.lessononline.https.http.CommonParams;
import com.talbefen.lessononline.https.http.Https;
import com.talbefen.lessononline.utils.CommonDialogUtils;
import com.talbefen.lessononline.utils.ToastUtils;

import java.util.List;

public class AppointmentAdapter extends RecyclerView.Adapter<AppointmentHolder> {
    /**
     * Must be an Activity if delete is used, because delDialog casts it to Activity and the cast
     * throws otherwise.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    private boolean isUpOrDown = false;
    private boolean isEdit = false;//是否是编辑状态
    private boolean isHide = false;
    private boolean delState = false;

    private List<Appointment.ResultBean.DataBean> mList;
    private OnItemClickListener mOnItemClickListener;

    public AppointmentAdapter(Context context, List<Appointment.ResultBean.DataBean> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Each state setter stores its flag and calls notifyDataSetChanged, so every visible row is
     * rebound in one pass.
     */
    public void hideFooter(boolean isHide) {
        this.isHide = isHide;
        notifyDataSetChanged();
    }

    public void UpOrDown(boolean isUpOrDown) {
        this.isUpOrDown = isUpOrDown;
        notifyDataSetChanged();
    }

    public void editState(boolean b) {
        this.isEdit = b;
        notifyDataSetChanged();
    }

    public void delState(boolean b) {
        this.delState = b;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can exist before data arrives without
        // onBindViewHolder being called.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public AppointmentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = mInflater.inflate(R.layout.item_appointment_list_layout, parent, false);
        return new AppointmentHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final AppointmentHolder holder, final int position) {
        // Listeners are attached again on every bind, so a recycled holder always reports clicks
        // through its current adapter position.
        ClickEvent(holder, position);
        Appointment.ResultBean.DataBean dataBean = mList.get(position);
        // The custom target replaces Glide's default image set, so the center-cropped bitmap is
        // wrapped in a circular RoundedBitmapDrawable and the avatar shows as a circle.
        Glide.with(mContext).load(dataBean.getTeacherImgURL()).asBitmap().centerCrop().into(new BitmapImageViewTarget(holder.mIv_appointment_avatar) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                holder.mIv_appointment_avatar.setImageDrawable(circularBitmapDrawable);
            }
        });
        holder.mTv_appointment_name.setText(dataBean.getTeacherName());
        holder.mTv_appointment_classify.setText(dataBean.getClassName());
        holder.mTv_appointment_price.setText(dataBean.getPPrice());
        holder.mTv_appointment_time.setText(dataBean.getStartTime() + "-" + dataBean.getEndTime());
        // A value of "0" means the lesson cannot go live yet, so the button gets the grey text and
        // light background. Any other value gets the green style.
        if (mList.get(position).getCanliveb().equals("0")) {
            //按钮不可用
            holder.mTv_start_living.setTextColor(Color.parseColor("#50000000"));
            holder.mTv_start_living.setBackgroundResource(R.drawable.bg_solid_lightgray_border_white);
        } else {
            holder.mTv_start_living.setTextColor(Color.parseColor("#66cc66"));
            holder.mTv_start_living.setBackgroundResource(R.drawable.bg_border_green_solid_white);
        }
        // Both branches set both areas, so a recycled row left in one mode does not keep the other
        // mode's visibility.
        if (isEdit) {
            holder.mRl_start_living.setVisibility(View.GONE);
            holder.mRl_appointment_function.setVisibility(View.VISIBLE);
        } else {
            holder.mRl_start_living.setVisibility(View.VISIBLE);
            holder.mRl_appointment_function.setVisibility(View.GONE);
        }

        // The listener captures this row's bean rather than its index, so the intended item is
        // deleted even if the list has shifted since binding.
        holder.mTv_appointment_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delDialog(dataBean);
            }
        });

        // The whole bean goes to CreateAppointmentActivity as a Serializable extra under the key
        // "Appointment".
        holder.mTv_appointment_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CreateAppointmentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("Appointment", dataBean);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        // The click reads the list with the position captured at bind time and checks Canliveb
        // again. A "0" shows a toast instead of sending a request, and any exception thrown by
        // startLive is printed and swallowed.
        holder.mTv_start_living.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mList.get(position).getCanliveb().equals("0")) {
                    ToastUtils.getInstance().showShortToast("课程尚未开始");
                } else {
                    try {
                        startLive(mList.get(position).getTeacherName(), mList.get(position).getPId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Builds a custom confirm view. The "no" button only dismisses the dialog; the "yes" button
     * sends the delete request and then dismisses the dialog, without waiting for the server
     * reply.
     */
    private void delDialog(final Appointment.ResultBean.DataBean delBean) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_del_videos, null);
        TextView tv_del_title = view.findViewById(R.id.tv_del_title);
        TextView tv_del_content = view.findViewById(R.id.tv_del_content);
        tv_del_title.setText("删除预约");
        tv_del_content.setText("您确定要删除这个预约么?");
        view.findViewById(R.id.tv_dialog_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialogUtils.getInstance().exitDialog();
            }
        });
        view.findViewById(R.id.tv_dialog_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delLiving(delBean);
                CommonDialogUtils.getInstance().exitDialog();
            }
        });
        CommonDialogUtils.getInstance().createDialog((Activity) mContext, view, Gravity.CENTER, 0.8, 0d);
    }

    /**
     * Sends the bean's pid to the delete API. The reply is parsed with fastjson, and code is
     * compared as the string "200". Any other code shows the server's msg, and a transport failure
     * shows the info text.
     */
    private void delLiving(final Appointment.ResultBean.DataBean delBean) {
        String pid = delBean.getPId();
        HttpRequests.getInstance().requestDelLesson(pid, new RequestCallBack<String>() {
            @Override
            public void requestObj(String obj) {
                JSONObject jsonObject = JSON.parseObject(obj);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                if (code.equals("200")) {
                    // remove(Object) drops the first element that equals delBean, so this works
                    // when the bean is still in the shared list.
                    mList.remove(delBean);
                    // A full rebind updates every row's captured position for the shorter list.
                    // Rebinding only the removed item would leave later rows' start-live buttons
                    // reading the wrong index.
                    notifyDataSetChanged();
                    ToastUtils.getInstance().showShortToast("删除成功");
                } else {
                    ToastUtils.getInstance().showShortToast(msg);
                }
            }

            @Override
            public void requestFail(String info) {
                ToastUtils.getInstance().showShortToast(info);
            }
        });
    }

    /**
     * Fetches the course detail for vpid, then opens MediaPlayActivity with the pid, the returned
     * fileid, playType 3 and the bottom bar hidden. FLAG_ACTIVITY_CLEAR_TOP reuses an existing
     * player instance on the back stack instead of stacking another one.
     */
    private void initVideoId(final String vpid) {
        HttpRequests.getInstance().requestCourseDetail(vpid, new RequestCallBack<CourseDetail.ResultBean>() {
            @Override
            public void requestObj(CourseDetail.ResultBean obj) {
                Intent intent = new Intent(mContext, MediaPlayActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putString("pid", vpid);
                bundle.putString("fileid", obj.getFileid());
                bundle.putInt("playType", 3);
                bundle.putBoolean("isHideBottom", true);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }

            @Override
            public void requestFail(String info) {
                ToastUtils.getInstance().showShortToastBottom(info);
            }
        });
    }

    /**
     * Requests a live room for this appointment. On code 200, the room id, password, role, user id
     * and name are written into Config first, and then ParseMsgUtil.loginAndEnter is called. Only a
     * loginAndEnter failure is shown, as a toast.
     */
    private void startLive(String nickName, String pId) {
        // The request carries the logged-in user's token from MyApplication.mUserInfo, plus the
        // appointment pid and the teacher name as "name".
        CommonParams commonParams = new CommonParams();
        commonParams.put("token", MyApplication.mUserInfo.token);
        commonParams.put("pid", pId);
        commonParams.put("name", nickName);
        new Https().post("https://live.example/index.php/Api/Ccliveb/cate_room", commonParams, new CommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                    // Both "message" and "code" are required keys. If either is missing, org.json
                    // throws, and the catch below prints it and shows a toast.
                    String message = jsonObject.getString("message");
                    int code = jsonObject.getInt("code");
                    // A code other than 200 shows the server's message and leaves Config
                    // untouched.
                    if (code == 200) {
                        // Each room field is read from the "result" object, and a missing key
                        // throws into the catch below. If a later key is missing, the earlier
                        // fields have already been written to Config.
                        org.json.JSONObject resultJO = jsonObject.getJSONObject("result");
                        Config.mRoomId = resultJO.getString("roomid");
                        Config.mPwd = resultJO.getString("roompass");
                        Config.mRole = resultJO.getString("role");
                        Config.mUserId = resultJO.getString("userid");
                        Config.mNickName = resultJO.getString("name");
                        ParseMsgUtil.loginAndEnter(mContext, new ParseMsgUtil.ParseCallBack() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onFailure(String err) {
                                Toast.makeText(mContext, err, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "进入直播失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                Toast.makeText(mContext, "进入直播失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Attaches listeners only if a listener was registered before this bind; registering it later
     * takes effect only for rows bound after that. Clicks use getAdapterPosition at click time,
     * not pos, so the index reflects the current list (RecyclerView.NO_POSITION, -1, while an
     * update is pending).
     */
    protected void ClickEvent(RecyclerView.ViewHolder holder, final int pos) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getAdapterPosition();
                    mOnItemClickListener.setOnItemClickListener(holder.itemView, layoutPosition);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    int layoutPosition = holder.getAdapterPosition();
                    mOnItemClickListener.setOnItemLongClickListener(holder.itemView, layoutPosition);

                    // 表示此事件已经消费，不会触发单击事件
                    return true;
                }
            });
        }
    }

}
