/*
 * Connects ReportActivity's annotated fields and click methods to views in its layout. The
 * constructor looks up each view by id, casting it to the field's type, and fails with a message
 * naming the field or method if the view is missing. The image view and the commit button get
 * debouncing click listeners that call the activity's handlers. unbind clears the fields and
 * listeners and throws if called a second time.
 */
package com.talbefen.lessononline.core.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View view2131296387;

  private View view2131296385;

  @UiThread
  public ReportActivity_ViewBinding(ReportActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set, as
    // ReportActivity does by calling setContentView before bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_report_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.contentEditText = Utils.findRequiredViewAsType(source, R.id.activity_report_content_editText, "field 'contentEditText'", EditText.class);
    // The image view is looked up once and serves both as the reportImageView field and as the
    // picker's click source.
    view = Utils.findRequiredView(source, R.id.activity_report_imageView, "field 'reportImageView' and method 'onActivityReportImageViewClicked'");
    target.reportImageView = Utils.castView(view, R.id.activity_report_imageView, "field 'reportImageView'", ImageView.class);
    view2131296387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActivityReportImageViewClicked();
      }
    });
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.activity_report_phone_editText, "field 'phoneEditText'", EditText.class);
    // The commit button gets only a click listener and no field.
    view = Utils.findRequiredView(source, R.id.activity_report_commit_button, "method 'onActivityReportCommitButtonClicked'");
    view2131296385 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActivityReportCommitButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportActivity target = this.target;
    // target being null marks bindings already released, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.recyclerView = null;
    target.contentEditText = null;
    target.reportImageView = null;
    target.phoneEditText = null;

    view2131296387.setOnClickListener(null);
    view2131296387 = null;
    view2131296385.setOnClickListener(null);
    view2131296385 = null;
  }
}
