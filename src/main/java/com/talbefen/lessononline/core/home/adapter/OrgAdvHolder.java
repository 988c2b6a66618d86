/*
 * Caches the image, title, content, time and footer views of one advisory row, which OrgAdvAdapter
 * fills.
 */
package com.talbefen.lessononline.core.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbefen.lessononline.R;

class OrgAdvHolder extends RecyclerView.ViewHolder {
    ImageView iv;
    TextView title;
    TextView content;
    TextView time;
    TextView mTv_common_footer;

    /**
     * These IDs must exist in item_edu_news_list_layout, which OrgAdvAdapter inflates; a missing
     * one leaves its field null.
     */
    public OrgAdvHolder(View itemView) {
        super(itemView);
        iv = (ImageView) itemView.findViewById(R.id.pic);
        title = (TextView) itemView.findViewById(R.id.title);
        content = (TextView) itemView.findViewById(R.id.content);
        time = (TextView) itemView.findViewById(R.id.time);
        mTv_common_footer = (TextView) itemView.findViewById(R.id.tv_common_footer);

    }
}
