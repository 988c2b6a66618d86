/*
 * Connects MyShopActivity's annotated fields and click handler to its views. The constructor looks
 * up each view by id and assigns it to the matching activity field. It routes clicks on the back
 * icon and the shop header to clickButton, and keeps those two views so unbind can detach their
 * listeners. unbind clears every reference and can succeed only once.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class MyShopActivity_ViewBinding implements Unbinder {
  private MyShopActivity target;

  private View view2131297254;

  private View view2131297456;

  @UiThread
  public MyShopActivity_ViewBinding(MyShopActivity target) {
    // The one-argument form binds against the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyShopActivity_ViewBinding(final MyShopActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the
    // description string names the field in that error.
    target.mIv_shop_logo = Utils.findRequiredViewAsType(source, R.id.iv_shop_logo, "field 'mIv_shop_logo'", ImageView.class);
    target.mTv_shop_name = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'mTv_shop_name'", TextView.class);
    target.mTv_shop_hot = Utils.findRequiredViewAsType(source, R.id.tv_shop_hot, "field 'mTv_shop_hot'", TextView.class);
    target.mTv_shop_introduce = Utils.findRequiredViewAsType(source, R.id.tv_shop_introduce, "field 'mTv_shop_introduce'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gview, "field 'gridView'", GridView.class);
    target.gridViewSettings = Utils.findRequiredViewAsType(source, R.id.gview_settings, "field 'gridViewSettings'", GridView.class);
    view = Utils.findRequiredView(source, R.id.iv_common_left, "method 'clickButton'");
    view2131297254 = view;
    // The click is wrapped in DebouncingOnClickListener, which filters rapid repeat clicks before
    // they reach clickButton.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.clickButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shop_header, "method 'clickButton'");
    view2131297456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.clickButton(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyShopActivity target = this.target;
    // A second unbind throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIv_shop_logo = null;
    target.mTv_shop_name = null;
    target.mTv_shop_hot = null;
    target.mTv_shop_introduce = null;
    target.gridView = null;
    target.gridViewSettings = null;

    view2131297254.setOnClickListener(null);
    view2131297254 = null;
    view2131297456.setOnClickListener(null);
    view2131297456 = null;
  }
}
