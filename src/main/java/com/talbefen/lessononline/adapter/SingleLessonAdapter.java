/*
 * Binds a list of single-lesson records to rows and lets each row be taken down, put up, edited or
 * deleted. Two flags steer every bind: isUpOrDown picks which sale time is shown and which action
 * panel may appear, and isEdit decides whether that panel is visible at all. Each flag setter
 * rebinds all rows. The up, down and delete actions send a request through HttpRequests, and when
 * the JSON reply carries code "200" they remove the record from the shared list and rebind. Edit
 * starts CreateSingleLessonActivity with the record's pid and cateid.
 */
package com.talbefen.lessononline.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.course.activity.CreateSingleLessonActivity;
import com.talbefen.lessononline.entity.SingleLesson;
import com.talbefen.lessononline.entity.VideoLibrary;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;
import com.talbefen.lessononline.utils.CommonDialogUtils;
import com.talbefen.lessononline.utils.ToastUtils;

import java.util.List;

public class SingleLessonAdapter extends RecyclerView.Adapter<SingleLessonHolder> {

    /**
     * Must be an Activity for the delete dialog to open, since delDialog casts it.
     */
    private Context mContext;
    /**
     * Held by reference, not copied, so removals after a successful request also change the
     * caller's list.
     */
    private List<SingleLesson.ResultBean.DataBean> mList;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    private boolean isEdit = false;
    private boolean isHide = false;
    /**
     * True selects the open-sale time and the up-function panel; false selects the close-sale time
     * and the down-function panel.
     */
    private boolean isUpOrDown = false;
    private boolean delState = false;
    private VideoLibrary.ResultBean.DataBean dataBean;

    public SingleLessonAdapter(Context mContext, List<SingleLesson.ResultBean.DataBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Stores the listing mode and rebinds every row, because the time label and the panel choice
     * are made only in onBindViewHolder.
     */
    public void UpOrDown(boolean state) {
        isUpOrDown = state;
        notifyDataSetChanged();
    }

    public void hideFooter(boolean state) {
        isHide = state;
        notifyDataSetChanged();
    }

    /**
     * Edit mode only shows or hides the panel that isUpOrDown picked; all rows are rebound so
     * recycled holders pick up the change.
     */
    public void editState(boolean state) {
        isEdit = state;
        notifyDataSetChanged();
    }

    public void delState(boolean state) {
        delState = state;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown instead of throwing.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public SingleLessonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_single_lesson, parent, false);
        return new SingleLessonHolder(view);
    }

    @Override
    public void onBindViewHolder(final SingleLessonHolder holder, final int position) {
        // Listeners are wired first, and only if one was set before this bind; a listener set
        // later takes effect as rows are rebound.
        ClickEvent(holder, position);
        final SingleLesson.ResultBean.DataBean dataBean = mList.get(position);
        Glide.with(mContext).load(dataBean.getPImgURL()).into(holder.mIv_lesson_icon);
        holder.mTv_lesson_title.setText(dataBean.getPName());
        holder.mTv_lesson_name.setText(dataBean.getIntroduce());
        // Sign-up count followed by a fixed label suffix.
        holder.mTv_lesson_num.setText(String.valueOf(dataBean.getSignUpNum()) + "人报名");
        if (isUpOrDown) {
            holder.mTv_lesson_time.setText("上架时间：" + dataBean.getOpenSaleTime());
        } else {
            holder.mTv_lesson_time.setText("下架时间：" + dataBean.getCloseSaleTime());
        }
        String currentPrice = dataBean.getCurrentPrice();
        String oldPrice = dataBean.getOldPrice();
        // pBuyType arrives as a string, and Integer.parseInt throws NumberFormatException for a
        // null or non-numeric value, which stops this bind. Types 0 to 3 each get their own price
        // display below.
        int pBuyType = Integer.parseInt(dataBean.getPBuyType());
        // Type 0 hides the old price and shows only the current one.
        if (pBuyType == 0) {
            holder.mTv_lesson_old_price.setVisibility(View.GONE);
            holder.mTv_lesson_current_price.setVisibility(View.VISIBLE);
            // Only the exact string "0.00" counts as free; "0" or "0.0" is shown as written.
            if(currentPrice.equals("0.00")){
                holder.mTv_lesson_current_price.setText("免费");
            }else {
                holder.mTv_lesson_current_price.setText(currentPrice);
            }
        }
        // Types 3, 1 and 2 show both prices and put a type-specific label before the current
        // price, with the same free-text substitution for "0.00".
        if (pBuyType == 3) {
            holder.mTv_lesson_old_price.setVisibility(View.VISIBLE);
            holder.mTv_lesson_current_price.setVisibility(View.VISIBLE);
            if(currentPrice.equals("0.00")){
                holder.mTv_lesson_current_price.setText("折后价：免费");
            }else {
                holder.mTv_lesson_current_price.setText("折后价：" + currentPrice);
            }
        }
        if (pBuyType == 1) {
            holder.mTv_lesson_old_price.setVisibility(View.VISIBLE);
            holder.mTv_lesson_current_price.setVisibility(View.VISIBLE);
            if(currentPrice.equals("0.00")){
                holder.mTv_lesson_current_price.setText("会员价：免费");
            }else {
                holder.mTv_lesson_current_price.setText("会员价：" + currentPrice);
            }
        }
        if (pBuyType == 2) {
            holder.mTv_lesson_old_price.setVisibility(View.VISIBLE);
            holder.mTv_lesson_current_price.setVisibility(View.VISIBLE);
            if(currentPrice.equals("0.00")){
                holder.mTv_lesson_current_price.setText("团购价：免费");
            }else {
                holder.mTv_lesson_current_price.setText("团购价：" + currentPrice);
            }
        }
        // The old price is struck through unless it is "0.00". The flag is both set and cleared
        // here because a recycled holder keeps the paint flags of the row it showed before.
        if (oldPrice.equals("0.00")) {
            holder.mTv_lesson_old_price.setText("免费");
            holder.mTv_lesson_old_price.setPaintFlags(holder.mTv_lesson_old_price.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.mTv_lesson_old_price.setText(oldPrice);
            holder.mTv_lesson_old_price.setPaintFlags(holder.mTv_lesson_old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // At most one panel is visible: the one matching isUpOrDown, and only in edit mode. The
        // other one is always hidden.
        if (isUpOrDown) {
            holder.mRl_lesson_down_function.setVisibility(View.GONE);
            if (isEdit) {
                holder.mRl_lesson_up_function.setVisibility(View.VISIBLE);
            } else {
                holder.mRl_lesson_up_function.setVisibility(View.GONE);
            }
        } else {
            holder.mRl_lesson_up_function.setVisibility(View.GONE);
            if (isEdit) {
                holder.mRl_lesson_down_function.setVisibility(View.VISIBLE);
            } else {
                holder.mRl_lesson_down_function.setVisibility(View.GONE);
            }
        }

        // Take-down button. Its callbacks capture this row's bean rather than its position, so the
        // matching record is removed even if rows shift before the reply arrives.
        holder.mTv_lesson_up_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpRequests.getInstance().requestLessonDown(dataBean.getPid(), new RequestCallBack<String>() {
                    @Override
                    public void requestObj(String obj) {
                        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(obj);
                        String code = jsonObject.getString("code");
                        String message = jsonObject.getString("message");
                        // On any code other than "200" the server message is toasted and the list
                        // is left as it was.
                        if (code.equals("200")) {
                            ToastUtils.getInstance().showShortToast("下架成功");
                            // The record leaves this listing once it is taken down; a full rebind
                            // follows so every row's position matches the shortened list.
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
        // Edit opens the same screen whichever panel is showing, passing the record's pid and
        // cateid as extras.
        holder.mTv_lesson_up_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CreateSingleLessonActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pid", dataBean.getPid());
                bundle.putString("cateid", dataBean.getThreecate_id());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        // Delete asks for confirmation first; the request is sent only from the dialog's yes
        // button.
        holder.mTv_lesson_down_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delDialog(dataBean);
            }
        });
        holder.mTv_lesson_down_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CreateSingleLessonActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pid", dataBean.getPid());
                bundle.putString("cateid", dataBean.getThreecate_id());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        holder.mTv_lesson_down_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the record up for sale. On code "200" it is removed from this listing in
                // the same way as take-down.
                HttpRequests.getInstance().requestLessonUp(dataBean.getPid(), new RequestCallBack<String>() {
                    @Override
                    public void requestObj(String obj) {
                        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(obj);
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
     * Builds a confirmation dialog from layout_del_videos with a delete-specific title and text.
     * The no button only closes the dialog; the yes button starts deletion and closes the dialog
     * at once, without waiting for the reply.
     */
    private void delDialog(final SingleLesson.ResultBean.DataBean delBean) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_del_videos, null);
        TextView tv_del_title = (TextView) inflate.findViewById(R.id.tv_del_title);
        TextView tv_del_content = (TextView) inflate.findViewById(R.id.tv_del_content);
        tv_del_title.setText("删除单课");
        tv_del_content.setText("您确定要删除这个单课么?");
        inflate.findViewById(R.id.tv_dialog_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialogUtils.getInstance().exitDialog();

            }
        });
        inflate.findViewById(R.id.tv_dialog_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delLessons(delBean);
                CommonDialogUtils.getInstance().exitDialog();
            }
        });
        // mContext is cast to Activity here, so an adapter built from a non-Activity context
        // throws ClassCastException when delete is confirmed.
        CommonDialogUtils.getInstance().createDialog((Activity) mContext, inflate, Gravity.CENTER, 0.8, 0);
    }

    /**
     * Sends the delete request for the record's pid. The result is shown only through a toast and
     * the change to the list.
     */
    private void delLessons(final SingleLesson.ResultBean.DataBean delBean) {
        String pId = delBean.getPid();
        HttpRequests.getInstance().requestDelLesson(pId, new RequestCallBack<String>() {
            @Override
            public void requestObj(String obj) {
                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(obj);
                String code = jsonObject.getString("code");
                // Unlike the up and down replies, this reply's error text is read from the msg
                // field.
                String msg = jsonObject.getString("msg");
                if (code.equals("200")) {
                    ToastUtils.getInstance().showShortToast("删除成功");
                    // Removes the same bean object that was captured when the dialog opened, then
                    // rebinds.
                    mList.remove(delBean);
                    notifyDataSetChanged();
                } else {
                    ToastUtils.getInstance().showShortToast(msg);
                }
            }

            @Override
            public void requestFail(String info) {

            }
        });
    }

    /**
     * Attaches click and long-click listeners that forward to mOnItemClickListener; when no
     * listener is set, rows get none. The handlers read getAdapterPosition at click time, so the
     * reported index follows removals made after binding. It can be RecyclerView.NO_POSITION while
     * a change is pending.
     */
    protected void ClickEvent(final RecyclerView.ViewHolder holder, final int position){
        if(mOnItemClickListener != null){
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
                    // Returning true consumes the long press, so no plain click follows it.
                    return true;
                }
            });
        }
    }
}
