/*
 * Lists OrgSecond sub-class entries and shows each entry's CName as the only title of a
 * popup_item_org_second row. The list comes from the constructor. Taps and long presses go to the
 * optional OnItemClickListener with the row view and its current adapter position. changeBg stores
 * a position and rebinds every row.
 */
package com.talbefen.lessononline.core.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.adapter.OnItemClickListener;
import com.talbefen.lessononline.entity.OrgSecond;

import java.util.List;

public class OrgSecondAdapter extends RecyclerView.Adapter<OrgSecondHolder> {
    private List<OrgSecond.ResultBean.SonClassBeanX> mList;
    private int mPos;
    private LayoutInflater mInflater;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public OrgSecondAdapter(Context context, List<OrgSecond.ResultBean.SonClassBeanX> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * This call rebinds every visible row through notifyDataSetChanged, and each rebind attaches
     * the click handlers again.
     */
    public void changeBg(int pos) {
        mPos = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached while mList is null.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public OrgSecondHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.popup_item_org_second, parent, false);
        return new OrgSecondHolder(view);
    }

    @Override
    public void onBindViewHolder(final OrgSecondHolder holder, int position) {
        ClickEvent(holder, position);
        holder.mTv_org_second_title.setText(mList.get(position).getCName());
    }

    /**
     * Handlers are set only when a listener exists at bind time, so a listener registered later
     * reaches a row only on that row's next bind. getAdapterPosition is read for each event and
     * may be RecyclerView.NO_POSITION for a row being removed.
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
