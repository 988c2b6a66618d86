/*
 * Fills each row of a course list with the course's review tag, title, teacher, sign-up count,
 * lesson hours and a price pair chosen by purchase type. Flags set through the public setters each
 * trigger a full rebind; during binding the listed flag and the edit flag pick which of two action
 * bars a row shows. Buttons in those bars either open the course editor with the record's ids, or
 * send an unlist, relist or delete request. When the response code is "200" the record is removed
 * from the shared list and every row is redrawn. Delete first asks for confirmation in a dialog.
 */
package com.talbefen.lessononline.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.course.activity.CreateAllLessonActivity;
import com.talbefen.lessononline.entity.AllLessons;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;
import com.talbefen.lessononline.utils.CommonDialogUtils;
import com.talbefen.lessononline.utils.ToastUtils;

import java.util.List;

/**
 * @desc 全部课程
 */
public class AllLessonsAdapter extends RecyclerView.Adapter<AllLessonsHolder> {

    private Context mContext;
    /**
     * Held by reference to the caller's list, so removals made here after a successful request
     * also change that list.
     */
    private List<AllLessons.ResultBean.DataBean> mList;
    private LayoutInflater mInflater;

    //上架或者是下架
    private boolean isUpOrDown = false;
    //状态是编辑或者没有编辑状态
    private boolean isEdit = false;
    //底部显示
    private boolean isHide = false;
    //删除状态
    private boolean delState = false;

    /**
     * The inflater is built once from the context. The same context starts the editor screen and
     * is cast to Activity for the delete dialog.
     */
    public AllLessonsAdapter(Context mContext, List<AllLessons.ResultBean.DataBean> lessons) {
        this.mContext = mContext;
        this.mList = lessons;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Optional. ClickEvent only attaches row handlers when this is non-null at bind time, so set
     * it before rows are bound.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mOnItemClickListener = mListener;
    }

    /**
     * 描述:底部显示
     */
    public void hideFooter(boolean isHide) {
        // Each setter stores its flag and then rebinds every row, because visibility is decided
        // only in onBindViewHolder.
        this.isHide = isHide;
        notifyDataSetChanged();
    }

    /**
     * 描述:上架或者下架
     */
    public void UpOrDown(boolean upOrDown) {
        isUpOrDown = upOrDown;
        notifyDataSetChanged();
    }

    /**
     * 描述:编辑状态
     */
    public void editState(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    /**
     * 描述:删除状态
     */
    public void delState(boolean delState) {
        this.delState = delState;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public AllLessonsHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.layout_all_lesson, parent, false);
        return new AllLessonsHolder(view);
    }

    @Override
    public void onBindViewHolder(final AllLessonsHolder holder, final int position) {

        // Row click handlers are attached before the data is read, on every bind.
        ClickEvent(holder, position);
        final AllLessons.ResultBean.DataBean dataBean = mList.get(position);

        Glide.with(mContext).load(dataBean.getPImgURL()).into(holder.mIv_lessons_icon);

        //审核的状态
        String astatus = dataBean.getAstatus();
        // A null status throws here. A value other than 0, 1 or 2 leaves the tag as an earlier
        // bind of this recycled holder left it.
        if (astatus.equals("0")) {//待审核
            holder.mTv_wait_tips.setText("待审核");
            holder.mTv_wait_tips.setVisibility(View.VISIBLE);
        } else if (astatus.equals("1")) {//已通过
            holder.mTv_wait_tips.setText("已通过");
            holder.mTv_wait_tips.setVisibility(View.VISIBLE);
        } else if (astatus.equals("2")) {
            holder.mTv_wait_tips.setText("拒绝");
            holder.mTv_wait_tips.setVisibility(View.VISIBLE);
        }

        holder.mTv_lessons_title.setText(dataBean.getPName());
        holder.mTv_lessons_name.setText(dataBean.getTeacherName());

        String signUpNum = dataBean.getSignUpNum();
        // Null or empty gives "0人报名"; for example "12" gives "12人报名".
        if (TextUtils.isEmpty(signUpNum)) {
            holder.mTv_lessons_num.setText("0人报名");
        } else {
            holder.mTv_lessons_num.setText(signUpNum + "人报名");
        }
        // For example "8" gives "8课时".
        holder.mTv_lessons_class.setText(dataBean.getClasshour() + "课时");

        String currentPrice = dataBean.getCurrentPrice();
        String oldPrice = dataBean.getOldPrice();

        // Throws NumberFormatException on a null or non-numeric type. Type 0 shows only the
        // current price. Types 3, 1 and 2 show both prices, with the current one labelled as
        // discounted, member or group-buy price.
        int pBuyType = Integer.parseInt(dataBean.getPBuyType());
        if (pBuyType == 0) {
            holder.mTv_lessons_old_price.setVisibility(View.GONE);
            holder.mTv_lessons_current_price.setVisibility(View.VISIBLE);
            // Free is matched as text, so only the exact string "0.00" shows 免费; "0" or "0.0"
            // would be printed as they are.
            if (currentPrice.equals("0.00")) {
                holder.mTv_lessons_current_price.setText("免费");
            } else {
                holder.mTv_lessons_current_price.setText(currentPrice);
            }
        }

        if (pBuyType == 3) {
            holder.mTv_lessons_old_price.setVisibility(View.VISIBLE);
            holder.mTv_lessons_current_price.setVisibility(View.VISIBLE);
            if (currentPrice.equals("0.00")) {
                holder.mTv_lessons_current_price.setText("折后价：免费");
            } else {
                holder.mTv_lessons_current_price.setText("折后价：" + currentPrice);
            }
        }

        if (pBuyType == 1) {
            holder.mTv_lessons_old_price.setVisibility(View.VISIBLE);
            holder.mTv_lessons_current_price.setVisibility(View.VISIBLE);
            if (currentPrice.equals("0.00")) {
                holder.mTv_lessons_current_price.setText("会员价：免费");
            } else {
                holder.mTv_lessons_current_price.setText("会员价：" + currentPrice);
            }
        }

        if (pBuyType == 2) {
            holder.mTv_lessons_old_price.setVisibility(View.VISIBLE);
            holder.mTv_lessons_current_price.setVisibility(View.VISIBLE);
            if (currentPrice.equals("0.00")) {
                holder.mTv_lessons_current_price.setText("团购价：免费");
            } else {
                holder.mTv_lessons_current_price.setText("团购价：" + currentPrice);
            }
        }

        // The old price is struck through unless it is "0.00". The flag is cleared explicitly
        // because a recycled holder keeps the paint flags of its previous row.
        if (oldPrice.equals("0.00")) {
            holder.mTv_lessons_old_price.setText("免费");
            holder.mTv_lessons_old_price.getPaint().setFlags(holder.mTv_lessons_old_price.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.mTv_lessons_old_price.setText(oldPrice);
            // setFlags replaces the paint's flags with strike-through alone rather than adding it
            // to the current ones.
            holder.mTv_lessons_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        /*是否显示上架、下架、编辑状态*/
        if (isUpOrDown) {
            // Listed mode: the unlisted bar is always hidden, and the listed bar appears only
            // while editing.
            holder.mRl_lessons_down_function.setVisibility(View.GONE);
            if (isEdit) {
                holder.mRl_lessons_up_function.setVisibility(View.VISIBLE);
            } else {
                holder.mRl_lessons_up_function.setVisibility(View.GONE);

            }
        } else {
            // Unlisted mode mirrors this: the listed bar is always hidden, and the unlisted bar
            // appears only while editing.
            holder.mRl_lessons_up_function.setVisibility(View.GONE);
            if (isEdit) {
                holder.mRl_lessons_down_function.setVisibility(View.VISIBLE);
            } else {
                holder.mRl_lessons_down_function.setVisibility(View.GONE);
            }

        }

        //上架状态的下架点击事件
        holder.mTv_lessons_up_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dataBean is the record captured at this bind, so the request targets the course
                // this row showed when it was bound.
                String pid = dataBean.getPid();
                HttpRequests.getInstance().requestLessonDown(pid, new RequestCallBack<String>() {
                    @Override
                    public void requestObj(String obj) {
                        // The reply is read as JSON, with a "code" key and a "message" key; any
                        // code other than "200" shows the server's message.
                        JSONObject jsonObject = JSON.parseObject(obj);
                        String code = jsonObject.getString("code");
                        String message = jsonObject.getString("message");
                        if (code.equals("200")) {
                            ToastUtils.getInstance().showShortToast("下架成功");
                            // remove(Object) drops the first element equal to this record, and the
                            // full rebind then renumbers the remaining rows.
                            mList.remove(dataBean);
                            notifyDataSetChanged();
                        } else {
                            ToastUtils.getInstance().showShortToast(message);
                        }
                    }

                    @Override
                    public void requestFail(String info) {

                    }
                });

            }
        });

        //上架状态的编辑
        holder.mTv_lessons_up_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor receives the course id under "pid" and its category id under
                // "cateid".
                Intent intent = new Intent(mContext, CreateAllLessonActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pid", dataBean.getPid());
                bundle.putString("cateid", dataBean.getThreecate_id());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        //下架状态的删除
        holder.mTv_lessons_down_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting is not sent straight away; it waits for confirmation in delDialog.
                delDialog(dataBean);
            }
        });

        //下架状态的重新编辑
        holder.mTv_lessons_down_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CreateAllLessonActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pid", dataBean.getPid());
                bundle.putString("cateid", dataBean.getThreecate_id());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        //下架状态的上架
        holder.mTv_lessons_down_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pid = dataBean.getPid();
                // Relisting follows the same steps as unlisting, so the course also leaves this
                // list on success.
                HttpRequests.getInstance().requestLessonUp(pid, new RequestCallBack<String>() {
                    @Override
                    public void requestObj(String obj) {
                        JSONObject jsonObject = JSON.parseObject(obj);
                        String code = jsonObject.getString("code");
                        String message = jsonObject.getString("message");
                        if (code.equals("200")) {
                            ToastUtils.getInstance().showShortToast("上架成功");
                            mList.remove(dataBean);
                            notifyDataSetChanged();
                        } else {
                            ToastUtils.getInstance().showShortToast(message);
                        }
                    }

                    @Override
                    public void requestFail(String info) {

                    }
                });
            }
        });
    }

    /**
     * 删除弹框
     */
    private void delDialog(final AllLessons.ResultBean.DataBean delBean) {
        // The view is inflated without a parent, because the dialog helper takes the view and
        // shows it itself.
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.layout_del_videos, null);
        TextView tv_del_title = (TextView) dialogView.findViewById(R.id.tv_del_title);
        TextView tv_del_content = (TextView) dialogView.findViewById(R.id.tv_del_content);
        tv_del_title.setText("删除套课");
        tv_del_content.setText("您确定要删除这个套课么?");

        dialogView.findViewById(R.id.tv_dialog_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialogUtils.getInstance().exitDialog();
            }
        });

        dialogView.findViewById(R.id.tv_dialog_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent and the dialog closes at once, without waiting for the
                // server's answer.
                delLessons(delBean);
                CommonDialogUtils.getInstance().exitDialog();
            }
        });

        // Throws ClassCastException if the adapter was built with a context that is not an
        // Activity.
        CommonDialogUtils.getInstance().createDialog((Activity) mContext, dialogView, Gravity.CENTER, 0.8, 0);
    }

    /**
     * 描述:删除套课
     */
    private void delLessons(final AllLessons.ResultBean.DataBean delBean) {

        // Unlike unlisting and relisting, this reply's error text is read from "msg", and a failed
        // request shows 删除失败.
        String pId = delBean.getPid();
        HttpRequests.getInstance().requestDelLesson(pId, new RequestCallBack<String>() {
            @Override
            public void requestObj(String obj) {
                JSONObject jsonObject = JSON.parseObject(obj);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                if (code.equals("200")) {
                    ToastUtils.getInstance().showShortToast("删除成功");
                    mList.remove(delBean);
                    notifyDataSetChanged();
                } else {
                    ToastUtils.getInstance().showShortToast(msg);
                }
            }

            @Override
            public void requestFail(String info) {
                ToastUtils.getInstance().showShortToast("删除失败");
            }
        });
    }

    /**
     * Handlers read getAdapterPosition() when the click happens, so a row still reports its
     * current index after earlier rows are removed.
     */
    protected void ClickEvent(final RecyclerView.ViewHolder holder, final int position) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.setOnItemClickListener(holder.itemView, holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    mOnItemClickListener.setOnItemLongClickListener(holder.itemView, holder.getAdapterPosition());
                    // Returning true consumes the long press, so the plain click handler does not
                    // also run.
                    return true;
                }
            });
        }
    }
}
