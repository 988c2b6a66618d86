/*
 * Binds recommended CourseEntity items, showing the image, name, signup count and price. When
 * price equals oldPrice, the old price is shown plainly in the primary color and no member price
 * appears. Otherwise the old price turns grey and struck through, and the member price is shown
 * beside it.
 */
package com.talbefen.lessononline.core.order.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.entity.CourseEntity;
import com.talbefen.lessononline.utils.Spanny;

import java.util.List;

public class OrderLikeAdapter extends BaseQuickAdapter<CourseEntity, BaseViewHolder> {
    public OrderLikeAdapter(int layoutResId, @Nullable List<CourseEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseEntity item) {
        Glide.with(mContext).load(item.getImg()).into((ImageView) helper.getView(R.id.item_order_like_imageView));
        helper.setText(R.id.item_order_like_name_textView, item.getName());
        helper.setText(R.id.item_order_like_count_textView, new Spanny(item.getNumber()).append("人报名"));
        TextView textView = helper.getView(R.id.item_order_like_price_textView);
        // This is a String equals, so a price of 100 and an old price of 100.00 count as different
        // and take the discount branch.
        if (item.getPrice().equals(item.getOldPrice())) {
            textView.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            // setFlags replaces every paint flag, which clears a strike-through left on a recycled
            // view.
            textView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            helper.setText(R.id.item_order_like_discount_textView, "");
        } else {
            textView.setTextColor(Color.parseColor("#cccccc"));
            textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            helper.setText(R.id.item_order_like_discount_textView, new Spanny("会员价：").append(item.getPrice()));
        }
        // The old price text is set after both branches, so it is written the same way whichever
        // styling applies.
        textView.setText(new Spanny("￥").append(item.getOldPrice()));
    }
}
