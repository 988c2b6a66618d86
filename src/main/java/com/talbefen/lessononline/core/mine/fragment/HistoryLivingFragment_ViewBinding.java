/*
 * Connects HistoryLivingFragment's tab labels, tab indicators and ViewPager to the inflated
 * layout, and sends clicks on the three tab containers to clickButton. Each container is kept in
 * its own field so that unbind can remove its listener. DebouncingOnClickListener ignores a quick
 * second tap until the first one has been handled. unbind nulls every bound field on the target
 * and may run only once.
 */
package com.talbefen.lessononline.core.mine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class HistoryLivingFragment_ViewBinding implements Unbinder {
  private HistoryLivingFragment target;

  /**
   * Kept so that unbind can detach this container's click listener. The same holds for the next
   * two fields.
   */
  private View viewLlTab1;

  private View viewLlTab2;

  private View viewLlTab3;

  @UiThread
  public HistoryLivingFragment_ViewBinding(final HistoryLivingFragment target, View source) {
    this.target = target;

    View view;
    target.mTv_tab1 = Utils.findRequiredViewAsType(source, R.id.tv_tab1, "field 'mTv_tab1'", TextView.class);
    target.mV_tab1 = Utils.findRequiredView(source, R.id.v_tab1, "field 'mV_tab1'");
    target.mTv_tab2 = Utils.findRequiredViewAsType(source, R.id.tv_tab2, "field 'mTv_tab2'", TextView.class);
    target.mV_tab2 = Utils.findRequiredView(source, R.id.v_tab2, "field 'mV_tab2'");
    target.mTv_tab3 = Utils.findRequiredViewAsType(source, R.id.tv_tab3, "field 'mTv_tab3'", TextView.class);
    target.mV_tab3 = Utils.findRequiredView(source, R.id.v_tab3, "field 'mV_tab3'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    // The local view is reused for each container in turn. Its value is copied into the matching
    // field before the listener is attached.
    view = Utils.findRequiredView(source, R.id.ll_tab1, "method 'clickButton'");
    viewLlTab1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tab2, "method 'clickButton'");
    viewLlTab2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tab3, "method 'clickButton'");
    viewLlTab3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickButton(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryLivingFragment target = this.target;
    // A second unbind throws here, because target was nulled by the first, before any listener is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTv_tab1 = null;
    target.mV_tab1 = null;
    target.mTv_tab2 = null;
    target.mV_tab2 = null;
    target.mTv_tab3 = null;
    target.mV_tab3 = null;
    target.viewPager = null;

    // Removing the listeners means the containers no longer call into the fragment after
    // unbinding.
    viewLlTab1.setOnClickListener(null);
    viewLlTab1 = null;
    viewLlTab2.setOnClickListener(null);
    viewLlTab2 = null;
    viewLlTab3.setOnClickListener(null);
    viewLlTab3 = null;
  }
}
