/*
 * Binds a CustomizedCourseActivity to its layout for ButterKnife. It fills the activity's two tab
 * labels, two indicator views and the pager, and sends clicks on the back icon and both tabs to
 * clickButton. The three clickable views are held here only so unbind can remove their listeners.
 * unbind then clears everything once and throws if called again.
 */
package com.talbefen.lessononline.core.course.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class CustomizedCourseActivity_ViewBinding implements Unbinder {
  private CustomizedCourseActivity target;

  private View ivCommonLeftView;
  private View llCustomizeAvailView;
  private View llCustomizeInvalidView;

  @UiThread
  public CustomizedCourseActivity_ViewBinding(CustomizedCourseActivity target) {
    // Searches from the decor view, so the ids may be anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomizedCourseActivity_ViewBinding(final CustomizedCourseActivity target, View source
  ) {
    this.target = target;

    View view;
    target.mTv_customize_avail = Utils.findRequiredViewAsType(source, R.id.tv_customize_avail, "field 'mTv_customize_avail'", TextView.class);
    // The indicators are plain Views, so no cast is needed. Each required lookup throws with its
    // description string if the id is absent.
    target.mV_customize_avail = Utils.findRequiredView(source, R.id.v_customize_avail, "field 'mV_customize_avail'");
    target.mTv_customize_invalid = Utils.findRequiredViewAsType(source, R.id.tv_customize_invalid, "field 'mTv_customize_invalid'", TextView.class);
    target.mV_customize_invalid = Utils.findRequiredView(source, R.id.v_customize_invalid, "field 'mV_customize_invalid'");
    target.mVp_customized = Utils.findRequiredViewAsType(source, R.id.vp_customized, "field 'mVp_customized'", ViewPager.class);
    // Click-only bindings: the activity has no field for these views, and the description names
    // only the method.
    view = Utils.findRequiredView(source, R.id.iv_common_left, "method 'clickButton'");
    ivCommonLeftView = view;
    // The debouncing listener ignores further clicks until the main thread has run again after a
    // handled one, so a rapid double tap runs clickButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_customize_avail, "method 'clickButton'");
    llCustomizeAvailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_customize_invalid, "method 'clickButton'");
    llCustomizeInvalidView = view;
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
    CustomizedCourseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated unbind reaches the throw above.
    this.target = null;

    target.mTv_customize_avail = null;
    target.mV_customize_avail = null;
    target.mTv_customize_invalid = null;
    target.mV_customize_invalid = null;
    target.mVp_customized = null;

    // The anonymous listeners hold the activity, so detaching them removes the views' references
    // to it.
    ivCommonLeftView.setOnClickListener(null);
    ivCommonLeftView = null;
    llCustomizeAvailView.setOnClickListener(null);
    llCustomizeAvailView = null;
    llCustomizeInvalidView.setOnClickListener(null);
    llCustomizeInvalidView = null;
  }
}
