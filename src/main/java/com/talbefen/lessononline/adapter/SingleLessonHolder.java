/*
 * Caches the views of one single-lesson row so SingleLessonAdapter can bind data and listeners
 * without repeated lookups. The constructor finds each field once by id in the inflated row. The
 * fields are package-private so the adapter in this package writes to them directly. The two
 * RelativeLayout panels hold the row's action buttons, and the adapter shows at most one of them
 * per row.
 */
package com.talbefen.lessononline.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbefen.lessononline.R;

class SingleLessonHolder extends RecyclerView.ViewHolder {

    /**
     * Shown by the adapter only in edit mode while isUpOrDown is true; otherwise it is hidden.
     */
    RelativeLayout mRl_lesson_up_function;
    /**
     * Shown by the adapter only in edit mode while isUpOrDown is false; otherwise it is hidden.
     */
    RelativeLayout mRl_lesson_down_function;
    ImageView mIv_lesson_icon;
    TextView mTv_lesson_title;
    TextView mTv_lesson_name;
    TextView mTv_lesson_time;
    TextView mTv_lesson_num;
    TextView mTv_lesson_current_price;
    TextView mTv_lesson_old_price;
    TextView mTv_lesson_down_del;
    TextView mTv_lesson_down_edit;
    TextView mTv_lesson_down_up;
    TextView mTv_lesson_up_down;
    TextView mTv_lesson_up_edit;

    /**
     * Each id must exist in the inflated layout: findViewById returns null for a missing id, and a
     * view of another type makes the cast throw ClassCastException.
     */
    public SingleLessonHolder(View itemView) {
        super(itemView);
        mRl_lesson_up_function = (RelativeLayout) itemView.findViewById(R.id.rl_lesson_up_function);
        mRl_lesson_down_function = (RelativeLayout) itemView.findViewById(R.id.rl_lesson_down_function);
        mIv_lesson_icon = (ImageView) itemView.findViewById(R.id.iv_lesson_icon);
        mTv_lesson_title = (TextView) itemView.findViewById(R.id.tv_lesson_title);
        mTv_lesson_name = (TextView) itemView.findViewById(R.id.tv_lesson_name);
        mTv_lesson_time = (TextView) itemView.findViewById(R.id.tv_lesson_time);
        mTv_lesson_num = (TextView) itemView.findViewById(R.id.tv_lesson_num);
        mTv_lesson_current_price = (TextView) itemView.findViewById(R.id.tv_lesson_current_price);
        mTv_lesson_old_price = (TextView) itemView.findViewById(R.id.tv_lesson_old_price);
        mTv_lesson_down_del = (TextView) itemView.findViewById(R.id.tv_lesson_down_del);
        mTv_lesson_down_edit = (TextView) itemView.findViewById(R.id.tv_lesson_down_edit);
        mTv_lesson_down_up = (TextView) itemView.findViewById(R.id.tv_lesson_down_up);
        mTv_lesson_up_down = (TextView) itemView.findViewById(R.id.tv_lesson_up_down);
        mTv_lesson_up_edit = (TextView) itemView.findViewById(R.id.tv_lesson_up_edit);
    }
}
