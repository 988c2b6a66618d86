/*
 * Abstract base for ITouchListener that makes long press, touch down and touch up empty no-ops, so
 * a subclass only has to implement onClick.
 */
package com.talbefen.lessononline.core.cctv.recycle;

import android.support.v7.widget.RecyclerView;

public abstract class OnClickListener implements ITouchListener{

	@Override
	public void onLongPress(RecyclerView.ViewHolder holder) {

	}

	@Override
	public void onTouchDown(RecyclerView.ViewHolder holder) {

	}

	@Override
	public void onTouchUp(RecyclerView.ViewHolder holder) {

	}

}
