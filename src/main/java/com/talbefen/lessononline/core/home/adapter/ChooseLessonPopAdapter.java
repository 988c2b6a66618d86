/*
 * Shows a list of OrgSecond child class entries (SonClassBeanX), one row per entry with its name,
 * using ChooseLessonPopHolder and the popup_item_org_second layout. Clicks and long clicks on a
 * row are passed to an optional OnItemClickListener along with the row's current adapter position.
 * changeBg stores a position and redraws every row.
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

public class ChooseLessonPopAdapter extends RecyclerView.Adapter<ChooseLessonPopHolder> {
    /**
     * This must be set before rows bind. Rows bound while it is null get no click handling, and a
     * listener set later reaches only rows bound after that.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * The list is held by reference, so changes to the caller's list show up after a notify call.
     */
    private List<OrgSecond.ResultBean.SonClassBeanX> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    private int mPos;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener=onItemClickListener;
    }

    public ChooseLessonPopAdapter(Context context, List<OrgSecond.ResultBean.SonClassBeanX> list) {
        mContext=context;
        mList= list;
        mInflater= LayoutInflater.from(context);
    }

    public void changeBg(int pos){
        mPos=pos;
        // notifyDataSetChanged rebinds every visible row, not only the old and new positions.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        return mList!=null?mList.size():0;
    }

    @Override
    public ChooseLessonPopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=mInflater.inflate(R.layout.popup_item_org_second,parent,false);
        ChooseLessonPopHolder viewHolder=new ChooseLessonPopHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ChooseLessonPopHolder holder, int position) {
        // Listeners are attached again on each bind because a recycled holder may come from
        // another position.
        ClickEvent(holder,position);
        holder.mTv_org_second_title.setText(mList.get(position).getCName());
    }

    protected void ClickEvent(final RecyclerView.ViewHolder holder, int position) {
        if (mOnItemClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at click time, so the index reflects inserts or
                    // removals since binding. It is RecyclerView.NO_POSITION (-1) while a removal
                    // is waiting for layout.
                    mOnItemClickListener.setOnItemClickListener(holder.itemView,holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.setOnItemLongClickListener(holder.itemView,holder.getAdapterPosition());
                    // Returning true consumes the long press, so the plain click listener does not
                    // also fire.
                    return true;
                }
            });
        }
    }
}
