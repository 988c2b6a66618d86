/*
 * Looks up one course row's views once, when the holder is created, so each bind reuses the stored
 * references. The adapter fills the image and text fields, wires the buttons, and toggles the two
 * bars.
 */
package com.talbefen.lessononline.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbefen.lessononline.R;

/**
 * @desc 全部课程
 */
class AllLessonsHolder extends RecyclerView.ViewHolder {
    /**
     * The listed-state and unlisted-state action bars. The adapter shows at most one of them, and
     * only in edit mode.
     */
    RelativeLayout mRl_lessons_up_function;
    RelativeLayout mRl_lessons_down_function;

    ImageView mIv_lessons_icon;
    TextView mTv_wait_tips;
    TextView mTv_lessons_title;
    TextView mTv_lessons_name;
    TextView mTv_lessons_num;
    TextView mTv_lessons_class;
    TextView mTv_lessons_current_price;
    TextView mTv_lessons_old_price;

    TextView mTv_lessons_down_del;//下架状态的删除
    TextView mTv_lessons_down_edit;//下架状态的编辑
    TextView mTv_lessons_down_up;//下架状态的上架
    TextView mTv_lessons_up_down;//上架状态的下架
    TextView mTv_lessons_up_edit;//上架状态的编辑

    /**
     * Each cast must match the view type in layout_all_lesson. An id missing from that layout
     * leaves its field null, and binding then fails.
     */
    public AllLessonsHolder(View itemView) {
        super(itemView);

        mRl_lessons_up_function = (RelativeLayout) itemView.findViewById(R.id.rl_lessons_up_function);
        mRl_lessons_down_function = (RelativeLayout) itemView.findViewById(R.id.rl_lessons_down_function);

        mIv_lessons_icon = (ImageView) itemView.findViewById(R.id.iv_lessons_icon);
        mTv_wait_tips = (TextView) itemView.findViewById(R.id.tv_wait_tips);
        mTv_lessons_title = (TextView) itemView.findViewById(R.id.tv_lessons_title);
        mTv_lessons_name = (TextView) itemView.findViewById(R.id.tv_lessons_name);

        mTv_lessons_num = (TextView) itemView.findViewById(R.id.tv_lessons_num);
        mTv_lessons_class = (TextView) itemView.findViewById(R.id.tv_lessons_class);
        mTv_lessons_current_price = (TextView) itemView.findViewById(R.id.tv_lessons_current_price);
        mTv_lessons_old_price = (TextView) itemView.findViewById(R.id.tv_lessons_old_price);
        mTv_lessons_down_del = (TextView) itemView.findViewById(R.id.tv_lessons_down_del);
        mTv_lessons_down_edit = (TextView) itemView.findViewById(R.id.tv_lessons_down_edit);
        mTv_lessons_down_up = (TextView) itemView.findViewById(R.id.tv_lessons_down_up);
        mTv_lessons_up_down = (TextView) itemView.findViewById(R.id.tv_lessons_up_down);
        mTv_lessons_up_edit = (TextView) itemView.findViewById(R.id.tv_lessons_up_edit);
    }
}
