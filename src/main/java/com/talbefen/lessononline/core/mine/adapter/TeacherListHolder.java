/*
 * Caches the four child views of a teacher row, looked up once when the holder is created so each
 * later bind reuses them instead of searching the view tree again.
 */
package com.talbefen.lessononline.core.mine.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbefen.lessononline.R;

class TeacherListHolder extends RecyclerView.ViewHolder {
    ImageView mIv_relation_teacher_del;
    ImageView mIv_relation_teacher_avatar;
    TextView mTv_relation_teacher_nickname;
    TextView mTv_relation_teacher_introduce;

    public TeacherListHolder(View itemView) {
        super(itemView);
        mIv_relation_teacher_del = itemView.findViewById(R.id.iv_relation_teacher_del);
        mIv_relation_teacher_avatar = itemView.findViewById(R.id.iv_relation_teacher_avatar);
        mTv_relation_teacher_nickname = itemView.findViewById(R.id.tv_relation_teacher_nickname);
        mTv_relation_teacher_introduce = itemView.findViewById(R.id.tv_relation_teacher_introduce);
    }
}
