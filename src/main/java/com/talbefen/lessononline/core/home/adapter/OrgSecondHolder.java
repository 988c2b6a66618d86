/*
 * Holds the single title text view of a popup_item_org_second row, found once when
 * OrgSecondAdapter creates the holder.
 */
package com.talbefen.lessononline.core.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talbefen.lessononline.R;

class OrgSecondHolder extends RecyclerView.ViewHolder {
    TextView mTv_org_second_title;

    public OrgSecondHolder(View itemView) {
        super(itemView);
        mTv_org_second_title = (TextView) itemView.findViewById(R.id.tv_org_second_title);
    }
}
