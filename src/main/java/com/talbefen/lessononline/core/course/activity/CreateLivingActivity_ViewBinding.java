/*
 * Connects a CreateLivingActivity to its layout for ButterKnife. The constructor looks up fifteen
 * views by id, stores them in the activity's fields, and sends clicks on six views to the
 * activity's clickButton method. The six clickable views are also kept in this object's own fields
 * so that unbind can detach their listeners. Construction must come after the activity's content
 * view is set. unbind reverses both steps once, and a second unbind throws.
 */
package com.talbefen.lessononline.core.course.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class CreateLivingActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is null after unbind, and that is how a repeated unbind is detected.
   */
  private CreateLivingActivity target;

  /**
   * Clickable views kept only so unbind can clear their listeners. The three ll_ views and the
   * confirm button have no activity field of their own.
   */
  private View ivCommonLeftView;
  private View ivCreateLivingIconView;
  private View llCreateLivingTypeView;
  private View llCreateLivingClassifyView;
  private View llCreateLivingTimeView;
  private View btCreateLivingConfirmView;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * activity window.
   */
  @UiThread
  public CreateLivingActivity_ViewBinding(CreateLivingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateLivingActivity_ViewBinding(final CreateLivingActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, or a listener only.
    // findRequiredView fails with an exception whose message includes the description string when
    // the id is not in the layout, so a missing view stops binding at that point.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_common_left, "field 'mIv_common_left' and method 'clickButton'");
    // castView checks that the found view is an ImageView before it is stored. A view of another
    // type makes binding fail rather than leaving a wrongly typed field.
    target.mIv_common_left = Utils.castView(view, R.id.iv_common_left, "field 'mIv_common_left'", ImageView.class);
    ivCommonLeftView = view;
    // The debouncing listener ignores further clicks until the main thread has run again after a
    // handled one, so a fast double tap calls clickButton once. Every clickable view here shares
    // the same handler, which tells them apart by the view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    target.mTv_common_title = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTv_common_title'", TextView.class);
    target.mEt_create_living_introduce = Utils.findRequiredViewAsType(source, R.id.et_create_living_introduce, "field 'mEt_create_living_introduce'", EditText.class);
    target.mEt_create_living_title = Utils.findRequiredViewAsType(source, R.id.et_create_living_title, "field 'mEt_create_living_title'", EditText.class);
    target.mTv_create_living_type = Utils.findRequiredViewAsType(source, R.id.tv_create_living_type, "field 'mTv_create_living_type'", TextView.class);
    // Despite the tv prefix, the layout element with id tv_create_living_stock must be an
    // EditText, since that is the type asked for.
    target.mTv_create_living_stock = Utils.findRequiredViewAsType(source, R.id.tv_create_living_stock, "field 'mTv_create_living_stock'", EditText.class);
    target.mTv_create_living_classify1 = Utils.findRequiredViewAsType(source, R.id.tv_create_living_classify1, "field 'mTv_create_living_classify1'", TextView.class);
    target.mTv_create_living_classify2 = Utils.findRequiredViewAsType(source, R.id.tv_create_living_classify2, "field 'mTv_create_living_classify2'", TextView.class);
    target.mTv_create_living_classify3 = Utils.findRequiredViewAsType(source, R.id.tv_create_living_classify3, "field 'mTv_create_living_classify3'", TextView.class);
    target.mEt_create_living_price = Utils.findRequiredViewAsType(source, R.id.et_create_living_price, "field 'mEt_create_living_price'", EditText.class);
    target.mTv_create_living_start = Utils.findRequiredViewAsType(source, R.id.tv_create_living_start, "field 'mTv_create_living_start'", TextView.class);
    target.mTv_create_living_end = Utils.findRequiredViewAsType(source, R.id.tv_create_living_end, "field 'mTv_create_living_end'", TextView.class);
    // Filled from the id tv_create_living_duration and typed as EditText, so the field and the id
    // use different prefixes. Renaming either one must keep this pairing.
    target.mEt_create_living_duration = Utils.findRequiredViewAsType(source, R.id.tv_create_living_duration, "field 'mEt_create_living_duration'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_create_living_icon, "field 'mIv_create_living_icon' and method 'clickButton'");
    target.mIv_create_living_icon = Utils.castView(view, R.id.iv_create_living_icon, "field 'mIv_create_living_icon'", ImageView.class);
    ivCreateLivingIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    target.mTv_create_living_tips = Utils.findRequiredViewAsType(source, R.id.tv_create_living_tips, "field 'mTv_create_living_tips'", TextView.class);
    // This id and the three that follow bind a click handler only; no activity field receives the
    // view.
    view = Utils.findRequiredView(source, R.id.ll_create_living_type, "method 'clickButton'");
    llCreateLivingTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_create_living_classify, "method 'clickButton'");
    llCreateLivingClassifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_create_living_time, "method 'clickButton'");
    llCreateLivingTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_create_living_confirm, "method 'clickButton'");
    btCreateLivingConfirmView = view;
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
    // Reads the target into a local and clears the field first, so a second unbind finds null and
    // throws instead of clearing twice.
    CreateLivingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field lets the activity drop its references to the layout once the
    // bindings are cleared.
    target.mIv_common_left = null;
    target.mTv_common_title = null;
    target.mEt_create_living_introduce = null;
    target.mEt_create_living_title = null;
    target.mTv_create_living_type = null;
    target.mTv_create_living_stock = null;
    target.mTv_create_living_classify1 = null;
    target.mTv_create_living_classify2 = null;
    target.mTv_create_living_classify3 = null;
    target.mEt_create_living_price = null;
    target.mTv_create_living_start = null;
    target.mTv_create_living_end = null;
    target.mEt_create_living_duration = null;
    target.mIv_create_living_icon = null;
    target.mTv_create_living_tips = null;

    // The anonymous listeners hold the activity, so removing them stops the views from keeping the
    // activity reachable.
    ivCommonLeftView.setOnClickListener(null);
    ivCommonLeftView = null;
    ivCreateLivingIconView.setOnClickListener(null);
    ivCreateLivingIconView = null;
    llCreateLivingTypeView.setOnClickListener(null);
    llCreateLivingTypeView = null;
    llCreateLivingClassifyView.setOnClickListener(null);
    llCreateLivingClassifyView = null;
    llCreateLivingTimeView.setOnClickListener(null);
    llCreateLivingTimeView = null;
    btCreateLivingConfirmView.setOnClickListener(null);
    btCreateLivingConfirmView = null;
  }
}
