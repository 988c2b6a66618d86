/*
 * Finds the fragment's three views by id in the given root and assigns them to its fields; unbind
 * later sets those fields back to null.
 */
package com.talbefen.lessononline.core.mine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class HistoryYueChildFragment_ViewBinding implements Unbinder {
	private HistoryYueChildFragment target;

	@UiThread
	public HistoryYueChildFragment_ViewBinding(HistoryYueChildFragment target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is missing or the view is not the requested
		// class; the quoted field name is used in that error.
		target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.common_swiperefreshlayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.common_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
		target.mLl_empty_data = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'mLl_empty_data'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		HistoryYueChildFragment target = this.target;
		// A second unbind call throws, because the first call sets target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mSwipeRefreshLayout = null;
		target.mRecyclerView = null;
		target.mLl_empty_data = null;
	}
}
