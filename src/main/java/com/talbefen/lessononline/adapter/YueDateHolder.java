/*
 * Holds the week text, day text and marker view of one YueDateAdapter cell. Each is looked up once
 * by id when the holder is built, so later binds reuse them.
 */
package com.talbefen.lessononline.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talbefen.lessononline.R;

class YueDateHolder extends RecyclerView.ViewHolder {

    TextView mTv_yue_week;
    TextView mTv_yue_day;
    View mV_point;

    public YueDateHolder(View itemView) {
        super(itemView);
        mTv_yue_week = (TextView) itemView.findViewById(R.id.tv_yue_week);
        mTv_yue_day = (TextView) itemView.findViewById(R.id.tv_yue_day);
        mV_point = itemView.findViewById(R.id.v_point);
    }
}
