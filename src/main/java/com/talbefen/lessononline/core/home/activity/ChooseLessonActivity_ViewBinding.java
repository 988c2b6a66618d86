/*
 * Binds ChooseLessonActivity's tab grid and list fields to their views and routes clicks on the
 * back icon to clickButton; unbind reverses these steps.
 */
package com.talbefen.lessononline.core.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class ChooseLessonActivity_ViewBinding implements Unbinder {
  private ChooseLessonActivity target;

  private View viewIvBack;

  @UiThread
  public ChooseLessonActivity_ViewBinding(ChooseLessonActivity target) {
    // Uses the window's decor view as the root for every ID lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseLessonActivity_ViewBinding(final ChooseLessonActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is missing or the view has another type, and the
    // quoted field name goes into the message.
    target.mGv_tab = Utils.findRequiredViewAsType(source, R.id.gv_tab, "field 'mGv_tab'", GridView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickButton'");
    viewIvBack = view;
    // The debouncing listener drops repeat clicks that arrive before the first one has been
    // handled.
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
    ChooseLessonActivity target = this.target;
    // Clearing target first means a second unbind call throws instead of repeating the teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGv_tab = null;
    target.mRecyclerView = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
