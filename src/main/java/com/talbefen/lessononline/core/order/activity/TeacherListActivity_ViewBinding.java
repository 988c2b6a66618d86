/*
 * Binds TeacherListActivity's title and list views by id, failing with a message naming the field
 * if either is missing from the layout. No click handlers are attached. unbind nulls both fields
 * and throws if called again after the bindings are cleared.
 */
package com.talbefen.lessononline.core.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class TeacherListActivity_ViewBinding implements Unbinder {
  private TeacherListActivity target;

  @UiThread
  public TeacherListActivity_ViewBinding(TeacherListActivity target) {
    // Uses the window's decor view as root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeacherListActivity_ViewBinding(TeacherListActivity target, View source) {
    this.target = target;

    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_teacher_list_recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherListActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.recyclerView = null;
  }
}
