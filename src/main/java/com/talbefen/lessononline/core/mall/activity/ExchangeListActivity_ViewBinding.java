/*
 * Connects ExchangeListActivity's view fields and its back-icon click for ButterKnife. The
 * constructor looks up each required view in the given root and stores it in the activity. The
 * one-argument form uses the window's decor view as that root. Clicks pass through a debouncing
 * listener to the activity's onClick. unbind clears everything, and a second call throws
 * IllegalStateException because target is already null.
 */
package com.talbefen.lessononline.core.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class ExchangeListActivity_ViewBinding implements Unbinder {
  private ExchangeListActivity target;

  /**
   * Holds the view found for R.id.iv_common_left so that unbind can remove its click listener.
   */
  private View view2131297254;

  @UiThread
  public ExchangeListActivity_ViewBinding(ExchangeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExchangeListActivity_ViewBinding(final ExchangeListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the view is absent or has another type. The quoted text
    // names the field in that error.
    target.mTv_common_title = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTv_common_title'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.common_swiperefreshlayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.common_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mLl_empty_data = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'mLl_empty_data'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_common_left, "method 'onClick'");
    view2131297254 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTv_common_title = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mLl_empty_data = null;

    view2131297254.setOnClickListener(null);
    view2131297254 = null;
  }
}
