/*
 * Lists live lessons from a ShopLesson response, binding each DataBean's image, name, duration,
 * enrolment count, start time and prices into a ShopLessonLivingHolder. Prices are compared as
 * strings. An old price that differs from the current one is shown struck through, and a current
 * price of exactly "0.00" is replaced by a free label. Click and long-click handlers come from an
 * optional OnItemClickListener that is attached on each bind.
 */
package com.talbefen.lessononline.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.entity.ShopLesson;

import java.util.List;

public class ShopLessonLivingAdapter extends RecyclerView.Adapter<ShopLessonLivingHolder> {

    private List<ShopLesson.ResultBean.DataBean> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    private boolean delState = false;
    private OnItemClickListener mOnItemClickListener;

    public ShopLessonLivingAdapter(Context context, List<ShopLesson.ResultBean.DataBean> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Stores the flag, then forces every visible row to bind again.
     */
    public void delState(boolean state) {
        delState = state;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public ShopLessonLivingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建自定义的布局
        View view = mInflater.inflate(R.layout.layout_adapter_shop_lesson_living, parent, false);
        return new ShopLessonLivingHolder(view);
    }

    @Override
    public void onBindViewHolder(ShopLessonLivingHolder holder, final int position) {
        ClickEvent(holder, position);
        ShopLesson.ResultBean.DataBean dataBean = mList.get(position);
        Glide.with(mContext).load(dataBean.getImg()).into(holder.mIv_shop_icon);
        holder.mTv_shop_title.setText(dataBean.getName());
        // liveblen is shown as a number followed by a fixed minutes unit.
        holder.mTv_shop_duration.setText(dataBean.getLiveblen() + "分钟");
        holder.mTv_shop_num.setText(dataBean.getNumber() + "人报名");
        holder.mTv_shop_time.setText(dataBean.getStarttime());

        String price = dataBean.getPrice();
        String oldprice = dataBean.getOldprice();
        // The match is exact text, so "10.0" and "10.00" count as different and the old price
        // still shows; oldprice is dereferenced here, so it has to be non-null.
        if (!oldprice.equals(price)) {
            holder.mTv_shop_old_price.setVisibility(View.VISIBLE);
            holder.mTv_shop_old_price.setText(oldprice);
            // The strike-through is set on this view's own paint, so it stays on the recycled
            // view; the else branch only hides the view.
            holder.mTv_shop_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // INVISIBLE rather than GONE keeps the old price's space in the layout, so the current
            // price does not shift between rows that do and do not show one.
            holder.mTv_shop_old_price.setVisibility(View.INVISIBLE);
        }
        // Only the exact string "0.00" counts as free; "0" or "0.0" are shown unchanged.
        if (price.equals("0.00"))
            holder.mTv_shop_current_price.setText("免费");
        else
            holder.mTv_shop_current_price.setText(price);
    }

    protected void ClickEvent(final RecyclerView.ViewHolder holder, final int pos) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it stays correct after items are
                    // inserted or removed above this row.
                    mOnItemClickListener.setOnItemClickListener(holder.itemView, holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.setOnItemLongClickListener(holder.itemView, holder.getAdapterPosition());
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
    }
}
