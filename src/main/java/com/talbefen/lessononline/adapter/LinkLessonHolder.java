/*
 * Looks up every view of a lesson row by id once, when the row is inflated, so LinkLessonAdapter
 * can fill them on each bind without searching the view tree again.
 */
package com.talbefen.lessononline.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbefen.lessononline.R;

class LinkLessonHolder extends RecyclerView.ViewHolder {

    /**
     * Package-private so the adapter in this package writes to them directly; currrent_price is
     * bound to R.id.current_price.
     */
    TextView title, count, time, old_price, currrent_price, lesson_hour, tv_choose_center_score;
    ImageView iv, is_org;

    public LinkLessonHolder(View itemView) {
        super(itemView);
        iv = (ImageView) itemView.findViewById(R.id.pic);
        is_org = (ImageView) itemView.findViewById(R.id.is_org);
        title = (TextView) itemView.findViewById(R.id.title);
        count = (TextView) itemView.findViewById(R.id.count);
        time = (TextView) itemView.findViewById(R.id.time);
        old_price = (TextView) itemView.findViewById(R.id.old_price);
        currrent_price = (TextView) itemView.findViewById(R.id.current_price);
        lesson_hour = (TextView) itemView.findViewById(R.id.lesson_hour);
        tv_choose_center_score = (TextView) itemView.findViewById(R.id.tv_choose_center_score);
    }
}
