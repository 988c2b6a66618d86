/*
 * Shows hot search terms, one name per row from layout_adapter_search_hots. Taps and long presses
 * pass the row's adapter position to the OnItemClickListener, so the caller looks the term up in
 * its own copy of the list.
 */
package com.talbefen.lessononline.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.entity.SearchHots;

import java.util.List;

public class SearchHotsAdapter extends RecyclerView.Adapter<SearchHotsHolder> {

    /**
     * Must be set before rows bind; rows bound earlier get no handlers until they are rebound.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private List<SearchHots.ResultBean> mList;
    private LayoutInflater mInflater;


    public SearchHotsAdapter(Context mContext, List<SearchHots.ResultBean> mList) {
        // Keeps the caller's list reference, so later changes to it show only after the caller
        // notifies the adapter.
        this.mList = mList;
        mInflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public SearchHotsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_adapter_search_hots, parent, false);
        return new SearchHotsHolder(view);
    }

    @Override
    public void onBindViewHolder(final SearchHotsHolder holder, int position) {
        ClickEvent(holder, position);
        SearchHots.ResultBean resultBean = mList.get(position);
        holder.mTv_search_name.setText(resultBean.getName());
    }

    /**
     * Only attaches handlers when a listener exists; the long press returns true so no tap follows
     * it.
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
