/*
 * Connects AdvisoryActivity's annotated fields and click method to real views. The constructor
 * finds each required view under the source view, assigns it to the matching activity field and
 * wires the back button to clickButton. unbind reverses all of this and may run only once.
 */
package com.talbefen.lessononline.core.home.activity;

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

public class AdvisoryActivity_ViewBinding implements Unbinder {
  private AdvisoryActivity target;

  /**
   * Kept so unbind can detach the back button's click listener.
   */
  private View view2131297254;

  @UiThread
  public AdvisoryActivity_ViewBinding(AdvisoryActivity target) {
    // Without an explicit root, the activity's whole window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvisoryActivity_ViewBinding(final AdvisoryActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field for the error reported when that id cannot be found
    // as the given type.
    target.mTv_common_title = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTv_common_title'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.common_swiperefreshlayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.common_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mLl_empty_data = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'mLl_empty_data'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_common_left, "method 'clickButton'");
    view2131297254 = view;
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
    AdvisoryActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTv_common_title = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mLl_empty_data = null;

    // Removing the listener stops the button from still reaching the cleared activity.
    view2131297254.setOnClickListener(null);
    view2131297254 = null;
  }
}
