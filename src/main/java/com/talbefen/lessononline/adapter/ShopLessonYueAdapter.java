/*
 * Lists appointment lessons from a ShopLesson response, showing each teacher's avatar cropped to a
 * circle, name, class name, price, time range, a checkbox and a start button whose style depends
 * on liveblen. At most one row's checkbox follows the selection held in pos and state, which
 * setSelect changes before rebinding all rows. Two request helpers are also held. One fetches a
 * course detail and opens MediaPlayActivity with its file id. The other posts a room request,
 * copies the returned room fields into Config and then logs in through ParseMsgUtil.
 */
package com.talbefen.lessononline.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.cctv.global.Config;
import com.talbefen.lessononline.core.cctv.util.ParseMsgUtil;
import com.talbefen.lessononline.core.play.MediaPlayActivity;
import com.talbefen.lessononline.entity.CourseDetail;
import com.talbefen.lessononline.entity.ShopLesson;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;
import com.talbefen.lessononline.https.http.CommonCallBack;
import com.talbefen.lessononline.https.http.CommonParams;
import com.talbefen.lessononline.https.http.Https;

import java.util.List;

import org.json.JSONObject;

public class ShopLessonYueAdapter extends RecyclerView.Adapter<ShopLessonYueHolder> {

    private List<ShopLesson.ResultBean.DataBean> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    /**
     * This is the index of the selected row; -1 matches no adapter position, so no checkbox is
     * checked until setSelect is called.
     */
    private int pos = -1;
    /**
     * This is the checked state for the row at pos; every other row is always shown unchecked.
     */
    private boolean state = false;

    public ShopLessonYueAdapter(Context context, List<ShopLesson.ResultBean.DataBean> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    /**
     * Only one row can be selected at a time. For example, setSelect(2, true) followed by
     * setSelect(5, true) leaves only row 5 checked after the full rebind, and setSelect(5, false)
     * then unchecks every row.
     */
    public void setSelect(int position, boolean state) {
        pos = position;
        this.state = state;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public ShopLessonYueHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建自定义的布局
        View view = mInflater.inflate(R.layout.layout_adapter_shop_lesson_yue, parent, false);
        return new ShopLessonYueHolder(view);
    }

    @Override
    public void onBindViewHolder(final ShopLessonYueHolder holder, final int position) {
        ClickEvent(holder, position);
        ShopLesson.ResultBean.DataBean dataBean = mList.get(position);
        // asBitmap is needed so that setResource receives a Bitmap, which can then be wrapped in a
        // RoundedBitmapDrawable.
        Glide.with(mContext)
                .load(dataBean.getTeacherImgURL())
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(holder.mIv_appointment_avatar) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        // setCircular sets the corner radius to half the shorter side, which turns
                        // the center-cropped bitmap into a round avatar.
                        circularBitmapDrawable.setCircular(true);
                        holder.mIv_appointment_avatar.setImageDrawable(circularBitmapDrawable);
                    }
                });
        holder.mTv_appointment_name.setText(dataBean.getTeacherName());
        holder.mTv_appointment_classify.setText(dataBean.getClassName());
        // The old price is the value shown here as the appointment price.
        holder.mTv_appointment_price.setText(dataBean.getOldprice());
        // The start and end times are joined by a dash with no spaces.
        holder.mTv_appointment_time.setText(dataBean.getStarttime() + "-" + dataBean.getEndTime());
        //只是为了改变状态，不必理会
        if (pos == position) {
            if (state)
                holder.mCb_yue.setChecked(true);
            else
                holder.mCb_yue.setChecked(false);
        } else
            holder.mCb_yue.setChecked(false);

        // Every call to mList.get uses the same position as dataBean, so this is the same row's
        // liveblen.
        int liveblen = mList.get(position).getLiveblen();
        // A liveblen of 0 picks one text colour and background and any other value picks the
        // other; both branches set both properties, so a recycled view never keeps another row's
        // style.
        if (liveblen == 0) {
            holder.mTv_start_living.setTextColor(Color.parseColor("#50000000"));
            holder.mTv_start_living.setBackgroundResource(R.drawable.bg_solid_lightgray_border_white);
        } else {
            holder.mTv_start_living.setTextColor(Color.parseColor("#66cc66"));
            holder.mTv_start_living.setBackgroundResource(R.drawable.bg_border_green_solid_white);
        }
        // Setting a listener makes the button clickable, so taps on it are handled here and do not
        // reach the row's own click handler; it is replaced on every bind.
        holder.mTv_start_living.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * pid is sent in the request and is also passed to the player, together with the fileid from
     * the response, as extras next to playType 3 and isHideBottom.
     */
    private void initVideoId(final String pid) {
        HttpRequests.getInstance().requestCourseDetail(pid, new RequestCallBack<CourseDetail.ResultBean>() {
            @Override
            public void requestObj(CourseDetail.ResultBean obj) {
                Intent intent = new Intent(mContext, MediaPlayActivity.class);
                // CLEAR_TOP finishes any activities that sit above an existing MediaPlayActivity
                // in the task, rather than stacking another player on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putString("pid", pid);
                bundle.putString("fileid", obj.getFileid());
                bundle.putInt("playType", 3);
                bundle.putBoolean("isHideBottom", true);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }

            @Override
            public void requestFail(String error) {

            }
        });
    }

    /**
     * MyApplication.mUserInfo must be set before this runs, because its token is read directly. A
     * non-200 code shows the server's message, while JSON errors and network failures show the
     * same fixed failure toast.
     */
    private void startLive(String lessonTitle, String pId) {
        CommonParams cp = new CommonParams();
        cp.put("token", MyApplication.mUserInfo.token);
        cp.put("pid", pId);
        cp.put("name", lessonTitle);
        Https https = new Https();
        https.post("https://lessons.example/index.php/Api/Ccliveb/cate_room", cp, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject res = new JSONObject(result);
                    // message is read before code is checked, so a response without message ends
                    // in the catch branch even when code is 200.
                    String msg = res.getString("message");
                    int code = res.getInt("code");
                    if (code == 200) {
                        // Any one of the five room fields missing from result throws before
                        // loginAndEnter is called, which can leave Config partly updated.
                        JSONObject data = res.getJSONObject("result");
                        //保存相关参数值
                        Config.mRoomId = data.getString("roomid");
                        Config.mPwd = data.getString("roompass");
                        Config.mRole = data.getString("role");
                        Config.mUserId = data.getString("userid");
                        Config.mNickName = data.getString("name");
                        ParseMsgUtil.loginAndEnter(mContext, new ParseMsgUtil.ParseCallBack() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onFailure(String err) {
                                // Login errors reach the user only as a short toast carrying the
                                // error text.
                                Toast.makeText(mContext, err, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // JSON errors, including a missing key, are printed and shown as a toast.
                    e.printStackTrace();
                    Toast.makeText(mContext, "进入直播失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Toast.makeText(mContext, "进入直播失败", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * As in the other adapters, the listener receives the item view and its current adapter
     * position, and long presses are consumed.
     */
    protected void ClickEvent(final RecyclerView.ViewHolder holder, final int pos) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.setOnItemClickListener(holder.itemView, holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.setOnItemLongClickListener(holder.itemView, holder.getAdapterPosition());
                    return true;
                }
            });
        }
    }
}
