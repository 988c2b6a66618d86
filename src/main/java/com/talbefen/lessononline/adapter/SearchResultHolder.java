/*
 * Caches the icon and the six text views of one search-result row, so an adapter can fill them on
 * each bind without looking them up again; the lookups run once, in the constructor.
 */
package com.talbefen.lessononline.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbefen.lessononline.R;

class SearchResultHolder extends RecyclerView.ViewHolder {

    /**
     * These fields are package-private so adapters in this package can set them directly; each is
     * null if the inflated layout has no view with the matching id.
     */
    TextView mTv_video_title, mTv_video_content, mTv_video_num, mTv_video_new_price, mTv_video_old_price, mTv_video_time;
    ImageView mIv_video_icon;

    public SearchResultHolder(View itemView) {
        super(itemView);
        mIv_video_icon = (ImageView) itemView.findViewById(R.id.iv_video_icon);
        mTv_video_title = (TextView) itemView.findViewById(R.id.tv_video_title);
        mTv_video_content = (TextView) itemView.findViewById(R.id.tv_video_content);
        mTv_video_num = (TextView) itemView.findViewById(R.id.tv_video_num);
        mTv_video_new_price = (TextView) itemView.findViewById(R.id.tv_video_new_price);
        mTv_video_old_price = (TextView) itemView.findViewById(R.id.tv_video_old_price);
        mTv_video_time = (TextView) itemView.findViewById(R.id.tv_video_time);
    }

}
