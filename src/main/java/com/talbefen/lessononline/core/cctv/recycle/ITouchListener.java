/*
 * Declares four callbacks, each given the RecyclerView.ViewHolder involved: touch down, touch up,
 * click and long press.
 */
package com.talbefen.lessononline.core.cctv.recycle;

import android.support.v7.widget.RecyclerView;

public interface ITouchListener {
    void onTouchDown(RecyclerView.ViewHolder holder);

    void onTouchUp(RecyclerView.ViewHolder holder);

    void onClick(RecyclerView.ViewHolder viewHolder);

    void onLongPress(RecyclerView.ViewHolder holder);
}
