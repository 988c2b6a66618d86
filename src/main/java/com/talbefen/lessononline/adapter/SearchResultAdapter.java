/*
 * Lists search results in rows from layout_adapter_search_result_lessons_video with cover, sign-up
 * count, title, introduction, price and sale time. Only the current price is shown: "免费" when it
 * is exactly "0.00", otherwise the raw string with no currency sign. Taps and long presses forward
 * the adapter position through OnItemClickListener.
 */
package com.talbefen.lessononline.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.entity.SearchResultDetails;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultHolder> {


    private List<SearchResultDetails.ResultBean.ListBean> mResultBeanList;


    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Rows bound before this is set get no tap handlers until rebound.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public SearchResultAdapter(Context mContext, List<SearchResultDetails.ResultBean.ListBean> mResultBeanList) {
        this.mContext = mContext;
        this.mResultBeanList = mResultBeanList;
        mInflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mResultBeanList != null ? mResultBeanList.size() : 0;
    }

    @Override
    public SearchResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_adapter_search_result_lessons_video, parent, false);
        return new SearchResultHolder(view);
    }

    @Override
    public void onBindViewHolder(final SearchResultHolder holder, int position) {
        ClickEvent(holder, position);
        SearchResultDetails.ResultBean.ListBean listBean = mResultBeanList.get(position);
        Glide.with(mContext).load(listBean.getPImgURL()).into(holder.mIv_video_icon);
        // A sign-up count of "12" shows as "已有12人报名".
        holder.mTv_video_num.setText("已有" + listBean.getSignUpNum() + "人报名");
        holder.mTv_video_title.setText(listBean.getPName());
        holder.mTv_video_content.setText(listBean.getIntroduce());
        String money = listBean.getCurrentPrice();
        // String comparison, so "0" or "0.0" is shown as-is rather than as free, and a null price
        // throws.
        if (money.equals("0.00")) {
            holder.mTv_video_new_price.setText("免费");
        } else {
            holder.mTv_video_new_price.setText(money);
        }

        holder.mTv_video_time.setText("上架时间：" + listBean.getOpenSaleTime());

    }

    /**
     * Attaches handlers only when a listener exists; the position is read at tap time, and the
     * long press is consumed so no tap follows.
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
