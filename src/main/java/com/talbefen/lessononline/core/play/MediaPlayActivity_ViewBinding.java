/*
 * Wires a MediaPlayActivity to its layout with ButterKnife. The constructor looks up each required
 * view by id and casts it into the matching target field. Click views also get a debouncing
 * listener that forwards to target.clickButton. Views with a listener are kept in this object's
 * own fields, so unbind can detach those listeners even where the target has no field for the
 * view. The constructor runs on the UI thread once the layout exists, and unbind may run only
 * once, since a second call throws.
 */
package com.talbefen.lessononline.core.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class MediaPlayActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. Unbind sets it to null, which is how a repeat unbind is
   * detected.
   */
  private MediaPlayActivity target;

  /**
   * View handles kept only so unbind can remove click listeners. Each listener captures the
   * target, so a listener left in place would keep the activity reachable through its view.
   */
  private View viewIvBack;

  private View viewTvTab0;

  private View viewTvTab1;

  private View viewTvTab2;

  private View viewTvTab3;

  private View viewTvAddOrStudy;

  private View viewIvMediaPlay;

  private View viewIvFullscreen;

  private View viewTvBuy;

  private View viewTvStartLiving;

  private View viewTvShare;

  private View viewLlMessage;

  private View viewLlCall;

  private View viewLlCollection;

  private View viewLlOriginalBuy;

  private View viewLlGrouyBuy;

  /**
   * Binds against the window's decor view, so ids are searched across the whole window. The
   * content view must already be set, or the first lookup (iv_back) fails with an exception.
   */
  @UiThread
  public MediaPlayActivity_ViewBinding(MediaPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Runs the lookups in a fixed order. If an id is absent or a view has the wrong type,
   * ButterKnife throws IllegalStateException and the constructor stops midway. Fields and
   * listeners bound so far stay in place, and no Unbinder is returned to call unbind on.
   */
  @UiThread
  public MediaPlayActivity_ViewBinding(final MediaPlayActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message, naming the field and the method
    // that needed this view.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIv_back' and method 'clickButton'");
    target.mIv_back = Utils.castView(view, R.id.iv_back, "field 'mIv_back'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has re-enabled
    // clicks after the previous one. That gate is shared by all such listeners, so two quick taps
    // on different bound views can yield a single clickButton call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every bound click, from the back icon to the group-buy row, ends in this same
        // clickButton method with the tapped view as argument. The activity can only tell them
        // apart by that view, here the one with id R.id.tv_tab0.
        target.clickButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab0, "field 'mTv_tab0' and method 'clickButton'");
    target.mTv_tab0 = Utils.castView(view, R.id.tv_tab0, "field 'mTv_tab0'", TextView.class);
    viewTvTab0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab1, "field 'mTv_tab1' and method 'clickButton'");
    target.mTv_tab1 = Utils.castView(view, R.id.tv_tab1, "field 'mTv_tab1'", TextView.class);
    viewTvTab1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab2, "field 'mTv_tab2' and method 'clickButton'");
    target.mTv_tab2 = Utils.castView(view, R.id.tv_tab2, "field 'mTv_tab2'", TextView.class);
    viewTvTab2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab3, "field 'mTv_tab3' and method 'clickButton'");
    target.mTv_tab3 = Utils.castView(view, R.id.tv_tab3, "field 'mTv_tab3'", TextView.class);
    viewTvTab3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickButton(v);
      }
    });
    // Views from here to the next listener are only assigned. With no listener they need no handle
    // field, and unbind just nulls their target field.
    target.mLl_tab0 = Utils.findRequiredViewAsType(source, R.id.ll_tab0, "field 'mLl_tab0'", LinearLayout.class);
    target.mFl_tab1 = Utils.findRequiredViewAsType(source, R.id.fl_tab1, "field 'mFl_tab1'", FrameLayout.class);
    target.mFl_tab2 = Utils.findRequiredViewAsType(source, R.id.fl_tab2, "field 'mFl_tab2'", FrameLayout.class);
    target.mFl_tab3 = Utils.findRequiredViewAsType(source, R.id.fl_tab3, "field 'mFl_tab3'", FrameLayout.class);
    target.mLl_bottom_function = Utils.findRequiredViewAsType(source, R.id.ll_bottom_function, "field 'mLl_bottom_function'", LinearLayout.class);
    target.mTv_lesson_title = Utils.findRequiredViewAsType(source, R.id.tv_lesson_title, "field 'mTv_lesson_title'", TextView.class);
    target.mTv_current_price = Utils.findRequiredViewAsType(source, R.id.tv_current_price, "field 'mTv_current_price'", TextView.class);
    target.mTv_old_price = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'mTv_old_price'", TextView.class);
    target.mTv_group_num = Utils.findRequiredViewAsType(source, R.id.tv_group_num, "field 'mTv_group_num'", TextView.class);
    target.mIv_teacher_avatar = Utils.findRequiredViewAsType(source, R.id.iv_teacher_avatar, "field 'mIv_teacher_avatar'", ImageView.class);
    target.mIv_is_org = Utils.findRequiredViewAsType(source, R.id.iv_is_org, "field 'mIv_is_org'", ImageView.class);
    target.mTv_teacher_name = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'mTv_teacher_name'", TextView.class);
    target.mTv_teacher_info = Utils.findRequiredViewAsType(source, R.id.tv_teacher_info, "field 'mTv_teacher_info'", TextView.class);
    target.mTv_lesson_introduce = Utils.findRequiredViewAsType(source, R.id.tv_lesson_introduce, "field 'mTv_lesson_introduce'", TextView.class);
    target.mIv_collection = Utils.findRequiredViewAsType(source, R.id.iv_collection, "field 'mIv_collection'", ImageView.class);
    target.mTv_collection = Utils.findRequiredViewAsType(source, R.id.tv_collection, "field 'mTv_collection'", TextView.class);
    // Like iv_back, this view is both assigned to a target field and given a listener, so it
    // appears in both halves of unbind.
    view = Utils.findRequiredView(source, R.id.tv_add_or_study, "field 'mTv_add_or_study' and method 'clickButton'");
    target.mTv_add_or_study = Utils.castView(view, R.id.tv_add_or_study, "field 'mTv_add_or_study'", TextView.class);
    viewTvAddOrStudy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_media_play, "field 'mIv_media_play' and method 'clickButton'");
    target.mIv_media_play = Utils.castView(view, R.id.iv_media_play, "field 'mIv_media_play'", ImageView.class);
    viewIvMediaPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickButton(v);
      }
    });
    target.mIv_video_icon = Utils.findRequiredViewAsType(source, R.id.iv_video_icon, "field 'mIv_video_icon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_fullscreen, "field 'mIv_fullscreen' and method 'clickButton'");
    target.mIv_fullscreen = Utils.castView(view, R.id.iv_fullscreen, "field 'mIv_fullscreen'", ImageView.class);
    viewIvFullscreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickButton(v);
      }
    });
    target.mTv_actual_money = Utils.findRequiredViewAsType(source, R.id.tv_actual_money, "field 'mTv_actual_money'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'mTv_buy' and method 'clickButton'");
    target.mTv_buy = Utils.castView(view, R.id.tv_buy, "field 'mTv_buy'", TextView.class);
    viewTvBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickButton(v);
      }
    });
    target.mLl_tab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'mLl_tab'", LinearLayout.class);
    target.mLl_living = Utils.findRequiredViewAsType(source, R.id.ll_living, "field 'mLl_living'", LinearLayout.class);
    target.mTv_living_content = Utils.findRequiredViewAsType(source, R.id.tv_living_content, "field 'mTv_living_content'", TextView.class);
    target.mTv_living_end_time = Utils.findRequiredViewAsType(source, R.id.tv_living_end_time, "field 'mTv_living_end_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_start_living, "field 'mTv_start_living' and method 'clickButton'");
    target.mTv_start_living = Utils.castView(view, R.id.tv_start_living, "field 'mTv_start_living'", TextView.class);
    viewTvStartLiving = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickButton(v);
      }
    });
    target.mTv_group_buy = Utils.findRequiredViewAsType(source, R.id.tv_group_buy, "field 'mTv_group_buy'", TextView.class);
    target.mLl_group_buy = Utils.findRequiredViewAsType(source, R.id.ll_group_buy, "field 'mLl_group_buy'", LinearLayout.class);
    target.mRl_play_gif = Utils.findRequiredViewAsType(source, R.id.rl_play_gif, "field 'mRl_play_gif'", RelativeLayout.class);
    target.mIv_play_gif = Utils.findRequiredViewAsType(source, R.id.iv_play_gif, "field 'mIv_play_gif'", ImageView.class);
    target.mTv_original_money = Utils.findRequiredViewAsType(source, R.id.tv_original_money, "field 'mTv_original_money'", TextView.class);
    target.mTv_group_money = Utils.findRequiredViewAsType(source, R.id.tv_group_money, "field 'mTv_group_money'", TextView.class);
    // From here on, views get a listener but no target field. The local handle field is the only
    // reference that lets unbind reach them to remove the listener.
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'clickButton'");
    viewTvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_message, "method 'clickButton'");
    viewLlMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_call, "method 'clickButton'");
    viewLlCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_collection, "method 'clickButton'");
    viewLlCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_original_buy, "method 'clickButton'");
    viewLlOriginalBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_grouy_buy, "method 'clickButton'");
    viewLlGrouyBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickButton(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaPlayActivity target = this.target;
    // Reading and clearing this.target first makes a second unbind throw here. Otherwise it would
    // go on to call setOnClickListener on handle fields that the first call already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls only the fields the constructor assigned. The views stay in the layout, so this drops
    // the activity's references, not the views themselves.
    target.mIv_back = null;
    target.mTv_tab0 = null;
    target.mTv_tab1 = null;
    target.mTv_tab2 = null;
    target.mTv_tab3 = null;
    target.mLl_tab0 = null;
    target.mFl_tab1 = null;
    target.mFl_tab2 = null;
    target.mFl_tab3 = null;
    target.mLl_bottom_function = null;
    target.mTv_lesson_title = null;
    target.mTv_current_price = null;
    target.mTv_old_price = null;
    target.mTv_group_num = null;
    target.mIv_teacher_avatar = null;
    target.mIv_is_org = null;
    target.mTv_teacher_name = null;
    target.mTv_teacher_info = null;
    target.mTv_lesson_introduce = null;
    target.mIv_collection = null;
    target.mTv_collection = null;
    target.mTv_add_or_study = null;
    target.mIv_media_play = null;
    target.mIv_video_icon = null;
    target.mIv_fullscreen = null;
    target.mTv_actual_money = null;
    target.mTv_buy = null;
    target.mLl_tab = null;
    target.mLl_living = null;
    target.mTv_living_content = null;
    target.mTv_living_end_time = null;
    target.mTv_start_living = null;
    target.mTv_group_buy = null;
    target.mLl_group_buy = null;
    target.mRl_play_gif = null;
    target.mIv_play_gif = null;
    target.mTv_original_money = null;
    target.mTv_group_money = null;

    // Each listener is removed before its handle is dropped, because the handle is needed for that
    // call. Swapping the two lines would throw a NullPointerException.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvTab0.setOnClickListener(null);
    viewTvTab0 = null;
    viewTvTab1.setOnClickListener(null);
    viewTvTab1 = null;
    viewTvTab2.setOnClickListener(null);
    viewTvTab2 = null;
    viewTvTab3.setOnClickListener(null);
    viewTvTab3 = null;
    viewTvAddOrStudy.setOnClickListener(null);
    viewTvAddOrStudy = null;
    viewIvMediaPlay.setOnClickListener(null);
    viewIvMediaPlay = null;
    viewIvFullscreen.setOnClickListener(null);
    viewIvFullscreen = null;
    viewTvBuy.setOnClickListener(null);
    viewTvBuy = null;
    viewTvStartLiving.setOnClickListener(null);
    viewTvStartLiving = null;
    viewTvShare.setOnClickListener(null);
    viewTvShare = null;
    viewLlMessage.setOnClickListener(null);
    viewLlMessage = null;
    viewLlCall.setOnClickListener(null);
    viewLlCall = null;
    viewLlCollection.setOnClickListener(null);
    viewLlCollection = null;
    viewLlOriginalBuy.setOnClickListener(null);
    viewLlOriginalBuy = null;
    viewLlGrouyBuy.setOnClickListener(null);
    viewLlGrouyBuy = null;
  }
}
