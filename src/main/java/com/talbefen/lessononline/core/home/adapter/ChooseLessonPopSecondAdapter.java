/*
 * Lists the third-level SonClassBean entries of OrgSecond, showing each entry's name in a
 * popup_item_org_second row held by ChooseLessonPopSecondHolder. Row clicks and long clicks are
 * passed to an optional OnItemClickListener with the row's adapter position read at the moment of
 * the click. changeBg records a position and asks every visible row to rebind.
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

public class ChooseLessonPopSecondAdapter extends RecyclerView.Adapter<ChooseLessonPopSecondHolder> {
    /**
     * Rows bound while this is null get no click handling, and setting it afterwards affects only
     * rows bound later.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * The caller's list is kept as is, not copied, so edits to it need a notify call to appear.
     */
    private List<OrgSecond.ResultBean.SonClassBeanX.SonClassBean> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    private int mPos;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener=onItemClickListener;
    }

    public ChooseLessonPopSecondAdapter(Context context, List<OrgSecond.ResultBean.SonClassBeanX.SonClassBean> list) {
        mContext=context;
        mList= list;
        mInflater= LayoutInflater.from(context);
    }

    public void changeBg(int pos){
        mPos=pos;
        // Rebinds all visible rows, whatever the old and new positions are.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list produces zero rows.
        return mList!=null?mList.size():0;
    }

    @Override
    public ChooseLessonPopSecondHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=mInflater.inflate(R.layout.popup_item_org_second,parent,false);
        ChooseLessonPopSecondHolder viewHolder=new ChooseLessonPopSecondHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ChooseLessonPopSecondHolder holder, int position) {
        // Binding sets the listeners again because a recycled holder may have been shown at
        // another position.
        ClickEvent(holder,position);
        holder.mTv_org_second_title.setText(mList.get(position).getCName());
    }

    protected void ClickEvent(final RecyclerView.ViewHolder holder, int position) {
        if (mOnItemClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is fetched when the click happens, so it tracks changes since
                    // binding; it is -1 (NO_POSITION) if the row is being removed.
                    mOnItemClickListener.setOnItemClickListener(holder.itemView,holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.setOnItemLongClickListener(holder.itemView,holder.getAdapterPosition());
                    // The long press is consumed here, so no ordinary click follows it.
                    return true;
                }
            });
        }
    }
}
