/*
 * Fills CollectionVideoFragment's three bound view fields by looking each id up in the inflated
 * source view and casting it to the field's type; a missing id makes the lookup fail at bind time.
 * unbind nulls the same three fields and forgets the target, so the pair runs once per view.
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

public class CollectionVideoFragment_ViewBinding implements Unbinder {
  private CollectionVideoFragment target;

  @UiThread
  public CollectionVideoFragment_ViewBinding(CollectionVideoFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.common_swiperefreshlayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.common_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mLl_empty_data = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'mLl_empty_data'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionVideoFragment target = this.target;
    // A second unbind finds target already null and throws IllegalStateException instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mLl_empty_data = null;
  }
}
