/*
 * Lists recorded lessons from a ShopLesson response, binding each DataBean's image, name,
 * introduction, enrolment count, listing time and prices into a ShopLessonHolder. Price display
 * follows one rule: a differing old price shows struck through, and a current price of exactly
 * "0.00" shows as a free label. Row clicks and long clicks go to an optional OnItemClickListener,
 * which is attached again on every bind.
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

public class ShopLessonVideoAdapter extends RecyclerView.Adapter<ShopLessonHolder> {

    private List<ShopLesson.ResultBean.DataBean> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    private boolean delState = false;
    private OnItemClickListener mOnItemClickListener;

    public ShopLessonVideoAdapter(Context context, List<ShopLesson.ResultBean.DataBean> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Stores the flag and rebinds every visible row through notifyDataSetChanged.
     */
    public void delState(boolean state) {
        delState = state;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public ShopLessonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建自定义的布局
        View view = mInflater.inflate(R.layout.layout_adapter_shop_lesson, parent, false);
        return new ShopLessonHolder(view);
    }

    @Override
    public void onBindViewHolder(ShopLessonHolder holder, final int position) {
        ClickEvent(holder, position);
        ShopLesson.ResultBean.DataBean dataBean = mList.get(position);
        // No placeholder is set, so a recycled row can show its previous image until the new one
        // arrives.
        Glide.with(mContext).load(dataBean.getImg()).into(holder.mIv_shop_icon);
        holder.mTv_shop_title.setText(dataBean.getName());
        holder.mTv_shop_introduce.setText(dataBean.getIntroduce());
        holder.mTv_shop_num.setText(dataBean.getNumber() + "人报名");
        // The listing time is prefixed with a fixed label and shown exactly as the server string
        // gives it.
        holder.mTv_shop_time.setText("上架时间：" + dataBean.getGroundingtime());

        String price = dataBean.getPrice();
        String oldprice = dataBean.getOldprice();
        // Both prices are plain strings compared by text, for example "99.00" against "129.00"
        // shows the old price, while equal strings hide it; a null oldprice throws here.
        if (!oldprice.equals(price)) {
            holder.mTv_shop_old_price.setVisibility(View.VISIBLE);
            holder.mTv_shop_old_price.setText(oldprice);
            // The strike flag is set on the view's paint and persists on the recycled view; rows
            // whose prices match only hide it.
            holder.mTv_shop_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // INVISIBLE keeps the old price's space in the layout so that row heights and
            // alignment stay the same.
            holder.mTv_shop_old_price.setVisibility(View.INVISIBLE);
        }
        // Free is detected only for the exact text "0.00".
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
                    // getAdapterPosition is read when the tap happens, so the index reflects the
                    // current data rather than the bind-time position.
                    mOnItemClickListener.setOnItemClickListener(holder.itemView, holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.setOnItemLongClickListener(holder.itemView, holder.getAdapterPosition());
                    // Consuming the long press stops a click from also being delivered.
                    return true;
                }
            });
        }
    }
}
