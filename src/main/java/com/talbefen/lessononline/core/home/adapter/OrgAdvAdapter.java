/*
 * Shows OrgAdvisory entries as rows with an image, a title, a description and a time, and puts a
 * footer text under the last row only. The caller passes the list to the constructor and may
 * register an OnItemClickListener. Each bind fills the row and, when a listener is set, attaches
 * handlers that report the row view and its current adapter position.
 */
package com.talbefen.lessononline.core.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.adapter.OnItemClickListener;
import com.talbefen.lessononline.entity.OrgAdvisory;

import java.util.List;

public class OrgAdvAdapter extends RecyclerView.Adapter<OrgAdvHolder> {
    private List<OrgAdvisory.ResultBean.DataBean> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public OrgAdvAdapter(Context context, List<OrgAdvisory.ResultBean.DataBean> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called and mList is only
        // dereferenced when it is non-null.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public OrgAdvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_edu_news_list_layout, parent, false);
        return new OrgAdvHolder(view);
    }

    @Override
    public void onBindViewHolder(final OrgAdvHolder holder, int position) {
        ClickEvent(holder, position);
        OrgAdvisory.ResultBean.DataBean dataBean = mList.get(position);
        // DiskCacheStrategy.NONE keeps these images out of Glide's disk cache, so a row whose
        // image is not in the memory cache loads it from the source again.
        Glide.with(mContext).load(dataBean.getImg()).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv);
        holder.title.setText(dataBean.getTitle());
        holder.content.setText(dataBean.getDescription());
        holder.time.setText(dataBean.getTime());
        // Both branches set the visibility because holders are recycled; with five items, only
        // position 4 shows the footer.
        if ((mList.size() - 1) == position) {
            holder.mTv_common_footer.setVisibility(View.VISIBLE);
        } else {
            holder.mTv_common_footer.setVisibility(View.GONE);
        }
    }

    /**
     * The index is read through getAdapterPosition when the event fires, so it follows moves made
     * after binding, and it can be RecyclerView.NO_POSITION for a row being removed. A listener
     * registered after rows are bound reaches those rows only on their next bind.
     */
    protected void ClickEvent(final RecyclerView.ViewHolder holder, int position) {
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
                    //消费长按事件，避免同时触发点击事件
                    return true;
                }
            });
        }
    }


}
