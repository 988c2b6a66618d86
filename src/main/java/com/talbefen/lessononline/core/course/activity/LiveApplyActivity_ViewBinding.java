/*
 * Butter Knife binding for LiveApplyActivity. It finds the required views by id under the given
 * root, assigns them to the activity's fields, and routes clicks on the next button, checkbox and
 * agreement text to the matching handlers. It keeps those views so unbind can detach the
 * listeners, then clears the fields and the target.
 */
package com.talbefen.lessononline.core.course.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class LiveApplyActivity_ViewBinding implements Unbinder {
  private LiveApplyActivity target;

  private View nextButtonView;
  private View checkboxView;
  private View dealView;

  /**
   * Binds against the window's decor view, so the activity's setContentView must run before this
   * constructor.
   */
  @UiThread
  public LiveApplyActivity_ViewBinding(LiveApplyActivity aty) {
    this(aty, aty.getWindow().getDecorView());
  }

  @UiThread
  public LiveApplyActivity_ViewBinding(final LiveApplyActivity target, View view) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or has another type; the string names the
    // field in that error.
    target.titleName = Utils.findRequiredViewAsType(view, R.id.title_name, "field 'titleName'", TextView.class);
    target.numTextView = Utils.findRequiredViewAsType(view, R.id.activity_live_apply_num_textView, "field 'numTextView'", TextView.class);
    // A single lookup serves both the field and the click handler; castView then checks that the
    // view is a Button.
    View nextButtonView = Utils.findRequiredView(view, R.id.activity_live_apply_next_button, "field 'nextButton' and method 'onActivityLiveApplyNextButtonClicked'");
    target.nextButton = Utils.castView(nextButtonView, R.id.activity_live_apply_next_button, "field 'nextButton'", Button.class);
    this.nextButtonView = nextButtonView;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
    // cleared, so a quick double tap runs the handler once.
    nextButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActivityLiveApplyNextButtonClicked();
      }
    });
    View checkboxView = Utils.findRequiredView(view, R.id.activity_live_apply_checkbox, "field 'checkbox' and method 'onActivityLiveApplyCheckboxClicked'");
    target.checkbox = Utils.castView(checkboxView, R.id.activity_live_apply_checkbox, "field 'checkbox'", CheckBox.class);
    this.checkboxView = checkboxView;
    checkboxView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActivityLiveApplyCheckboxClicked();
      }
    });
    // The agreement text gets only a click handler and no field.
    View dealView = Utils.findRequiredView(view, R.id.activity_live_apply_deal_textView, "method 'onActivityLiveApplyDealClicked'");
    this.dealView = dealView;
    dealView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActivityLiveApplyDealClicked();
      }
    });
  }

  /**
   * Clears the fields and listeners. A second call finds target null and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    LiveApplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.numTextView = null;
    target.nextButton = null;
    target.checkbox = null;

    // Removing the listeners stops the views from holding the old activity through the handler
    // closures.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    checkboxView.setOnClickListener(null);
    checkboxView = null;
    dealView.setOnClickListener(null);
    dealView = null;
  }
}
