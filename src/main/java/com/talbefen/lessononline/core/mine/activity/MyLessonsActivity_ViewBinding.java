/*
 * Binds MyLessonsActivity's title, its four tab labels with their underline views, and the
 * ViewPager by id. It then routes clicks on the back arrow and the four tab containers to
 * clickButton through debouncing listeners. The five clickable views are kept in fields so that
 * unbind can detach their listeners. unbind also nulls every bound activity field and throws if it
 * has already run.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class MyLessonsActivity_ViewBinding implements Unbinder {
  private MyLessonsActivity target;

  /**
   * The tab containers ll_tab1 to ll_tab4 are separate from the label and underline fields, and
   * the whole container takes the tap.
   */
  private View ivCommonLeftView;
  private View llTab1View;
  private View llTab2View;
  private View llTab3View;
  private View llTab4View;

  @UiThread
  public MyLessonsActivity_ViewBinding(MyLessonsActivity target) {
    // Looks up ids in the window's decor view, which covers the full activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyLessonsActivity_ViewBinding(final MyLessonsActivity target, View source) {
    this.target = target;

    View view;
    target.mTv_common_title = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTv_common_title'", TextView.class);
    target.mTv_tab1 = Utils.findRequiredViewAsType(source, R.id.tv_tab1, "field 'mTv_tab1'", TextView.class);
    // The underlines are bound as plain View, so no type is checked, but a missing id still
    // throws.
    target.mV_tab1 = Utils.findRequiredView(source, R.id.v_tab1, "field 'mV_tab1'");
    target.mTv_tab2 = Utils.findRequiredViewAsType(source, R.id.tv_tab2, "field 'mTv_tab2'", TextView.class);
    target.mV_tab2 = Utils.findRequiredView(source, R.id.v_tab2, "field 'mV_tab2'");
    target.mTv_tab3 = Utils.findRequiredViewAsType(source, R.id.tv_tab3, "field 'mTv_tab3'", TextView.class);
    target.mV_tab3 = Utils.findRequiredView(source, R.id.v_tab3, "field 'mV_tab3'");
    target.mTv_tab4 = Utils.findRequiredViewAsType(source, R.id.tv_tab4, "field 'mTv_tab4'", TextView.class);
    target.mV_tab4 = Utils.findRequiredView(source, R.id.v_tab4, "field 'mV_tab4'");
    // Throws if the viewpager id is absent or the view is not a ViewPager, and names the field in
    // the message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_common_left, "method 'clickButton'");
    ivCommonLeftView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread's next pass, so a
    // fast double tap calls clickButton only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    // Each tab container gets its own listener, but all of them forward to clickButton, which
    // switches on the view's id.
    view = Utils.findRequiredView(source, R.id.ll_tab1, "method 'clickButton'");
    llTab1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tab2, "method 'clickButton'");
    llTab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tab3, "method 'clickButton'");
    llTab3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tab4, "method 'clickButton'");
    llTab4View = view;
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
    MyLessonsActivity target = this.target;
    // Guards against a second unbind, since target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, all of the activity's view fields are null, so any later use of them in the
    // activity would throw.
    target.mTv_common_title = null;
    target.mTv_tab1 = null;
    target.mV_tab1 = null;
    target.mTv_tab2 = null;
    target.mV_tab2 = null;
    target.mTv_tab3 = null;
    target.mV_tab3 = null;
    target.mTv_tab4 = null;
    target.mV_tab4 = null;
    target.viewPager = null;

    // Each listener is detached before its view reference is dropped; the listeners capture
    // target, so this removes their link to the activity.
    ivCommonLeftView.setOnClickListener(null);
    ivCommonLeftView = null;
    llTab1View.setOnClickListener(null);
    llTab1View = null;
    llTab2View.setOnClickListener(null);
    llTab2View = null;
    llTab3View.setOnClickListener(null);
    llTab3View = null;
    llTab4View.setOnClickListener(null);
    llTab4View = null;
  }
}
