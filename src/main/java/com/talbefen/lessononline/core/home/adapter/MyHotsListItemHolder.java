/*
 * Caches an icon, a charge image and four text views of one list-item row, so binding code can set
 * them without repeated view lookups.
 */
package com.talbefen.lessononline.core.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbefen.lessononline.R;

class MyHotsListItemHolder extends RecyclerView.ViewHolder {
    TextView mTv_hot_list_others_charge;
    TextView mTv_hot_list_others_title;
    TextView mTv_hot_class_score;
    ImageView mIv_hot_list_others_icon;
    ImageView mIv_hot_list_others_charge;
    TextView mTv_hot_list_others_sign;

    public MyHotsListItemHolder(View itemView) {
        super(itemView);
        // The lookups run in a different order from the field declarations, which has no effect,
        // since each field is tied only to the ID passed to findViewById.
        mIv_hot_list_others_icon = (ImageView) itemView.findViewById(R.id.iv_hot_list_others_icon);
        mIv_hot_list_others_charge = (ImageView) itemView.findViewById(R.id.iv_hot_list_others_charge);
        mTv_hot_list_others_title = (TextView) itemView.findViewById(R.id.tv_hot_list_others_title);
        mTv_hot_list_others_charge = (TextView) itemView.findViewById(R.id.tv_hot_list_others_charge);
        mTv_hot_list_others_sign = (TextView) itemView.findViewById(R.id.tv_hot_list_others_sign);
        mTv_hot_class_score = (TextView) itemView.findViewById(R.id.tv_hot_class_score);
    }
}
