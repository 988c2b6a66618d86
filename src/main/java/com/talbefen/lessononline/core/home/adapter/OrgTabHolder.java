/*
 * Holds the single title text view of an item_layout_org_tab row, whose color and background
 * OrgTabAdapter switches to mark the selected tab.
 */
package com.talbefen.lessononline.core.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talbefen.lessononline.R;

class OrgTabHolder extends RecyclerView.ViewHolder {
    TextView mTv_org_tab_title;

    public OrgTabHolder(View itemView) {
        super(itemView);
        mTv_org_tab_title = (TextView) itemView.findViewById(R.id.tv_org_tab_title);
    }
}
