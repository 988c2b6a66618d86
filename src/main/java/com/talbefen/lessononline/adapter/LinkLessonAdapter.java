/*
 * Turns a list of lesson entries into RecyclerView rows built from
 * item_video_live_tab_list_layout, filling cover image, organization badge, sign-up count, title,
 * sale time, prices, lesson-hour label and score. Each bind first attaches tap and long-press
 * handlers that forward the row's adapter position to the OnItemClickListener, then sets every
 * view so a recycled row keeps nothing from its earlier entry. The toggle methods store a flag and
 * call notifyDataSetChanged, so every visible row is rebound. The default price text colors are
 * captured when a row is inflated and restored on each bind, because the free case paints the
 * price green.
 */
package com.talbefen.lessononline.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.entity.LinkLesson;
import com.talbefen.lessononline.entity.VideoLibrary;

import java.util.List;

public class LinkLessonAdapter extends RecyclerView.Adapter<LinkLessonHolder> {

    private boolean isEdit = false;
    private boolean isHide = false;
    private boolean isUpOrDown = false;
    private boolean delState = false;
    private VideoLibrary.ResultBean.DataBean dataBean;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<LinkLesson.ResultBean.DataBean> mList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Default text colors of the current-price view, taken from a freshly inflated row;
     * onBindViewHolder reapplies them so a recycled row that showed green "免费" goes back to the
     * normal color.
     */
    private ColorStateList mPriceColors;

    public LinkLessonAdapter(Context mContext, List<LinkLesson.ResultBean.DataBean> list) {
        this.mContext = mContext;
        this.mList = list;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void UpOrDown(boolean isUpOrDown) {
        this.isUpOrDown = isUpOrDown;
        notifyDataSetChanged();
    }

    public void hideFooter(boolean isHide) {
        this.isHide = isHide;
        notifyDataSetChanged();
    }


    public void editState(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    public void delState(boolean delState) {
        this.delState = delState;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public LinkLessonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_video_live_tab_list_layout, parent, false);
        LinkLessonHolder viewHolder = new LinkLessonHolder(view);
        // Reassigned for every new holder; since all rows inflate the same layout, the stored
        // value is the layout's default.
        mPriceColors = viewHolder.currrent_price.getTextColors();
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final LinkLessonHolder holder, int position) {
        // Handlers read getAdapterPosition when tapped, not the bind-time position, so they follow
        // rows that moved after binding.
        ClickEvent(holder, position);
        LinkLesson.ResultBean.DataBean dataBean = mList.get(position);
        Glide.with(mContext).load(dataBean.getPImgURL()).into(holder.iv);
        // equals is called on the entry's value, so a null flag throws; INVISIBLE keeps the
        // badge's space so the row layout does not shift.
        if (dataBean.getIsOrganization().equals("1")) {
            holder.is_org.setVisibility(View.VISIBLE);
        } else {
            holder.is_org.setVisibility(View.INVISIBLE);
        }
        holder.count.setText(dataBean.getSignUpNum());
        holder.title.setText(dataBean.getPName());
        holder.time.setText("上架时间：" + dataBean.getOpenSaleTime());
        holder.old_price.setText("¥" + dataBean.getOldPrice());
        holder.old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Made visible on every bind because an earlier entry in this recycled row may have hidden
        // it.
        holder.old_price.setVisibility(View.VISIBLE);
        holder.currrent_price.setText("折后价：¥" + dataBean.getCurrentPrice());
        holder.currrent_price.setTextColor(mPriceColors);
        // Plain string comparison: old "20.00" and current "20.00" hide the old price and show
        // "¥20.00" without the "折后价" prefix, while "20.0" against "20.00" counts as different.
        if (dataBean.getOldPrice().equals(dataBean.getCurrentPrice())) {
            holder.old_price.setVisibility(View.GONE);
            holder.currrent_price.setText("¥" + dataBean.getCurrentPrice());
        }
        // Checked after the equal-price case so the free label wins: old "99.00" with current
        // "0.00" keeps the struck "¥99.00" visible and shows "免费" in green.
        if (dataBean.getCurrentPrice().equals("0.00")) {
            if ("0.00".equals(dataBean.getOldPrice())) {
                holder.old_price.setVisibility(View.GONE);
            }
            holder.currrent_price.setText("免费");
            holder.currrent_price.setTextColor(Color.parseColor("#66cc66"));
        }

        // An empty or null value hides the label, as "1" or less does. For example, "3" shows
        // "3课时". A non-numeric value throws NumberFormatException.
        if (!TextUtils.isEmpty(dataBean.getSonClassAmount())) {
            if (Integer.parseInt(dataBean.getSonClassAmount()) > 1) {
                holder.lesson_hour.setVisibility(View.VISIBLE);
                holder.lesson_hour.setText(dataBean.getSonClassAmount() + "课时");
            } else {
                holder.lesson_hour.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.lesson_hour.setVisibility(View.INVISIBLE);
        }

        //是否显示评分
        //0:不显示  1:显示
        if (dataBean.getIs_show_comment_cnt().equals("0")) {
            holder.tv_choose_center_score.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_choose_center_score.setText("评分 " + dataBean.getComment_cnt());
            holder.tv_choose_center_score.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Installs handlers only when a listener is already set, so rows bound before
     * setOnItemClickListener stay without handlers until rebound. The long press returns true to
     * consume the event, so no tap fires after it; getAdapterPosition can be
     * RecyclerView.NO_POSITION while the row is being removed.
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
