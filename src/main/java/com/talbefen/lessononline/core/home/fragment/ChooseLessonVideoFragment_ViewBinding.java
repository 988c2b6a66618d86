/*
 * Wires a fragment's views to its fields and click handler, and releases them again. The
 * constructor looks up each required view in the source view and stores it on the target. It
 * attaches click listeners to the three filter tabs, and each listener forwards the click to the
 * target's clickButton. unbind must come after the constructor and may run only once: it nulls the
 * target's view fields and detaches the listeners it added.
 */
package com.talbefen.lessononline.core.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class ChooseLessonVideoFragment_ViewBinding implements Unbinder {
  private ChooseLessonVideoFragment target;

  /**
   * These three views are kept only so that unbind can remove the click listeners it set on them.
   */
  private View filterTab1View;
  private View filterTab2View;
  private View filterTab3View;

  @UiThread
  public ChooseLessonVideoFragment_ViewBinding(final ChooseLessonVideoFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is not in the layout, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.ll_filter_tab1, "field 'mLl_filter_tab1' and method 'clickButton'");
    target.mLl_filter_tab1 = Utils.castView(view, R.id.ll_filter_tab1, "field 'mLl_filter_tab1'", LinearLayout.class);
    filterTab1View = view;
    // The debouncing listener drops a second click that arrives while the first is still being
    // handled, so a quick double tap calls clickButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    target.mTv_filter_tab1 = Utils.findRequiredViewAsType(source, R.id.tv_filter_tab1, "field 'mTv_filter_tab1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_filter_tab2, "field 'mTv_filter_tab2' and method 'clickButton'");
    target.mTv_filter_tab2 = Utils.castView(view, R.id.tv_filter_tab2, "field 'mTv_filter_tab2'", TextView.class);
    filterTab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    target.mTv_filter_tab3 = Utils.findRequiredViewAsType(source, R.id.tv_filter_tab3, "field 'mTv_filter_tab3'", TextView.class);
    target.mIv_filter_tab3 = Utils.findRequiredViewAsType(source, R.id.iv_filter_tab3, "field 'mIv_filter_tab3'", ImageView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.common_swiperefreshlayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.common_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mLl_empty_data = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'mLl_empty_data'", LinearLayout.class);
    // Tab 3's container gets only a click listener and no field on the target. Its text and icon
    // children are bound separately above.
    view = Utils.findRequiredView(source, R.id.ll_filter_tab3, "method 'clickButton'");
    filterTab3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseLessonVideoFragment target = this.target;
    // target is cleared before the fields, so a second unbind call fails here instead of touching
    // the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLl_filter_tab1 = null;
    target.mTv_filter_tab1 = null;
    target.mTv_filter_tab2 = null;
    target.mTv_filter_tab3 = null;
    target.mIv_filter_tab3 = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mLl_empty_data = null;

    // Removing the listeners drops the anonymous classes that hold the target, so the views no
    // longer keep the fragment reachable.
    filterTab1View.setOnClickListener(null);
    filterTab1View = null;
    filterTab2View.setOnClickListener(null);
    filterTab2View = null;
    filterTab3View.setOnClickListener(null);
    filterTab3View = null;
  }
}
