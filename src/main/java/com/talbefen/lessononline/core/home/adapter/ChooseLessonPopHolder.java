/*
 * Caches the title TextView of an org-second popup row, so binding does not search the row's view
 * tree each time.
 */
package com.talbefen.lessononline.core.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talbefen.lessononline.R;

class ChooseLessonPopHolder extends RecyclerView.ViewHolder {
    TextView mTv_org_second_title;

    public ChooseLessonPopHolder(View itemView) {
        super(itemView);
        mTv_org_second_title = itemView.findViewById(R.id.tv_org_second_title);
    }
}
