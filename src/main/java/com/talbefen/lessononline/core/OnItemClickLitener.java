package com.talbefen.lessononline.core;

import android.view.View;

/**
 * Click and long click on a list row, with the row's view and position.
 */
public interface OnItemClickLitener {

    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
