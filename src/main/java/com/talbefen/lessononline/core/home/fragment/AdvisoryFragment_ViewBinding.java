/*
 * Finds each view the fragment marks with @BindView inside the inflated source view and assigns it
 * to the matching field. If a required id is missing or has the wrong type, it fails with a
 * message that quotes the field name. unbind sets the same five fields to null and may be called
 * only once.
 */
package com.talbefen.lessononline.core.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youth.banner.Banner;
import com.talbefen.lessononline.R;

public class AdvisoryFragment_ViewBinding implements Unbinder {
  private AdvisoryFragment target;

  @UiThread
  public AdvisoryFragment_ViewBinding(AdvisoryFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_org_adv, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mNsv_org_adv = Utils.findRequiredViewAsType(source, R.id.nsv_org_adv, "field 'mNsv_org_adv'", NestedScrollView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner_adv, "field 'mBanner'", Banner.class);
    target.mSdrv_org_adv = Utils.findRequiredViewAsType(source, R.id.sdrv_org_adv, "field 'mSdrv_org_adv'", RecyclerView.class);
    target.mLl_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLl_empty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvisoryFragment target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mNsv_org_adv = null;
    target.mBanner = null;
    target.mSdrv_org_adv = null;
    target.mLl_empty = null;
  }
}
