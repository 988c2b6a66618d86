/*
 * Shows live-class entries in rows from live_telecast_item with a review-status badge, class-type
 * label, circular teacher avatar, schedule and price. editFunction sets a mode and an edit flag
 * that together decide, per row, whether the action bar with delete and edit shows. Delete opens a
 * confirmation dialog and, on confirm, requests removal by pid; a "200" reply removes the entry
 * from the caller's list and rebinds all rows. Edit starts CreateLivingActivity with the entry
 * under the "living" extra. The Context given to the constructor must be an Activity, because the
 * dialog casts it.
 */
package com.talbefen.lessononline.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.course.activity.CreateLivingActivity;
import com.talbefen.lessononline.entity.LivingList;
import com.talbefen.lessononline.entity.VideoLibrary;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;
import com.talbefen.lessononline.utils.CommonDialogUtils;
import com.talbefen.lessononline.utils.ToastUtils;

import java.io.Serializable;
import java.util.List;

public class LivingAdapter extends RecyclerView.Adapter<LivingHolder> {

    private boolean isEdit = false;
    private boolean delState = false;
    /**
     * Mode 0 shows delete and edit only on rows whose canliveb is "0"; modes 1 and 2 show delete
     * alone on every row; other values leave the action bar as the recycled row last had it.
     */
    private int mType = 0;
    private VideoLibrary.ResultBean.DataBean dataBean;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<LivingList.ResultBean.DataBean> mList;
    private OnItemClickListener mOnItemClickListener;

    public LivingAdapter(Context mContext, List<LivingList.ResultBean.DataBean> list) {
        this.mContext = mContext;
        this.mList = list;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    /**
     * Both values are set before the single rebind, so rows never see the new mode with the old
     * flag.
     */
    public void editFunction(int type, boolean isEdit) {
        this.mType = type;
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    public void delState(boolean delState) {
        this.delState = delState;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public LivingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.live_telecast_item, parent, false);
        return new LivingHolder(view);
    }


    @Override
    public void onBindViewHolder(final LivingHolder holder, final int position) {
        ClickEvent(holder, position);
        LivingList.ResultBean.DataBean dataBean = mList.get(position);
        Glide.with(mContext).load(dataBean.getPImgURL()).into(holder.mIv_living_icon);

        String astatus = dataBean.getAstatus();
        //0:未审核 1:审核通过 2:审核没通过
        if (astatus.equals("0")) {
            holder.mTv_wait_tips.setVisibility(View.VISIBLE);
            holder.mTv_wait_tips.setText("待审核");
        } else if (astatus.equals("1")) {
            holder.mTv_wait_tips.setVisibility(View.GONE);
        } else if (astatus.equals("2")) {
            holder.mTv_wait_tips.setVisibility(View.VISIBLE);
            holder.mTv_wait_tips.setText("审核失败");
        }

        String pType = dataBean.getPType();
        // 1== 一对一直播 6==一对多直播
        if (pType.equals("1")) {
            holder.mTv_living_type.setText("一对一");
        } else if (pType.equals("6")) {
            holder.mTv_living_type.setText("一对多");
        }
        holder.mTv_living_title.setText(dataBean.getPName());
        holder.mTv_living_num.setText(dataBean.getSignUpNum() + "人报名");
        holder.mTv_living_time.setText(dataBean.getLiveStartTime());
        holder.mTv_living_duration.setText(dataBean.getLiveTime() + "分钟");
        // Loads the avatar as a center-cropped bitmap and overrides setResource to wrap it in a
        // circular RoundedBitmapDrawable before showing it, instead of setting the square bitmap.
        Glide.with(mContext).load(dataBean.getTeacherImg()).asBitmap().centerCrop().into(new BitmapImageViewTarget(holder.mIv_living_avatar) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                holder.mIv_living_avatar.setImageDrawable(circularBitmapDrawable);
            }
        });
        holder.mTv_living_name.setText(dataBean.getTeacherName());
        // The price is shown as received, with no currency sign and no free label.
        holder.mTv_living_price.setText(dataBean.getCurrentPrice());


        // canliveb（0:可以直播）
        if (mType == 0) {
            // In mode 0, rows whose canliveb is not "0" have their action bar hidden.
            if (dataBean.getCanliveb().equals("0")) {
                if (isEdit) {
                    holder.mRl_living_function.setVisibility(View.VISIBLE);
                    holder.mTv_living_del.setVisibility(View.VISIBLE);
                    holder.mTv_living_edit.setVisibility(View.VISIBLE);
                } else {
                    holder.mRl_living_function.setVisibility(View.GONE);
                }
            } else {
                holder.mRl_living_function.setVisibility(View.GONE);
            }
        } else if (mType == 1 || mType == 2) {
            if (isEdit) {
                holder.mRl_living_function.setVisibility(View.VISIBLE);
                holder.mTv_living_del.setVisibility(View.VISIBLE);
                holder.mTv_living_edit.setVisibility(View.GONE);
            } else {
                holder.mRl_living_function.setVisibility(View.GONE);
            }
        }

        // The edit listener uses the position captured at bind time as the index into mList.
        holder.mTv_living_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bound entry object itself, so the later removal finds it by equality
                // even if positions shifted.
                delDialog(dataBean);
            }
        });
        holder.mTv_living_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CreateLivingActivity.class);
                Bundle bundle = new Bundle();
                // The cast throws ClassCastException unless the entry class implements
                // Serializable.
                bundle.putSerializable("living", (Serializable) mList.get(position));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Fills a shared delete-dialog layout with this screen's title and question; "no" only closes
     * the dialog, "yes" sends the delete request and closes it. The cast to Activity throws
     * ClassCastException if the adapter was built with another Context.
     */
    private void delDialog(final LivingList.ResultBean.DataBean delEntry) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_del_videos, null);
        ((TextView) view.findViewById(R.id.tv_del_title)).setText("删除直播");
        ((TextView) view.findViewById(R.id.tv_del_content)).setText("您确定要删除这个直播么?");
        (view.findViewById(R.id.tv_dialog_no)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialogUtils.getInstance().exitDialog();
            }
        });
        (view.findViewById(R.id.tv_dialog_yes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is asynchronous, so the dialog closes right away, before the server
                // replies.
                delLiving(delEntry);
                CommonDialogUtils.getInstance().exitDialog();
            }
        });
        CommonDialogUtils.getInstance().createDialog((Activity) mContext, view, Gravity.CENTER, 0.8, 0.0);
    }

    /**
     * Sends the entry's pid and parses the JSON reply for "code" and "msg". On "200" it removes
     * the entry from mList, the same list object the caller passed in, and rebinds every row; any
     * other code shows the server's msg. The failure callback is empty, so a failed request shows
     * nothing.
     */
    private void delLiving(final LivingList.ResultBean.DataBean delEntry) {
        String pId = delEntry.getPid();
        HttpRequests.getInstance().requestDelLesson(pId, new RequestCallBack<String>() {
            @Override
            public void requestObj(String obj) {
                JSONObject jsonObject = JSON.parseObject(obj);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                // equals is called on the parsed code, so a reply without "code" throws.
                if (code.equals("200")) {
                    mList.remove(delEntry);
                    notifyDataSetChanged();
                    ToastUtils.getInstance().showShortToast("删除成功");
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
     * Same handler wiring as the other adapters: only attached when a listener exists, long press
     * consumed by returning true, position read at tap time.
     */
    protected void ClickEvent(final RecyclerView.ViewHolder holder, int position) {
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
                    return true;
                }
            });
        }
    }


}
