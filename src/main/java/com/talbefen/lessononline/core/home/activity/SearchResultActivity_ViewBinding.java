/*
 * Connects a SearchResultActivity to its layout. The constructor looks up each view by id, stores
 * typed references in the activity's fields, and wires eight clickable views to the activity's
 * single clickButton handler. Views that only need a click listener are kept in this object's own
 * fields rather than on the activity. unbind undoes both steps and may run only once, because a
 * second call throws. Construction and unbinding are marked for the UI thread.
 */
package com.talbefen.lessononline.core.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class SearchResultActivity_ViewBinding implements Unbinder {
  /**
   * This stays set until unbind and is null afterwards, which is how a repeated unbind is
   * detected.
   */
  private SearchResultActivity target;

  /**
   * This is kept only so unbind can detach its click listener; the same view is also given to the
   * activity as mIv_search_clear.
   */
  private View searchClearView;

  private View tabSecond1View;

  private View tabSecond2View;

  private View tabSecond3View;

  /**
   * The back button and the three tab containers are never stored on the activity, so these fields
   * hold the only references to them.
   */
  private View searchBackView;

  private View tab1View;

  private View tab2View;

  private View tab3View;

  /**
   * The window's decor view is used as the search root, so the activity's content view must
   * already be set, or the required lookups below fail.
   */
  @UiThread
  public SearchResultActivity_ViewBinding(SearchResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * An explicit root lets the bindings be resolved against any hierarchy that holds these ids.
   * Each required lookup throws if its id is missing or the view has the wrong type, and the
   * quoted description names the field or method in that error.
   */
  @UiThread
  public SearchResultActivity_ViewBinding(final SearchResultActivity target, View source) {
    this.target = target;

    target.mEt_search_content = Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'mEt_search_content'", EditText.class);
    // The view is looked up once as a plain View because it has two roles: it is cast for the
    // activity's field and it is also the click target.
    View view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'mIv_search_clear' and method 'clickButton'");
    target.mIv_search_clear = Utils.castView(view, R.id.iv_search_clear, "field 'mIv_search_clear'", ImageView.class);
    searchClearView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a fast
    // double tap reaches clickButton once. Every clickable view shares clickButton, so that method
    // must tell the views apart by the one passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    target.mTv_tab1 = Utils.findRequiredViewAsType(source, R.id.tv_tab1, "field 'mTv_tab1'", TextView.class);
    // The v_tab views are bound as plain View, so no type check applies to them.
    target.mV_tab1 = Utils.findRequiredView(source, R.id.v_tab1, "field 'mV_tab1'");
    target.mTv_tab2 = Utils.findRequiredViewAsType(source, R.id.tv_tab2, "field 'mTv_tab2'", TextView.class);
    target.mV_tab2 = Utils.findRequiredView(source, R.id.v_tab2, "field 'mV_tab2'");
    target.mTv_tab3 = Utils.findRequiredViewAsType(source, R.id.tv_tab3, "field 'mTv_tab3'", TextView.class);
    target.mV_tab3 = Utils.findRequiredView(source, R.id.v_tab3, "field 'mV_tab3'");
    target.mLl_tab_second = Utils.findRequiredViewAsType(source, R.id.ll_tab_second, "field 'mLl_tab_second'", LinearLayout.class);
    // The local variable is reused for each clickable view, so its value is copied into a
    // dedicated field before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.tv_tab_second_1, "field 'mTv_tab_second_1' and method 'clickButton'");
    target.mTv_tab_second_1 = Utils.castView(view, R.id.tv_tab_second_1, "field 'mTv_tab_second_1'", TextView.class);
    tabSecond1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_second_2, "field 'mTv_tab_second_2' and method 'clickButton'");
    target.mTv_tab_second_2 = Utils.castView(view, R.id.tv_tab_second_2, "field 'mTv_tab_second_2'", TextView.class);
    tabSecond2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_second_3, "field 'mTv_tab_second_3' and method 'clickButton'");
    target.mTv_tab_second_3 = Utils.castView(view, R.id.tv_tab_second_3, "field 'mTv_tab_second_3'", TextView.class);
    tabSecond3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.common_swiperefreshlayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.common_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mLl_empty_data = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'mLl_empty_data'", LinearLayout.class);
    // From here on, views are bound for clicks only, so the description names just the method and
    // no cast is made.
    view = Utils.findRequiredView(source, R.id.iv_serach_back, "method 'clickButton'");
    searchBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tab1, "method 'clickButton'");
    tab1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tab2, "method 'clickButton'");
    tab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tab3, "method 'clickButton'");
    tab3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
  }

  /**
   * A subclass that overrides unbind must call this version to release the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    SearchResultActivity target = this.target;
    // This guard stops a second call from continuing with a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before any references are dropped, so any later call sees the bindings
    // as already gone.
    this.target = null;

    // Dropping the activity's view references lets the layout be released while the activity
    // object may still be alive.
    target.mEt_search_content = null;
    target.mIv_search_clear = null;
    target.mTv_tab1 = null;
    target.mV_tab1 = null;
    target.mTv_tab2 = null;
    target.mV_tab2 = null;
    target.mTv_tab3 = null;
    target.mV_tab3 = null;
    target.mLl_tab_second = null;
    target.mTv_tab_second_1 = null;
    target.mTv_tab_second_2 = null;
    target.mTv_tab_second_3 = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mLl_empty_data = null;

    // Each listener is an anonymous class that holds the activity, so removing it breaks the link
    // from the views back to the activity.
    searchClearView.setOnClickListener(null);
    searchClearView = null;
    tabSecond1View.setOnClickListener(null);
    tabSecond1View = null;
    tabSecond2View.setOnClickListener(null);
    tabSecond2View = null;
    tabSecond3View.setOnClickListener(null);
    tabSecond3View = null;
    searchBackView.setOnClickListener(null);
    searchBackView = null;
    tab1View.setOnClickListener(null);
    tab1View = null;
    tab2View.setOnClickListener(null);
    tab2View = null;
    tab3View.setOnClickListener(null);
    tab3View = null;
  }
}
