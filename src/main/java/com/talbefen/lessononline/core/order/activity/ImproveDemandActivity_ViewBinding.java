/*
 * Connects ImproveDemandActivity's annotated fields and click methods to views found under a root
 * view, and undoes that in unbind. The constructor looks up each required view by id and stores it
 * in the target's field. For the three clickable views it installs a debouncing listener that
 * calls the matching activity method. Each clickable view is also kept in its own field so unbind
 * can remove its listener later.
 */
package com.talbefen.lessononline.core.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class ImproveDemandActivity_ViewBinding implements Unbinder {
  private ImproveDemandActivity target;

  private View view2131298161;

  private View view2131296342;

  private View view2131296337;

  @UiThread
  public ImproveDemandActivity_ViewBinding(ImproveDemandActivity target) {
    // The one-argument form uses the window's decor view as the root, so it must run after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImproveDemandActivity_ViewBinding(final ImproveDemandActivity target, View source) {
    this.target = target;

    View view;
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.inputEditText = Utils.findRequiredViewAsType(source, R.id.activity_demand_improve_input_editText, "field 'inputEditText'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_demand_improve_recyclerView, "field 'recyclerView'", RecyclerView.class);
    // title_text is both a bound field and a click target, so it is found once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.title_text, "field 'titleText' and method 'onViewClicked'");
    target.titleText = Utils.castView(view, R.id.title_text, "field 'titleText'", TextView.class);
    view2131298161 = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled, which
    // limits duplicate confirm taps from starting a second upload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_demand_improve_voice, "method 'onActivityDemandImproveVoiceClicked'");
    view2131296342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActivityDemandImproveVoiceClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_demand_improve_image, "method 'onActivityDemandImproveImageClicked'");
    view2131296337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActivityDemandImproveImageClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImproveDemandActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.inputEditText = null;
    target.recyclerView = null;
    target.titleText = null;

    // Listeners are removed so these views stop referring back to the activity.
    view2131298161.setOnClickListener(null);
    view2131298161 = null;
    view2131296342.setOnClickListener(null);
    view2131296342 = null;
    view2131296337.setOnClickListener(null);
    view2131296337 = null;
  }
}
