/*
 * Backs a paged list of videos that grows as more pages arrive through addDatas. Each row reuses
 * the home page's product row layout, showing image, name, price and sign-up count, and the last
 * row shows the footer. Row clicks go to the OnItemClickListener. The stored list is the caller's
 * own, so appends made here also change it.
 */
package com.talbefen.lessononline.core.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.adapter.OnItemClickListener;
import com.talbefen.lessononline.entity.MoreVideos;

import java.util.List;

public class MoreVideosAdapter extends RecyclerView.Adapter<MoreVideosAdapter.MoreVideoHolder>{
    private Context mContext;
    private LayoutInflater mInflater;
    private List<MoreVideos.ResultBean.DataBean> mList;

    private OnItemClickListener mOnItemClickListener; //监听器对象

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public MoreVideosAdapter(Context context, List<MoreVideos.ResultBean.DataBean> lists) {
        this.mContext=context;
        this.mList=lists;
        mInflater = LayoutInflater.from(context);
    }


    /**
     * Example: with 10 rows and 5 new ones, rows 10 to 14 are reported as inserted. If the list
     * was empty before, or nothing was added, the whole list is refreshed instead.
     */
    public void addDatas(List<MoreVideos.ResultBean.DataBean> datas) {
        // The old size must be read before addAll, because it becomes the first inserted index.
        int oldSize = mList.size();
        int addedCount = datas.size();
        mList.addAll(datas);
        if (oldSize > 0 && addedCount > 0) {
            notifyItemRangeInserted(oldSize, addedCount);
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mList!=null?mList.size():0;
    }

    @Override
    public MoreVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_item_hots_list_item, parent, false);
        return new MoreVideoHolder(view);
    }

    @Override
    public void onBindViewHolder(MoreVideoHolder holder, int position) {
        ClickEvent(holder,position);
        final MoreVideos.ResultBean.DataBean bean=mList.get(position);

        // Failed loads show the default_or_error image. DiskCacheStrategy.NONE keeps these images
        // out of Glide's disk cache, both for reading and for writing.
        Glide.with(mContext)
                .load(bean.getPImgURL())
                .error(R.mipmap.default_or_error)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.mIv_hot_list_others_icon);
        holder.mTv_hot_list_others_title.setText(bean.getPName());

        // Only the exact text 0.00 counts as free. Other prices appear without a currency prefix,
        // so 9.90 stays 9.90.
        if(bean.getCurrentPrice().equals("0.00")){
            holder.mTv_hot_list_others_charge.setText("免费");
        }else{
            holder.mTv_hot_list_others_charge.setText(bean.getCurrentPrice());
        }
        holder.mTv_hot_list_others_sign.setText("已有"+bean.getSignUpNum()+"报名");

        // Whether the footer shows depends on the list size at bind time.
        if ((mList.size() - 1) == position) {
            holder.mTv_common_footer.setVisibility(View.VISIBLE);
        } else {
            holder.mTv_common_footer.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up its six views once when created, so each bind only sets their values.
     */
    public class MoreVideoHolder extends RecyclerView.ViewHolder{
        ImageView mIv_hot_list_others_icon;
        ImageView mIv_hot_list_others_charge;
        TextView mTv_hot_list_others_title;
        TextView mTv_hot_list_others_charge;
        TextView mTv_hot_list_others_sign;
        TextView mTv_common_footer;
        public MoreVideoHolder(View itemView) {
            super(itemView);
            mIv_hot_list_others_icon=(ImageView) itemView.findViewById(R.id.iv_hot_list_others_icon);
            mIv_hot_list_others_charge=(ImageView) itemView.findViewById(R.id.iv_hot_list_others_charge);
            mTv_hot_list_others_title=(TextView) itemView.findViewById(R.id.tv_hot_list_others_title);
            mTv_hot_list_others_charge=(TextView) itemView.findViewById(R.id.tv_hot_list_others_charge);
            mTv_hot_list_others_sign=(TextView) itemView.findViewById(R.id.tv_hot_list_others_sign);
            mTv_common_footer=(TextView) itemView.findViewById(R.id.tv_common_footer);
        }
    }

    //适配器中的长短按监听
    protected void ClickEvent(final RecyclerView.ViewHolder holder, int position) {
        // If no listener is set when the row binds, the row gets no handlers.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's position when the tap happens.
                    mOnItemClickListener.setOnItemClickListener(holder.itemView, holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.setOnItemLongClickListener(holder.itemView, holder.getAdapterPosition());
                    // true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
    }
}
