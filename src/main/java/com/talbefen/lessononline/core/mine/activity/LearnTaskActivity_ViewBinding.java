/*
 * Wires LearnTaskActivity's annotated fields and its back-button click to views found in the
 * activity's window, and undoes that wiring on unbind. The constructor fills the title and list
 * fields and routes clicks on iv_common_left through a debouncing listener to target.onClick.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class LearnTaskActivity_ViewBinding implements Unbinder {
  private LearnTaskActivity target;

  private View view2131297254;

  @UiThread
  public LearnTaskActivity_ViewBinding(LearnTaskActivity target) {
    // The one-argument form searches the whole decor view of the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LearnTaskActivity_ViewBinding(final LearnTaskActivity target, View source) {
    this.target = target;

    View view;
    target.mTv_common_title = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTv_common_title'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    // The findRequired helpers throw if a view is missing, naming the field or method in the
    // message.
    view = Utils.findRequiredView(source, R.id.iv_common_left, "method 'onClick'");
    view2131297254 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LearnTaskActivity target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTv_common_title = null;
    target.listView = null;

    // Clearing the listener removes the click path back into the activity.
    view2131297254.setOnClickListener(null);
    view2131297254 = null;
  }
}
