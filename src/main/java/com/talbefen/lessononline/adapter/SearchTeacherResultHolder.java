/*
 * Caches the icon and four text views of one teacher search-result row for
 * SearchTeacherResultAdapter, which writes into them on every bind.
 */
package com.talbefen.lessononline.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbefen.lessononline.R;

class SearchTeacherResultHolder extends RecyclerView.ViewHolder {

    /**
     * These are package-private so the adapter can reach them directly; findViewById leaves a
     * field null when the layout passed in lacks that id, and the adapter then fails on its
     * setText call.
     */
    TextView mTv_search_teacher_result_title, mTv_search_teacher_result_popularity, mTv_search_teacher_result_praise, mTv_search_teacher_result_sale;
    ImageView mIv_search_teacher_result_icon;

    public SearchTeacherResultHolder(View itemView) {
        super(itemView);
        mIv_search_teacher_result_icon = (ImageView) itemView.findViewById(R.id.iv_search_teacher_result_icon);
        mTv_search_teacher_result_title = (TextView) itemView.findViewById(R.id.tv_search_teacher_result_title);
        mTv_search_teacher_result_popularity = (TextView) itemView.findViewById(R.id.tv_search_teacher_result_popularity);
        mTv_search_teacher_result_praise = (TextView) itemView.findViewById(R.id.tv_search_teacher_result_praise);
        mTv_search_teacher_result_sale = (TextView) itemView.findViewById(R.id.tv_search_teacher_result_sale);
    }

}
