/*
 * Holds the five views of a customized-course row. They are found once by id when the holder is
 * created, so onBindViewHolder can fill them directly each time the holder is reused.
 */
package com.talbefen.lessononline.core.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbefen.lessononline.R;

class CustomizedHolder extends RecyclerView.ViewHolder {
    ImageView mIv_customized_avatar;
    TextView mTv_customized_title;
    TextView mTv_customized_date;
    TextView mTv_customized_nickname;
    /**
     * This is the action button; CustomizedCourseAdapter sets its label, colors and click listener
     * for each row.
     */
    TextView mTv_customized_live;

    public CustomizedHolder(View itemView) {
        super(itemView);
        mIv_customized_avatar = itemView.findViewById(R.id.iv_customized_avatar);
        mTv_customized_title = itemView.findViewById(R.id.tv_customized_title);
        mTv_customized_date = itemView.findViewById(R.id.tv_customized_date);
        mTv_customized_nickname = itemView.findViewById(R.id.tv_customized_nickname);
        mTv_customized_live = itemView.findViewById(R.id.tv_customized_live);

    }
}
