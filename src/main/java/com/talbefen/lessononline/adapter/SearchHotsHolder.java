/*
 * Holds the single name view of a hot-search row, found once when the row is inflated.
 */
package com.talbefen.lessononline.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talbefen.lessononline.R;

class SearchHotsHolder extends RecyclerView.ViewHolder {

    TextView mTv_search_name;


    public SearchHotsHolder(View itemView) {
        super(itemView);
        mTv_search_name = (TextView) itemView.findViewById(R.id.tv_search_name);
    }
}
