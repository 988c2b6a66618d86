/*
 * Connects HomeActivity's @BindView fields and its clickButtonTab handler to views found under a
 * root view, and undoes this in unbind. The two-argument constructor looks up each id with
 * ButterKnife's required-view helpers and assigns the result to the matching field. Each of the
 * three tab views gets a DebouncingOnClickListener that forwards to clickButtonTab, which then
 * switches on the view id. The tab views are kept in fields so that unbind can detach their
 * listeners after it nulls the target's fields.
 */
package com.talbefen.lessononline.core.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target means the bindings are already gone.
   */
  private HomeActivity target;

  private View view2131297424;

  private View view2131297925;

  private View view2131297425;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the search root, so the lookup works only after
    // setContentView, which HomeActivity calls before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    target.mVp_home = Utils.findRequiredViewAsType(source, R.id.vp_home, "field 'mVp_home'", ViewPager.class);
    target.mIv_home_home = Utils.findRequiredViewAsType(source, R.id.iv_home_home, "field 'mIv_home_home'", ImageView.class);
    target.mTv_home_home = Utils.findRequiredViewAsType(source, R.id.tv_home_home, "field 'mTv_home_home'", TextView.class);
    target.mIv_home_customize = Utils.findRequiredViewAsType(source, R.id.iv_home_customize, "field 'mIv_home_customize'", ImageView.class);
    target.mTv_home_customize = Utils.findRequiredViewAsType(source, R.id.tv_home_customize, "field 'mTv_home_customize'", TextView.class);
    target.mIv_home_mine = Utils.findRequiredViewAsType(source, R.id.iv_home_mine, "field 'mIv_home_mine'", ImageView.class);
    target.mTv_home_mine = Utils.findRequiredViewAsType(source, R.id.tv_home_mine, "field 'mTv_home_mine'", TextView.class);
    // All three tabs route to the same method; clickButtonTab tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.ll_home_home, "method 'clickButtonTab'");
    view2131297424 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButtonTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_home_customize, "method 'clickButtonTab'");
    view2131297925 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButtonTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_home_mine, "method 'clickButtonTab'");
    view2131297425 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButtonTab(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second call fails here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVp_home = null;
    target.mIv_home_home = null;
    target.mTv_home_home = null;
    target.mIv_home_customize = null;
    target.mTv_home_customize = null;
    target.mIv_home_mine = null;
    target.mTv_home_mine = null;

    // Removing the listeners stops the views from keeping a reference to the target through the
    // click callbacks.
    view2131297424.setOnClickListener(null);
    view2131297424 = null;
    view2131297925.setOnClickListener(null);
    view2131297925 = null;
    view2131297425.setOnClickListener(null);
    view2131297425 = null;
  }
}
