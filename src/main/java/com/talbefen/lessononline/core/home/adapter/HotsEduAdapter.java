/*
 * Shows organization entries from HotDetail. Each row has an icon loaded by Glide, a name, and
 * popularity, rating and sales figures, each after a short label. Row clicks and long clicks pass
 * the holder's current adapter position to the optional OnItemClickListener; rows bound while no
 * listener is set do not react to taps.
 */
package com.talbefen.lessononline.core.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.adapter.OnItemClickListener;
import com.talbefen.lessononline.entity.HotDetail;

import java.util.List;

public class HotsEduAdapter extends RecyclerView.Adapter<MyHotsEduHolder> {
    private OnItemClickListener mOnItemClickListener;
    /**
     * The list is read directly by getItemCount and onBindViewHolder, so changes made by the
     * caller need a notify call before they show.
     */
    private List<HotDetail.ResultBean.OrganizationBean.DataBean> mList;
    private Context mContext;
    private LayoutInflater mInflater;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public HotsEduAdapter(Context context, List<HotDetail.ResultBean.OrganizationBean.DataBean> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public MyHotsEduHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_hot_edu_org, parent, false);
        return new MyHotsEduHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHotsEduHolder holder, int position) {
        // Listeners are attached on every bind because a recycled holder may have been bound to a
        // different row.
        ClickEvent(holder, position);
        HotDetail.ResultBean.OrganizationBean.DataBean dataBean = mList.get(position);

        // Glide cancels any earlier load into this recycled ImageView before starting the new one,
        // so a fast scroll does not leave another row's icon.
        Glide.with(mContext).load(dataBean.getImg()).into(holder.mIv_hot_edu_icon);
        holder.mTv_hot_edu_title.setText(dataBean.getName());
        // Each figure is joined to its fixed label and a space by plain string concatenation, so
        // the getter's value appears unformatted.
        holder.mTv_hot_edu_popular.setText("人气 " + dataBean.getPopularity());
        holder.mTv_hot_edu_praise.setText("评分 " + dataBean.getPraise());
        holder.mTv_hot_edu_sale.setText("销量 " + dataBean.getSale());
    }

    protected void ClickEvent(final RecyclerView.ViewHolder holder, int position) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position comes from the holder at click time, not from the bind call,
                    // and is -1 while a removal is pending.
                    mOnItemClickListener.setOnItemClickListener(holder.itemView, holder.getAdapterPosition());

                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.setOnItemLongClickListener(holder.itemView, holder.getAdapterPosition());
                    // The long press is consumed, so the click listener is not also triggered.
                    return true;
                }
            });
        }
    }
}
