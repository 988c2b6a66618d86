/*
 * Binds AppointmentListActivity to its layout. The constructor finds each view in the source view,
 * stores it in the activity's field and attaches click listeners that forward to clickButton;
 * unbind undoes all of this. The one-argument constructor uses the window's decor view as the
 * source. Each view with a listener is also kept in a field here so that unbind can detach its
 * listener after the activity's fields are nulled.
 */
package com.talbefen.lessononline.core.course.activity;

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

public class AppointmentListActivity_ViewBinding implements Unbinder {
  private AppointmentListActivity target;

  /**
   * Views that carry click listeners, kept only so unbind can set those listeners back to null.
   */
  private View view2131297254;

  private View view2131298216;

  private View view2131298217;

  private View view2131298215;

  @UiThread
  public AppointmentListActivity_ViewBinding(AppointmentListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppointmentListActivity_ViewBinding(final AppointmentListActivity target, View source) {
    this.target = target;

    View view;
    // The required-view helpers throw, naming the quoted field, when the id is missing from the
    // layout or the view has the wrong type, so every view listed here must exist in the layout.
    target.mTv_common_title = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTv_common_title'", TextView.class);
    // A view that is both a field and a click target is looked up once, cast for the field, and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_common_right_create, "field 'mTv_common_right_create' and method 'clickButton'");
    target.mTv_common_right_create = Utils.castView(view, R.id.tv_common_right_create, "field 'mTv_common_right_create'", TextView.class);
    view2131298216 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so quick double taps reach
    // clickButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_common_right_edit, "field 'mTv_common_right_edit' and method 'clickButton'");
    target.mTv_common_right_edit = Utils.castView(view, R.id.tv_common_right_edit, "field 'mTv_common_right_edit'", TextView.class);
    view2131298217 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_common_right_complete, "field 'mTv_common_right_complete' and method 'clickButton'");
    target.mTv_common_right_complete = Utils.castView(view, R.id.tv_common_right_complete, "field 'mTv_common_right_complete'", TextView.class);
    view2131298215 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    target.mRv_appointment_date = Utils.findRequiredViewAsType(source, R.id.rv_appointment_date, "field 'mRv_appointment_date'", RecyclerView.class);
    target.mSdrv_appointment_list = Utils.findRequiredViewAsType(source, R.id.sdrv_appointment_list, "field 'mSdrv_appointment_list'", RecyclerView.class);
    target.mNsv_appointment = Utils.findRequiredViewAsType(source, R.id.nsv_appointment, "field 'mNsv_appointment'", NestedScrollView.class);
    target.mLl_refresh_header = Utils.findRequiredViewAsType(source, R.id.ll_refresh_header, "field 'mLl_refresh_header'", LinearLayout.class);
    target.mLl_load_footer = Utils.findRequiredViewAsType(source, R.id.ll_load_footer, "field 'mLl_load_footer'", LinearLayout.class);
    target.mLl_empty_data = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'mLl_empty_data'", LinearLayout.class);
    // The back button has no field; it is looked up only to attach its listener.
    view = Utils.findRequiredView(source, R.id.iv_common_left, "method 'clickButton'");
    view2131297254 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
  }

  /**
   * Works once only: a second call finds target null and throws. Clearing target first marks the
   * binding as used before the fields and listeners are released.
   */
  @Override
  @CallSuper
  public void unbind() {
    AppointmentListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTv_common_title = null;
    target.mTv_common_right_create = null;
    target.mTv_common_right_edit = null;
    target.mTv_common_right_complete = null;
    target.mRv_appointment_date = null;
    target.mSdrv_appointment_list = null;
    target.mNsv_appointment = null;
    target.mLl_refresh_header = null;
    target.mLl_load_footer = null;
    target.mLl_empty_data = null;

    view2131298216.setOnClickListener(null);
    view2131298216 = null;
    view2131298217.setOnClickListener(null);
    view2131298217 = null;
    view2131298215.setOnClickListener(null);
    view2131298215 = null;
    view2131297254.setOnClickListener(null);
    view2131297254 = null;
  }
}
