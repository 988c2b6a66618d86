/*
 * Keeps a reference to the title TextView of a third-level popup row, found once when the holder
 * is created.
 */
package com.talbefen.lessononline.core.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talbefen.lessononline.R;

class ChooseLessonPopSecondHolder extends RecyclerView.ViewHolder {
    TextView mTv_org_second_title;

    public ChooseLessonPopSecondHolder(View itemView) {
        super(itemView);
        mTv_org_second_title = itemView.findViewById(R.id.tv_org_second_title);
    }
}
