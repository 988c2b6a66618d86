/*
 * ButterKnife binding for the about screen. The constructor stores the title TextView into the
 * activity's field and attaches a debounced click listener to the back icon that forwards to
 * clickButton. unbind reverses both steps. A second call to unbind throws because the stored
 * target has already been cleared.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class AboutLessonOnlineActivity_ViewBinding implements Unbinder {
  private AboutLessonOnlineActivity target;

  private View commonLeftView;

  @UiThread
  public AboutLessonOnlineActivity_ViewBinding(AboutLessonOnlineActivity target) {
    // The one-argument form uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutLessonOnlineActivity_ViewBinding(final AboutLessonOnlineActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTv_common_title = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTv_common_title'", TextView.class);
    // Only the click is bound here; no field holds the back icon, so the view is kept in
    // commonLeftView for unbind.
    view = Utils.findRequiredView(source, R.id.iv_common_left, "method 'clickButton'");
    commonLeftView = view;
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
    AboutLessonOnlineActivity target = this.target;
    // target is nulled at the start of the first unbind, which is what makes any later call land
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTv_common_title = null;

    commonLeftView.setOnClickListener(null);
    commonLeftView = null;
  }
}
