/*
 * ButterKnife view binding for HistoryDingChildFragment. The constructor looks up three views in
 * the source view by id and assigns them to the fragment's fields, and
 * Utils.findRequiredViewAsType raises an error naming the field if a view is missing or has the
 * wrong type. unbind clears those fields again.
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

public class HistoryDingChildFragment_ViewBinding implements Unbinder {
  private HistoryDingChildFragment target;

  @UiThread
  public HistoryDingChildFragment_ViewBinding(HistoryDingChildFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.common_swiperefreshlayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.common_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mLl_empty_data = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'mLl_empty_data'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryDingChildFragment target = this.target;
    // unbind works only once. target is set to null after the first call, so any later call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mLl_empty_data = null;
  }
}
