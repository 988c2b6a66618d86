package com.talbefen.lessononline.core.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class DemandDetailActivity_ViewBinding implements Unbinder {
  private DemandDetailActivity target;

  private View introView;
  private View addView;
  private View closeView;
  private View showView;

  @UiThread
  public DemandDetailActivity_ViewBinding(DemandDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DemandDetailActivity_ViewBinding(final DemandDetailActivity target, View source) {
    this.target = target;

    View view;
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.stateTextView = Utils.findRequiredViewAsType(source, R.id.demand_detail_state_textView, "field 'stateTextView'", TextView.class);
    target.numTextView = Utils.findRequiredViewAsType(source, R.id.demand_detail_num_textView, "field 'numTextView'", TextView.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.demand_detail_price_textView, "field 'priceTextView'", TextView.class);
    target.cateTextView = Utils.findRequiredViewAsType(source, R.id.demand_detail_cate_textView, "field 'cateTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.demand_detail_intro_textView, "field 'introTextView' and method 'onDemandDetailIntroTextViewClicked'");
    target.introTextView = Utils.castView(view, R.id.demand_detail_intro_textView, "field 'introTextView'", TextView.class);
    introView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDemandDetailIntroTextViewClicked();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_demand_detail_recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.demand_detail_add_textView, "method 'onDemandDetailAddTextViewClicked'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDemandDetailAddTextViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.demand_detail_close_textView, "method 'onDemandDetailCloseTextViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDemandDetailCloseTextViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_demand_detail_show_button, "method 'onDemandDetailShowButtonClicked'");
    showView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDemandDetailShowButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DemandDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.stateTextView = null;
    target.numTextView = null;
    target.priceTextView = null;
    target.cateTextView = null;
    target.introTextView = null;
    target.recyclerView = null;

    introView.setOnClickListener(null);
    introView = null;
    addView.setOnClickListener(null);
    addView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    showView.setOnClickListener(null);
    showView = null;
  }
}
