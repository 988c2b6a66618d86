/*
 * Holds the views of a live-class row, found by id once when the row is inflated, for
 * LivingAdapter to fill on each bind. The action container mRl_living_function and the delete and
 * edit views are kept separately because the adapter toggles their visibility independently per
 * mode.
 */
package com.talbefen.lessononline.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbefen.lessononline.R;

class LivingHolder extends RecyclerView.ViewHolder {

    ImageView mIv_living_icon, mIv_living_avatar;
    TextView mTv_living_type, mTv_living_title, mTv_wait_tips, mTv_living_num, mTv_living_time, mTv_living_duration, mTv_living_name, mTv_living_price;
    /**
     * Typed as RelativeLayout, so the layout element with this id must be one or the cast fails.
     */
    RelativeLayout mRl_living_function;
    TextView mTv_living_del, mTv_living_edit;


    public LivingHolder(View itemView) {
        super(itemView);
        mIv_living_icon = (ImageView) itemView.findViewById(R.id.iv_living_icon);
        // This ImageView is looked up under the id tv_living_avatar; the cast must match the
        // layout's element type.
        mIv_living_avatar = (ImageView) itemView.findViewById(R.id.tv_living_avatar);
        mTv_living_type = (TextView) itemView.findViewById(R.id.tv_living_type);
        mTv_living_title = (TextView) itemView.findViewById(R.id.tv_living_title);
        mTv_wait_tips = (TextView) itemView.findViewById(R.id.tv_wait_tips);
        mTv_living_num = (TextView) itemView.findViewById(R.id.tv_living_num);
        mTv_living_time = (TextView) itemView.findViewById(R.id.tv_living_time);
        mTv_living_duration = (TextView) itemView.findViewById(R.id.tv_living_duration);
        mTv_living_name = (TextView) itemView.findViewById(R.id.tv_living_name);
        mTv_living_price = (TextView) itemView.findViewById(R.id.tv_living_price);
        mRl_living_function = (RelativeLayout) itemView.findViewById(R.id.rl_living_function);
        mTv_living_del = (TextView) itemView.findViewById(R.id.tv_living_del);
        mTv_living_edit = (TextView) itemView.findViewById(R.id.tv_living_edit);

    }
}
