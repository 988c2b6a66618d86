/*
 * Callback shared by these adapters for row taps and long presses, receiving the row view and its
 * adapter position.
 */
package com.talbefen.lessononline.adapter;

import android.view.View;

public interface OnItemClickListener {

    public void setOnItemClickListener(View v, int position);

    public void setOnItemLongClickListener(View v, int position);

}
