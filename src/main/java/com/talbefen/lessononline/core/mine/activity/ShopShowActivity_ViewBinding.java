/*
 * Connects the views of ShopShowActivity's layout to its fields and sends clicks on six views to
 * its onClick method. Nine fields are filled. The three tabs and the follow button are both fields
 * and click targets. The back and share buttons only get listeners and are kept in private fields
 * so unbind can reach them. The name, avatar, popularity, introduction and pager views are plain
 * fields. unbind nulls the target first, then clears every field and removes every listener, and a
 * second call throws.
 */
package com.talbefen.lessononline.core.mine.activity;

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

public class ShopShowActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; null after unbind, which is how unbind detects a repeated call.
   */
  private ShopShowActivity target;

  private View view2131298102;

  private View view2131298104;

  private View view2131298106;

  private View view2131296446;

  private View view2131297250;

  private View view2131297316;

  @UiThread
  public ShopShowActivity_ViewBinding(ShopShowActivity target) {
    // Looks views up from the window's decor view, so setContentView must have run first, as
    // ShopShowActivity does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopShowActivity_ViewBinding(final ShopShowActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, naming the field and method
    // from the description string.
    view = Utils.findRequiredView(source, R.id.tab1, "field 'video' and method 'onClick'");
    target.video = Utils.castView(view, R.id.tab1, "field 'video'", TextView.class);
    view2131298102 = view;
    // Every listener calls the same onClick, which switches on the view id, so the ids bound here
    // must match its cases.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab2, "field 'live' and method 'onClick'");
    target.live = Utils.castView(view, R.id.tab2, "field 'live'", TextView.class);
    view2131298104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab3, "field 'yue' and method 'onClick'");
    target.yue = Utils.castView(view, R.id.tab3, "field 'yue'", TextView.class);
    view2131298106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.attention, "field 'attention' and method 'onClick'");
    target.attention = Utils.castView(view, R.id.attention, "field 'attention'", TextView.class);
    view2131296446 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These five views get no listener, so no view reference is stored for them.
    target.shop_name = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shop_name'", TextView.class);
    target.head_pic = Utils.findRequiredViewAsType(source, R.id.head_pic, "field 'head_pic'", ImageView.class);
    target.shop_famous = Utils.findRequiredViewAsType(source, R.id.shop_famous, "field 'shop_famous'", TextView.class);
    target.org_sign = Utils.findRequiredViewAsType(source, R.id.org_sign, "field 'org_sign'", TextView.class);
    target.mVp_shop = Utils.findRequiredViewAsType(source, R.id.vp_shop, "field 'mVp_shop'", ViewPager.class);
    // The back and share buttons have no activity field; their stored views exist only for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131297250 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onClick'");
    view2131297316 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopShowActivity target = this.target;
    // Calling unbind twice throws instead of clearing the same views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.video = null;
    target.live = null;
    target.yue = null;
    target.attention = null;
    target.shop_name = null;
    target.head_pic = null;
    target.shop_famous = null;
    target.org_sign = null;
    target.mVp_shop = null;

    // Removing the listeners drops the anonymous listeners that capture the activity, so the views
    // no longer refer to it.
    view2131298102.setOnClickListener(null);
    view2131298102 = null;
    view2131298104.setOnClickListener(null);
    view2131298104 = null;
    view2131298106.setOnClickListener(null);
    view2131298106 = null;
    view2131296446.setOnClickListener(null);
    view2131296446 = null;
    view2131297250.setOnClickListener(null);
    view2131297250 = null;
    view2131297316.setOnClickListener(null);
    view2131297316 = null;
  }
}
