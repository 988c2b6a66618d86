/*
 * Caches the views of one appointment row, found by id once when the holder is created, so binding
 * does not search the layout again.
 */
package com.talbefen.lessononline.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbefen.lessononline.R;

class AppointmentHolder extends RecyclerView.ViewHolder {

    ImageView mIv_appointment_avatar;
    ImageView mIv_appointment_is_org;
    TextView mTv_appointment_name;
    TextView mTv_appointment_classify;
    TextView mTv_appointment_price;
    TextView mTv_appointment_time;
    /**
     * Styled from the entry's Canliveb value and clickable only in normal mode.
     */
    TextView mTv_start_living;//开始直播
    TextView mTv_appointment_del;//删除预约
    TextView mTv_appointment_edit;//编辑预约
    /**
     * These two areas alternate: the start-live area shows in normal mode, and the edit/delete
     * area replaces it when the adapter is in edit mode.
     */
    RelativeLayout mRl_start_living;
    RelativeLayout mRl_appointment_function;

    public AppointmentHolder(View itemView) {
        super(itemView);
        // Every lookup depends on item_appointment_list_layout containing these ids; a missing id
        // leaves its field null.
        mRl_start_living = itemView.findViewById(R.id.rl_start_living);
        mRl_appointment_function = itemView.findViewById(R.id.rl_appointment_function);
        mIv_appointment_avatar = itemView.findViewById(R.id.iv_appointment_avatar);
        mIv_appointment_is_org = itemView.findViewById(R.id.iv_appointment_is_org);
        mTv_appointment_name = itemView.findViewById(R.id.tv_appointment_name);
        mTv_appointment_classify = itemView.findViewById(R.id.tv_appointment_classify);
        mTv_appointment_price = itemView.findViewById(R.id.tv_appointment_price);
        mTv_appointment_time = itemView.findViewById(R.id.tv_appointment_time);
        mTv_start_living = itemView.findViewById(R.id.tv_start_living);
        mTv_appointment_del = itemView.findViewById(R.id.tv_appointment_del);
        mTv_appointment_edit = itemView.findViewById(R.id.tv_appointment_edit);
    }

}
