/*
 * Shows teacher search results in a RecyclerView, one row for each DataBean. The list is held by
 * reference and not copied, so a caller updates rows by changing that list and then notifying the
 * adapter. Each bind first wires the optional click handlers through ClickEvent, then loads the
 * teacher image with Glide and writes the name and three labelled counts into a
 * SearchTeacherResultHolder.
 */
package com.talbefen.lessononline.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.entity.SearchTeacherResultDetail;

import java.util.List;

public class SearchTeacherResultAdapter extends RecyclerView.Adapter<SearchTeacherResultHolder> {

    private List<SearchTeacherResultDetail.ResultBean.DataBean> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Set this before rows are bound, because ClickEvent attaches handlers only while the listener
     * is non-null; rows bound earlier stay unclickable until they are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public SearchTeacherResultAdapter(Context context, List<SearchTeacherResultDetail.ResultBean.DataBean> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before any data arrives.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public SearchTeacherResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建自定义的布局
        View view = mInflater.inflate(R.layout.layout_adapter_search_teacher_result, parent, false);
        return new SearchTeacherResultHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchTeacherResultHolder holder, final int position) {
        ClickEvent(holder, position);
        SearchTeacherResultDetail.ResultBean.DataBean dataBean = mList.get(position);
        // The placeholder stays visible while the image loads, and it is what shows if loading
        // fails.
        Glide.with(mContext).load(dataBean.getImg()).placeholder(R.mipmap.default_or_error)
                .into(holder.mIv_search_teacher_result_icon);
        holder.mTv_search_teacher_result_title.setText(dataBean.getName());
        // Each count is appended after a fixed label and a space, so the label reads the same on
        // every row.
        holder.mTv_search_teacher_result_popularity.setText("人气 " + dataBean.getFollowNum());
        holder.mTv_search_teacher_result_praise.setText("好评 " + dataBean.getPraise());
        holder.mTv_search_teacher_result_sale.setText("销量 " + dataBean.getSale());
    }

    /**
     * The handlers read holder.getAdapterPosition() when the click happens rather than the
     * position at bind time, so a row that has moved since binding reports where it is now.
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
                    // Returning true consumes the long press, so the ordinary click does not also
                    // fire once the finger lifts.
                    return true;
                }
            });
        }

    }
}
