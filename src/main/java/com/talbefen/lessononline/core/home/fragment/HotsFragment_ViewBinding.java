/*
 * Butter Knife view binding for HotsFragment. The constructor looks up each required view in
 * source by id, casts it and assigns it to the fragment's field. Two views also get debounced
 * click listeners that forward to clickButton. unbind reverses this by nulling the fields and
 * detaching those listeners, and a second unbind call throws.
 */
package com.talbefen.lessononline.core.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youth.banner.Banner;
import com.talbefen.lessononline.R;

public class HotsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, where it serves as the marker that the bindings were already cleared.
   */
  private HotsFragment target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View viewHotFragmentAdvert;

  private View viewHotEduMore;

  @UiThread
  public HotsFragment_ViewBinding(final HotsFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the given description when the id is absent or has the wrong type.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_hot, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mNsv_hot = Utils.findRequiredViewAsType(source, R.id.nsv_hot, "field 'mNsv_hot'", NestedScrollView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mSdrv_hot_fragment_function = Utils.findRequiredViewAsType(source, R.id.sdrv_hot_fragment_function, "field 'mSdrv_hot_fragment_function'", RecyclerView.class);
    // The advert view is both a field and a click source, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.iv_hot_fragment_advert, "field 'mIv_hot_fragment_advert' and method 'clickButton'");
    target.mIv_hot_fragment_advert = Utils.castView(view, R.id.iv_hot_fragment_advert, "field 'mIv_hot_fragment_advert'", ImageView.class);
    viewHotFragmentAdvert = view;
    // Filters rapid repeat clicks before calling clickButton.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    target.mLl_hot_fragment_edu_org = Utils.findRequiredViewAsType(source, R.id.ll_hot_fragment_edu_org, "field 'mLl_hot_fragment_edu_org'", LinearLayout.class);
    target.mIv_hot_fragment_edu_org = Utils.findRequiredViewAsType(source, R.id.iv_hot_fragment_edu_org, "field 'mIv_hot_fragment_edu_org'", ImageView.class);
    target.mSdrv_hot_fragment_edu_org = Utils.findRequiredViewAsType(source, R.id.sdrv_hot_fragment_edu_org, "field 'mSdrv_hot_fragment_edu_org'", RecyclerView.class);
    target.mSdrv_hot_fragment_others = Utils.findRequiredViewAsType(source, R.id.sdrv_hot_fragment_others, "field 'mSdrv_hot_fragment_others'", RecyclerView.class);
    target.mSdrv_hot_fragment_more = Utils.findRequiredViewAsType(source, R.id.sdrv_hot_fragment_more, "field 'mSdrv_hot_fragment_more'", RecyclerView.class);
    // This view has no field. It is bound only for its click.
    view = Utils.findRequiredView(source, R.id.tv_hot_edu_more, "method 'clickButton'");
    viewHotEduMore = view;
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
    HotsFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mNsv_hot = null;
    target.mBanner = null;
    target.mSdrv_hot_fragment_function = null;
    target.mIv_hot_fragment_advert = null;
    target.mLl_hot_fragment_edu_org = null;
    target.mIv_hot_fragment_edu_org = null;
    target.mSdrv_hot_fragment_edu_org = null;
    target.mSdrv_hot_fragment_others = null;
    target.mSdrv_hot_fragment_more = null;

    // The anonymous listeners capture target, so removing them stops the views from holding the
    // fragment.
    viewHotFragmentAdvert.setOnClickListener(null);
    viewHotFragmentAdvert = null;
    viewHotEduMore.setOnClickListener(null);
    viewHotEduMore = null;
  }
}
