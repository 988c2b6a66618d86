/*
 * Holds the single title text view of one small list row, found once when the holder is created.
 */
package com.talbefen.lessononline.core.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talbefen.lessononline.R;

class MyHotsListSonHolder extends RecyclerView.ViewHolder {
    TextView mTv_hot_list_son_title;

    public MyHotsListSonHolder(View itemView) {
        super(itemView);
        mTv_hot_list_son_title = (TextView) itemView.findViewById(R.id.tv_hot_list_son_title);

    }
}
