/*
 * Shows the sub-categories of a home-page section as rows that display each item's getCName().
 * Taps and long presses go to an OnItemClickListener with the row's current adapter position. The
 * listener is attached to a row only if one was set before that row was bound.
 */
package com.talbefen.lessononline.core.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.adapter.OnItemClickListener;
import com.talbefen.lessononline.entity.HotDetail;

import java.util.List;

/**
 * 首页专区下的子分类
 */
public class HotsListSonAdapter extends RecyclerView.Adapter<MyHotsListSonHolder> {
    private LayoutInflater mInflater;
    private List<HotDetail.ResultBean.ProductAreaBean.SonClassBean> mList;
    /**
     * If this is set after rows were bound, those rows get no click handling until they are bound
     * again.
     */
    private OnItemClickListener mOnItemClickListener; //监听器对象

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * The list is kept, not copied. A null list shows zero rows.
     */
    public HotsListSonAdapter(Context context, List<HotDetail.ResultBean.ProductAreaBean.SonClassBean> lists) {
        this.mList = lists;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public MyHotsListSonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_item_hots_list_son, parent, false);
        return new MyHotsListSonHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHotsListSonHolder holder, int position) {
        holder.mTv_hot_list_son_title.setText(mList.get(position).getCName());
        // With no listener at bind time, no click or long-click handler is attached to the row.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, so it reflects inserts or
                    // removals made after binding.
                    mOnItemClickListener.setOnItemClickListener(holder.itemView, holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.setOnItemLongClickListener(holder.itemView, holder.getAdapterPosition());
                    // Returning true consumes the long press, so a click is not also delivered.
                    return true;
                }
            });
        }
    }
}
