/*
 * Caches the views of one item_famous card: the container whose background OrgMoreAdapter cycles,
 * the avatar and four text lines, the footer, and a left and a right product image-and-name pair.
 */
package com.talbefen.lessononline.core.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbefen.lessononline.R;

class OrgMoreHolder extends RecyclerView.ViewHolder {
    /**
     * The field is declared as LinearLayout, so the view with ID item_famous_layout must be a
     * LinearLayout or the cast in the constructor throws.
     */
    LinearLayout item_famous_layout;
    ImageView mIv_teacher_avatar;
    TextView mTv_teacher_name;
    TextView mTv_teacher_pop;
    TextView mTv_teacher_praise;
    TextView mTv_teacher_sale;
    TextView mTv_common_footer;
    TextView leftTextView;
    ImageView leftImageView;
    TextView rightTextView;
    ImageView rightImageView;

    public OrgMoreHolder(View itemView) {
        super(itemView);
        item_famous_layout = (LinearLayout) itemView.findViewById(R.id.item_famous_layout);
        mIv_teacher_avatar = (ImageView) itemView.findViewById(R.id.iv_teacher_avatar);
        mTv_teacher_name = (TextView) itemView.findViewById(R.id.tv_teacher_name);
        mTv_teacher_pop = (TextView) itemView.findViewById(R.id.tv_teacher_pop);
        mTv_teacher_praise = (TextView) itemView.findViewById(R.id.tv_teacher_praise);
        mTv_teacher_sale = (TextView) itemView.findViewById(R.id.tv_teacher_sale);
        mTv_common_footer = (TextView) itemView.findViewById(R.id.tv_common_footer);

        // The left and right pairs show the hot products at index 0 and 1 in OrgMoreAdapter, which
        // clears a pair when no product fills it.
        leftTextView = (TextView) itemView.findViewById(R.id.item_famous_left_textView);
        leftImageView = (ImageView) itemView.findViewById(R.id.item_famous_left_imageView);
        rightTextView = (TextView) itemView.findViewById(R.id.item_famous_right_textView);
        rightImageView = (ImageView) itemView.findViewById(R.id.item_famous_right_imageView);

    }
}
