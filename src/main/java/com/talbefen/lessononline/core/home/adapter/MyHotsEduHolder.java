/*
 * Caches two image views and seven text views of one row layout, so a RecyclerView adapter can
 * fill the row on each bind without searching its view tree again.
 */
package com.talbefen.lessononline.core.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbefen.lessononline.R;

/**
 * The fields are package-private, so code in this package can read and set them directly when
 * binding.
 */
class MyHotsEduHolder extends RecyclerView.ViewHolder {
    ImageView mIv_hot_edu_icon;
    ImageView mIv_hot_edu_org;
    TextView mTv_hot_edu_title;
    TextView mTv_hot_edu_popular;
    TextView mTv_hot_edu_praise;
    TextView mTv_hot_edu_sale;
    TextView mTv_hot_classname1;
    TextView mTv_hot_classname2;
    TextView mTv_hot_org_introduce;

    /**
     * Each lookup runs once, when the holder is created; an ID missing from the inflated layout
     * leaves its field null, and a view of another type makes the cast throw ClassCastException.
     */
    public MyHotsEduHolder(View itemView) {
        super(itemView);
        mIv_hot_edu_icon = (ImageView) itemView.findViewById(R.id.iv_hot_edu_icon);
        mIv_hot_edu_org = (ImageView) itemView.findViewById(R.id.iv_hot_edu_org);
        mTv_hot_edu_title = (TextView) itemView.findViewById(R.id.tv_hot_edu_title);
        mTv_hot_edu_popular = (TextView) itemView.findViewById(R.id.tv_hot_edu_popular);
        mTv_hot_edu_praise = (TextView) itemView.findViewById(R.id.tv_hot_edu_praise);
        mTv_hot_edu_sale = (TextView) itemView.findViewById(R.id.tv_hot_edu_sale);
        mTv_hot_classname1 = (TextView) itemView.findViewById(R.id.tv_hot_classname1);
        mTv_hot_classname2 = (TextView) itemView.findViewById(R.id.tv_hot_classname2);
        mTv_hot_org_introduce = (TextView) itemView.findViewById(R.id.tv_hot_org_introduce);
    }
}
