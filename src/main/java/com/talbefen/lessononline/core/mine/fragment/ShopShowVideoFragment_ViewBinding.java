/*
 * Connects ShopShowVideoFragment's scroll view, lesson list, refresh header, load footer and
 * empty-data view to its fields, and disconnects them on unbind. Each id is looked up in source
 * and cast to the field's type. unbind drops the target first, then nulls every field, so the
 * fragment stops holding views after its layout is gone.
 */
package com.talbefen.lessononline.core.mine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class ShopShowVideoFragment_ViewBinding implements Unbinder {
  private ShopShowVideoFragment target;

  @UiThread
  public ShopShowVideoFragment_ViewBinding(ShopShowVideoFragment target, View source) {
    this.target = target;

    // Throws when the id is absent or the view is not a NestedScrollView, and names the field in
    // the error.
    target.mNsv_shop = Utils.findRequiredViewAsType(source, R.id.nsv_shop, "field 'mNsv_shop'", NestedScrollView.class);
    target.mSdrv_shop = Utils.findRequiredViewAsType(source, R.id.sdrv_shop, "field 'mSdrv_shop'", RecyclerView.class);
    target.mLl_refresh_header = Utils.findRequiredViewAsType(source, R.id.ll_refresh_header, "field 'mLl_refresh_header'", LinearLayout.class);
    target.mLl_load_footer = Utils.findRequiredViewAsType(source, R.id.ll_load_footer, "field 'mLl_load_footer'", LinearLayout.class);
    target.mLl_empty_data = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'mLl_empty_data'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopShowVideoFragment target = this.target;
    // A second unbind finds no target and throws, so double release is reported rather than
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNsv_shop = null;
    target.mSdrv_shop = null;
    target.mLl_refresh_header = null;
    target.mLl_load_footer = null;
    target.mLl_empty_data = null;
  }
}
