/*
 * Holds the views of one list row whose layout nests two further RecyclerViews beside a container,
 * an image and a footer text, all looked up once when the holder is created.
 */
package com.talbefen.lessononline.core.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbefen.lessononline.R;

class MyHotsListHolder extends RecyclerView.ViewHolder {
    LinearLayout mLl__hot_fragment_others_item;
    /**
     * These two fields are RecyclerViews inside the row, so each shows items only after it is
     * given its own layout manager and adapter.
     */
    RecyclerView mSdrv_hot_fragment_others_item;
    RecyclerView mSdrv_hot_fragment_others_item_son;
    ImageView mIv_hot_fragment_others_item;
    TextView mTv_common_footer;

    public MyHotsListHolder(View itemView) {
        super(itemView);
        // The casts require the views with these IDs to be a LinearLayout and RecyclerViews in the
        // inflated layout, or construction throws ClassCastException.
        mLl__hot_fragment_others_item = (LinearLayout) itemView.findViewById(R.id.ll__hot_fragment_others_item);
        mSdrv_hot_fragment_others_item = (RecyclerView) itemView.findViewById(R.id.sdrv_hot_fragment_others_item);
        mSdrv_hot_fragment_others_item_son = (RecyclerView) itemView.findViewById(R.id.sdrv_hot_fragment_others_item_son);
        mIv_hot_fragment_others_item = (ImageView) itemView.findViewById(R.id.iv_hot_fragment_others_item);
        mTv_common_footer = (TextView) itemView.findViewById(R.id.tv_common_footer);

    }
}
