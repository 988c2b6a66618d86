/*
 * Binds one product area's products to rows that show image, name, price, sign-up count and, for
 * one area, a score. The cId of the parent area decides the score: only cId "1" shows it. Clicks
 * go to the listener set by the enclosing adapter, which turns them into login checks and course
 * playback.
 */
package com.talbefen.lessononline.core.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.adapter.OnItemClickListener;
import com.talbefen.lessononline.entity.HotDetail;

import java.util.List;

/**
 * 首页下面ListView中到recycleview中到recycleview
 *
 */

public class HotsListItemAdapter extends RecyclerView.Adapter<MyHotsListItemHolder>{
    private Context mContext;
    private LayoutInflater mInflater;
    private List<HotDetail.ResultBean.ProductAreaBean.ProductsBean> mList;
    /**
     * The parent area's id is fixed for the adapter's lifetime and is used only for the score
     * rule.
     */
    private String cId;
    private OnItemClickListener mOnItemClickListener; //监听器对象

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public HotsListItemAdapter(Context context, List<HotDetail.ResultBean.ProductAreaBean.ProductsBean> lists,String cId) {
        this.mContext=context;
        this.mList=lists;
        this.cId=cId;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mList!=null?mList.size():0;
    }

    @Override
    public MyHotsListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_item_hots_list_item, parent, false);
        return new MyHotsListItemHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHotsListItemHolder holder, int position) {
        ClickEvent(holder,position);
        HotDetail.ResultBean.ProductAreaBean.ProductsBean bean=mList.get(position);
        Glide.with(mContext)
                .load(bean.getPImgURL())
                .into(holder.mIv_hot_list_others_icon);
        holder.mTv_hot_list_others_title.setText(bean.getPName());

        // The price is compared as text, so only the exact string 0.00 gets the free label. A
        // price of 12.50 is shown as ￥12.50.
        if(bean.getCurrentPrice().equals("0.00")){
            holder.mTv_hot_list_others_charge.setText("免费");
        }else{
            holder.mTv_hot_list_others_charge.setText("￥"+bean.getCurrentPrice());
        }
        // The sign-up count is inserted unchanged, so 35 gives 已有35报名.
        holder.mTv_hot_list_others_sign.setText("已有"+bean.getSignUpNum()+"报名");

        //评分逻辑
        if(cId.equals("1")){
            holder.mTv_hot_class_score.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(bean.getStar())){
                holder.mTv_hot_class_score.setText("评分 0");
            }else {
                holder.mTv_hot_class_score.setText("评分 " + bean.getStar());
            }
        }else{
            // INVISIBLE, unlike GONE, keeps the space the score takes in the layout.
            holder.mTv_hot_class_score.setVisibility(View.INVISIBLE);
        }

    }

    //适配器中的长短按监听
    protected void ClickEvent(final RecyclerView.ViewHolder holder, int position) {
        // Clicks reach the listener only if it was set before this row was bound.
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
                    return true;
                }
            });
        }
    }
}
