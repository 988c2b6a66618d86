/*
 * Caches the icon and six text views of one live-lesson row for ShopLessonLivingAdapter; it
 * differs from ShopLessonHolder by holding a duration view in place of an introduction.
 */
package com.talbefen.lessononline.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbefen.lessononline.R;

class ShopLessonLivingHolder extends RecyclerView.ViewHolder {

    /**
     * These are package-private for direct access from the adapter, and each is null if the layout
     * has no matching id.
     */
    TextView mTv_shop_title, mTv_shop_duration, mTv_shop_num, mTv_shop_time, mTv_shop_current_price, mTv_shop_old_price;
    ImageView mIv_shop_icon;

    public ShopLessonLivingHolder(View itemView) {
        super(itemView);
        mIv_shop_icon = (ImageView) itemView.findViewById(R.id.iv_shop_icon);
        mTv_shop_title = (TextView) itemView.findViewById(R.id.tv_shop_title);
        mTv_shop_duration = (TextView) itemView.findViewById(R.id.tv_shop_duration);
        mTv_shop_num = (TextView) itemView.findViewById(R.id.tv_shop_num);
        mTv_shop_time = (TextView) itemView.findViewById(R.id.tv_shop_time);
        mTv_shop_current_price = (TextView) itemView.findViewById(R.id.tv_shop_current_price);
        mTv_shop_old_price = (TextView) itemView.findViewById(R.id.tv_shop_old_price);
    }

}
