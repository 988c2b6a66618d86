/*
 * Wires a fragment's layout into its fields and sends clicks on three filter tabs to the
 * fragment's clickButton, then undoes all of that in unbind. The constructor looks up each view by
 * id inside the source view and casts it to the field's type. It keeps the three clickable views
 * so unbind can later detach their listeners. unbind works once, since a second call finds target
 * already null and throws.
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

public class ChooseLessonLiveFragment_ViewBinding implements Unbinder {
  private ChooseLessonLiveFragment target;

  /**
   * Kept so unbind can remove the click listener, because the fragment's own field for this view
   * is nulled separately.
   */
  private View filterTab1View;

  private View filterTab2View;

  /**
   * The tab-3 layout has no fragment field, so this reference is the only handle left for clearing
   * its listener.
   */
  private View filterTab3LayoutView;

  @UiThread
  public ChooseLessonLiveFragment_ViewBinding(final ChooseLessonLiveFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and the text names the field and method that
    // needed it for the error message.
    view = Utils.findRequiredView(source, R.id.ll_filter_tab1, "field 'mLl_filter_tab1' and method 'clickButton'");
    target.mLl_filter_tab1 = Utils.castView(view, R.id.ll_filter_tab1, "field 'mLl_filter_tab1'", LinearLayout.class);
    filterTab1View = view;
    // DebouncingOnClickListener drops rapid repeat clicks; each listener passes the clicked view,
    // so clickButton can tell the tabs apart by its id.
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
    // This view only gets a listener and is never stored on the fragment.
    view = Utils.findRequiredView(source, R.id.ll_filter_tab3, "method 'clickButton'");
    filterTab3LayoutView = view;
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
    ChooseLessonLiveFragment target = this.target;
    // target is nulled before the fields are cleared, so a repeated unbind stops here.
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

    // Removing the listeners drops their captured reference to the fragment.
    filterTab1View.setOnClickListener(null);
    filterTab1View = null;
    filterTab2View.setOnClickListener(null);
    filterTab2View = null;
    filterTab3LayoutView.setOnClickListener(null);
    filterTab3LayoutView = null;
  }
}
