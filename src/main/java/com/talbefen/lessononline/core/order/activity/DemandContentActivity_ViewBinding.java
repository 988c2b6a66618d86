/*
 * Wires DemandContentActivity's three view fields and its improve-link click handler from a root
 * view; unbind clears them and detaches the listener.
 */
package com.talbefen.lessononline.core.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class DemandContentActivity_ViewBinding implements Unbinder {
  private DemandContentActivity target;

  /**
   * Kept only so that unbind can remove the click listener.
   */
  private View view2131296341;

  @UiThread
  public DemandContentActivity_ViewBinding(DemandContentActivity target) {
    // The root is the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DemandContentActivity_ViewBinding(final DemandContentActivity target, View source) {
    this.target = target;

    View view;
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_demand_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.improveLayout = Utils.findRequiredViewAsType(source, R.id.activity_demand_improve_layout, "field 'improveLayout'", LinearLayout.class);
    // The improve text view has no field; only its click is bound, and this call throws if the
    // layout lacks it.
    view = Utils.findRequiredView(source, R.id.activity_demand_improve_textView, "method 'onViewClicked'");
    view2131296341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DemandContentActivity target = this.target;
    // Calling unbind twice throws; after the first call the activity's view fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.recyclerView = null;
    target.improveLayout = null;

    view2131296341.setOnClickListener(null);
    view2131296341 = null;
  }
}
