/*
 * Caches the views of one row so a RecyclerView adapter in this package can fill them without
 * repeated lookups. The constructor finds each view once by id in the inflated item view. The
 * fields are package-private so the adapter writes to them directly, and the holder keeps no data
 * of its own.
 */
package com.talbefen.lessononline.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbefen.lessononline.R;

class ShopLessonYueHolder extends RecyclerView.ViewHolder {

    RelativeLayout mRl_start_living;
    RelativeLayout mRl_appointment_function;
    ImageView mIv_appointment_avatar;
    ImageView mIv_appointment_is_org;
    TextView mTv_appointment_name;
    TextView mTv_appointment_classify;
    TextView mTv_appointment_price;
    TextView mTv_appointment_time;
    TextView mTv_start_living;
    CheckBox mCb_yue;

    /**
     * The row layout must contain every id below: a missing id leaves its field null, and a view
     * of another type makes the cast throw ClassCastException.
     */
    public ShopLessonYueHolder(View itemView) {
        super(itemView);
        mRl_start_living = (RelativeLayout) itemView.findViewById(R.id.rl_start_living);
        mRl_appointment_function = (RelativeLayout) itemView.findViewById(R.id.rl_appointment_function);
        mIv_appointment_avatar = (ImageView) itemView.findViewById(R.id.iv_appointment_avatar);
        mIv_appointment_is_org = (ImageView) itemView.findViewById(R.id.iv_appointment_is_org);
        mTv_appointment_name = (TextView) itemView.findViewById(R.id.tv_appointment_name);
        mTv_appointment_classify = (TextView) itemView.findViewById(R.id.tv_appointment_classify);
        mTv_appointment_price = (TextView) itemView.findViewById(R.id.tv_appointment_price);
        mTv_appointment_time = (TextView) itemView.findViewById(R.id.tv_appointment_time);
        mTv_start_living = (TextView) itemView.findViewById(R.id.tv_start_living);
        mCb_yue = (CheckBox) itemView.findViewById(R.id.cb_yue);
    }
}
