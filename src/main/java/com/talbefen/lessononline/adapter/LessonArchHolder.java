/*
 * Holds the title, info, empty-state label and duration views of one lesson outline row, found by
 * id once when the holder is created.
 */
package com.talbefen.lessononline.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talbefen.lessononline.R;

class LessonArchHolder extends RecyclerView.ViewHolder {

    TextView title;
    TextView info;
    TextView mTv_empty;
    TextView duration;

    public LessonArchHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
        info = itemView.findViewById(R.id.info);
        mTv_empty = itemView.findViewById(R.id.tv_empty);
        duration = itemView.findViewById(R.id.duration);
    }

}
