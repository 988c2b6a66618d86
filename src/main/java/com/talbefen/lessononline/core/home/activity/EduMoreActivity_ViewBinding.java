/*
 * Wires EduMoreActivity's bound fields and its clickButton handler to the views under a root view,
 * and undoes that in unbind. The constructor looks up each id with findRequiredView or
 * findRequiredViewAsType, which throw if the view is absent or of the wrong type, then stores it
 * in the target's field. Four ids also get a DebouncingOnClickListener that forwards to
 * clickButton, and each of those views is kept in a field so unbind can detach its listener.
 */
package com.talbefen.lessononline.core.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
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

public class EduMoreActivity_ViewBinding implements Unbinder {
  private EduMoreActivity target;

  /**
   * The four view fields hold the views given click listeners, so unbind can remove them without
   * looking them up again.
   */
  private View view2131297254;

  private View view2131298283;

  private View view2131298284;

  private View view2131297419;

  @UiThread
  public EduMoreActivity_ViewBinding(EduMoreActivity target) {
    // Uses the window's decor view as root, so ids are searched across the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EduMoreActivity_ViewBinding(final EduMoreActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message when the view is missing.
    view = Utils.findRequiredView(source, R.id.iv_common_left, "field 'mIv_common_left' and method 'clickButton'");
    target.mIv_common_left = Utils.castView(view, R.id.iv_common_left, "field 'mIv_common_left'", ImageView.class);
    view2131297254 = view;
    // Repeated rapid clicks are filtered before clickButton runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    target.mTv_common_title = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTv_common_title'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_org, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mNsv_org = Utils.findRequiredViewAsType(source, R.id.nsv_org, "field 'mNsv_org'", NestedScrollView.class);
    target.mSdrv_org_tab = Utils.findRequiredViewAsType(source, R.id.sdrv_org_tab, "field 'mSdrv_org_tab'", RecyclerView.class);
    target.mLl_org_filter = Utils.findRequiredViewAsType(source, R.id.ll_org_filter, "field 'mLl_org_filter'", LinearLayout.class);
    target.mTv_filter_tab1 = Utils.findRequiredViewAsType(source, R.id.tv_filter_tab1, "field 'mTv_filter_tab1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_filter_tab2, "field 'mTv_filter_tab2' and method 'clickButton'");
    target.mTv_filter_tab2 = Utils.castView(view, R.id.tv_filter_tab2, "field 'mTv_filter_tab2'", TextView.class);
    view2131298283 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_filter_tab3, "field 'mTv_filter_tab3' and method 'clickButton'");
    target.mTv_filter_tab3 = Utils.castView(view, R.id.tv_filter_tab3, "field 'mTv_filter_tab3'", TextView.class);
    view2131298284 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    target.mSdrv_org_content = Utils.findRequiredViewAsType(source, R.id.sdrv_org_content, "field 'mSdrv_org_content'", RecyclerView.class);
    target.mLl_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLl_empty'", LinearLayout.class);
    // No field for this id; it only gets a click listener, and clickButton tells views apart by
    // getId.
    view = Utils.findRequiredView(source, R.id.ll_filter_tab1, "method 'clickButton'");
    view2131297419 = view;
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
    EduMoreActivity target = this.target;
    // Clearing target first makes a second unbind call fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding.
    target.mIv_common_left = null;
    target.mTv_common_title = null;
    target.mSwipeRefreshLayout = null;
    target.mNsv_org = null;
    target.mSdrv_org_tab = null;
    target.mLl_org_filter = null;
    target.mTv_filter_tab1 = null;
    target.mTv_filter_tab2 = null;
    target.mTv_filter_tab3 = null;
    target.mSdrv_org_content = null;
    target.mLl_empty = null;

    // Removing the listeners drops their references to target.
    view2131297254.setOnClickListener(null);
    view2131297254 = null;
    view2131298283.setOnClickListener(null);
    view2131298283 = null;
    view2131298284.setOnClickListener(null);
    view2131298284 = null;
    view2131297419.setOnClickListener(null);
    view2131297419 = null;
  }
}
