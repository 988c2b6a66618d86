/*
 * Connects ShopShowYueFragment's annotated fields to views in source and sends clicks on the
 * message, call and buy views to clickButton. The constructor fails if a required view is missing
 * or has the wrong type. unbind nulls the fields, removes the three listeners, and may run only
 * once.
 */
package com.talbefen.lessononline.core.mine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class ShopShowYueFragment_ViewBinding implements Unbinder {
  private ShopShowYueFragment target;

  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  private View view2131297441;

  private View view2131297381;

  private View view2131298197;

  @UiThread
  public ShopShowYueFragment_ViewBinding(final ShopShowYueFragment target, View source) {
    this.target = target;

    View view;
    target.mRv_shop_date = Utils.findRequiredViewAsType(source, R.id.rv_shop_date, "field 'mRv_shop_date'", RecyclerView.class);
    target.mSdrv_shop_list = Utils.findRequiredViewAsType(source, R.id.sdrv_shop_list, "field 'mSdrv_shop_list'", RecyclerView.class);
    target.mNsv_shop = Utils.findRequiredViewAsType(source, R.id.nsv_shop, "field 'mNsv_shop'", NestedScrollView.class);
    target.mLl_refresh_header = Utils.findRequiredViewAsType(source, R.id.ll_refresh_header, "field 'mLl_refresh_header'", LinearLayout.class);
    target.mLl_load_footer = Utils.findRequiredViewAsType(source, R.id.ll_load_footer, "field 'mLl_load_footer'", LinearLayout.class);
    target.mLl_empty_data = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'mLl_empty_data'", LinearLayout.class);
    target.mLl_bottom_function = Utils.findRequiredViewAsType(source, R.id.ll_bottom_function, "field 'mLl_bottom_function'", LinearLayout.class);
    target.mTv_actual_money = Utils.findRequiredViewAsType(source, R.id.tv_actual_money, "field 'mTv_actual_money'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_message, "method 'clickButton'");
    view2131297441 = view;
    // DebouncingOnClickListener ignores a click that comes right after another one has been
    // handled, so quick repeated taps reach clickButton only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_call, "method 'clickButton'");
    view2131297381 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy, "method 'clickButton'");
    view2131298197 = view;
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
    ShopShowYueFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv_shop_date = null;
    target.mSdrv_shop_list = null;
    target.mNsv_shop = null;
    target.mLl_refresh_header = null;
    target.mLl_load_footer = null;
    target.mLl_empty_data = null;
    target.mLl_bottom_function = null;
    target.mTv_actual_money = null;

    // The listeners capture target, so they are removed so that these views no longer keep the
    // fragment reachable.
    view2131297441.setOnClickListener(null);
    view2131297441 = null;
    view2131297381.setOnClickListener(null);
    view2131297381 = null;
    view2131298197.setOnClickListener(null);
    view2131298197 = null;
  }
}
