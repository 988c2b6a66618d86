/*
 * Turns a list of button entries into tiles, each showing a title and an image that Glide loads
 * from the entry's URL. The title color is picked by the row's position from a fixed table of
 * fifteen colors, so a given slot keeps its color whatever entry lands there. Taps and long
 * presses go to an OnItemClickListener. That listener must be set before rows are bound, because
 * ClickEvent attaches handlers only when one is present.
 */
package com.talbefen.lessononline.core.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.adapter.OnItemClickListener;
import com.talbefen.lessononline.entity.HotDetail;

import java.util.List;

/**
 * 首页功能顶部recycleview
 *
 */

public class HotsFunctionAdapter extends RecyclerView.Adapter<MyHolder>{
    private LayoutInflater mInflater;
    private Context mContext;
    private List<HotDetail.ResultBean.BtnInfoBean> mList;
    private OnItemClickListener mOnItemClickListener; //监听器对象

    /**
     * Rows that are already bound keep their old handlers. A new listener reaches them only when
     * they are bound again, for example after notifyDataSetChanged.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * The list is kept by reference, so changes the caller makes to it show up after the next
     * notify call.
     */
    public HotsFunctionAdapter(Context ctx,List<HotDetail.ResultBean.BtnInfoBean> datas) {
        this.mList=datas;
        this.mContext=ctx;
        mInflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives zero rows instead of throwing.
        return mList!=null?mList.size():0;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=mInflater.inflate(R.layout.layout_item_hots_function,parent,false);
        MyHolder viewHolder=new MyHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // Handlers are attached again on every bind because holders are recycled and may have
        // served another position before.
        ClickEvent(holder,position);
        HotDetail.ResultBean.BtnInfoBean bean=mList.get(position);
        holder.mTv_hots_function.setText(bean.getTitleBig());
        // Colors follow the position, not the entry: position 0 gets #1FA9FE and position 3 gets
        // #68D946. Positions past 14 match no case, so setTextColor is not called for them.
        switch (position){
            case 0:
                holder.mTv_hots_function.setTextColor(Color.parseColor("#1FA9FE"));
                break;
            case 1:
                holder.mTv_hots_function.setTextColor(Color.parseColor("#CD58FC"));
                break;
            case 2:
                holder.mTv_hots_function.setTextColor(Color.parseColor("#FC7E93"));
                break;
            case 3:
                holder.mTv_hots_function.setTextColor(Color.parseColor("#68D946"));
                break;
            case 4:
                holder.mTv_hots_function.setTextColor(Color.parseColor("#F660FA"));
                break;
            case 5:
                holder.mTv_hots_function.setTextColor(Color.parseColor("#FF9E3C"));
                break;
            case 6:
                holder.mTv_hots_function.setTextColor(Color.parseColor("#45D3F2"));
                break;
            case 7:
                holder.mTv_hots_function.setTextColor(Color.parseColor("#FF8266"));
                break;
            case 8:
                holder.mTv_hots_function.setTextColor(Color.parseColor("#FF5685"));
                break;
            case 9:
                holder.mTv_hots_function.setTextColor(Color.parseColor("#23ABFE"));
                break;
            case 10:
                holder.mTv_hots_function.setTextColor(Color.parseColor("#6DDC49"));
                break;
            case 11:
                holder.mTv_hots_function.setTextColor(Color.parseColor("#26ACFE"));
                break;
            case 12:
                holder.mTv_hots_function.setTextColor(Color.parseColor("#C759FA"));
                break;
            case 13:
                holder.mTv_hots_function.setTextColor(Color.parseColor("#4BD8F5"));
                break;
            case 14:
                holder.mTv_hots_function.setTextColor(Color.parseColor("#7C88FF"));
                break;
        }
        // Glide ties the request to mContext. Loading into the recycled ImageView replaces any
        // request still pending for that view's previous entry.
        Glide.with(mContext)
                .load(bean.getImgURL())
                .into(holder.mIv_hots_function);
    }

    //适配器中的长短按监听
    protected void ClickEvent(final RecyclerView.ViewHolder holder, int position) {
        // With no listener set, rows get no click or long-click handlers at all.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read when the click happens, so the callback gets the
                    // row's current position even if items moved after binding.
                    mOnItemClickListener.setOnItemClickListener(holder.itemView, holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.setOnItemLongClickListener(holder.itemView, holder.getAdapterPosition());
                    // Returning true consumes the long press, so a plain click is not also fired
                    // for the same touch.
                    return true;
                }
            });
        }
    }
}
