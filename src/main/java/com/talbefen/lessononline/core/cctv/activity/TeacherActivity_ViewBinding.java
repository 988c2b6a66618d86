/*
 * Connects a TeacherActivity to its views and click handlers. The constructor looks up each view
 * by resource id under one root view and stores it in the activity's field, casting it to the
 * declared widget type where the field needs one. For clickable views it also attaches a
 * debouncing listener that forwards the click to a no-argument activity method. Each clicked view
 * is also kept in this object's own fields, so unbind can detach the listeners even for views the
 * activity never stores, such as close, start, stop, undo and clear. unbind clears the activity's
 * fields, removes each of these listeners and drops the activity, and calling it a second time
 * throws.
 */
package com.talbefen.lessononline.core.cctv.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

import eightbitlab.com.blurview.BlurView;

/**
 * Holds strong references to the activity and to every click-target view until unbind runs;
 * nothing else in the class releases them.
 */
public class TeacherActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and the null check there uses that to reject a second call.
   */
  private TeacherActivity target;

  /**
   * Each view* field keeps the exact view a listener was attached to, apart from the activity's
   * fields, so unbind can reach it even when the activity has no field for it or has reassigned
   * its own field.
   */
  private View viewClassUserList;

  private View viewFollow;

  private View viewCamera;

  private View viewMic;

  private View viewClickDismissChat;

  private View viewChatImgFullscreenLayout;

  private View viewClose;

  private View viewBlurDoc;

  private View viewBlurUpdateImg;

  private View viewBlurNamed;

  private View viewBlurLayout;

  private View viewBlurSetting;

  private View viewSwitchLayout;

  private View viewMore;

  private View viewDrawPaint;

  private View viewDocBack;

  private View viewDocForward;

  private View viewVideoController;

  private View viewDrawTbc;

  private View viewRecorder;

  private View viewChat;

  private View viewStart;

  private View viewStop;

  private View viewDrawUndo;

  private View viewDrawClear;

  private View viewBlurClickable;

  private View viewChatSend;

  private View viewChatOpenImg;

  /**
   * Uses the window's decor view as the search root, so the activity's layout has to be in place
   * before this runs, or the required lookups in the other constructor throw.
   */
  @UiThread
  public TeacherActivity_ViewBinding(TeacherActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeacherActivity_ViewBinding(final TeacherActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view between its lookup, the optional cast and
    // the listener setup.
    View view;
    // findRequiredViewAsType finds the id and casts in one step. The quoted text only appears in
    // the exception message when the view is missing or has another type.
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.id_teacher_top_layout, "field 'mTopLayout'", RelativeLayout.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.id_teacher_bottom_layout, "field 'mBottomLayout'", LinearLayout.class);
    // mClassMsg is stored as a plain View, so unlike the buttons below no castView call follows.
    view = Utils.findRequiredView(source, R.id.id_teacher_class_user_list, "field 'mClassMsg' and method 'classUserList'");
    target.mClassMsg = view;
    viewClassUserList = view;
    // DebouncingOnClickListener drops a click that arrives before the previously accepted click
    // has been re-enabled, so a fast double tap runs classUserList once. That gate is shared by
    // all debouncing listeners, not just this one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler takes no argument, so the clicked view v is not passed on. The method is
        // reached through target, which the anonymous listener captures.
        target.classUserList();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_follow, "field 'mFollow' and method 'follow'");
    // castView reuses the view already found instead of searching again, and throws with the given
    // description if it is not an ImageButton.
    target.mFollow = Utils.castView(view, R.id.id_teacher_follow, "field 'mFollow'", ImageButton.class);
    viewFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.follow();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_camera, "field 'mCamera' and method 'camera'");
    target.mCamera = Utils.castView(view, R.id.id_teacher_camera, "field 'mCamera'", ImageButton.class);
    viewCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.camera();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_mic, "field 'mMic' and method 'toggleMic'");
    target.mMic = Utils.castView(view, R.id.id_teacher_mic, "field 'mMic'", ImageButton.class);
    viewMic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleMic();
      }
    });
    // A FrameLayout bound both as a field and as a click target. Clicks anywhere on it call
    // clickDismissChatLayout.
    view = Utils.findRequiredView(source, R.id.id_teacher_click_dismiss_chat, "field 'mClickDismissChatLayout' and method 'clickDismissChatLayout'");
    target.mClickDismissChatLayout = Utils.castView(view, R.id.id_teacher_click_dismiss_chat, "field 'mClickDismissChatLayout'", FrameLayout.class);
    viewClickDismissChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDismissChatLayout();
      }
    });
    // These five views get fields only and no listener, so they need no view* field and no cleanup
    // beyond being nulled on the activity.
    target.mChatLayout = Utils.findRequiredViewAsType(source, R.id.id_teacher_chat_layout, "field 'mChatLayout'", RelativeLayout.class);
    target.mChatList = Utils.findRequiredViewAsType(source, R.id.id_teacher_chat_list, "field 'mChatList'", RecyclerView.class);
    target.mChatInput = Utils.findRequiredViewAsType(source, R.id.id_teacher_chat_input, "field 'mChatInput'", EditText.class);
    target.mStartLayout = Utils.findRequiredViewAsType(source, R.id.id_teacher_start_layout, "field 'mStartLayout'", RelativeLayout.class);
    target.mStopLayout = Utils.findRequiredViewAsType(source, R.id.id_teacher_stop_layout, "field 'mStopLayout'", LinearLayout.class);
    // The full-screen image layout is itself the click target, so a tap anywhere on it calls
    // dismissChatImage, while mChatImage inside it gets no handler of its own.
    view = Utils.findRequiredView(source, R.id.id_teacher_chat_img_fullscreen_layout, "field 'mChatImageLayout' and method 'dismissChatImage'");
    target.mChatImageLayout = Utils.castView(view, R.id.id_teacher_chat_img_fullscreen_layout, "field 'mChatImageLayout'", RelativeLayout.class);
    viewChatImgFullscreenLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismissChatImage();
      }
    });
    target.mChatImage = Utils.findRequiredViewAsType(source, R.id.id_teacher_chat_img, "field 'mChatImage'", ImageView.class);
    // mBlurView and mBlurRoot are only assigned. No blur setup happens in this binding.
    target.mBlurView = Utils.findRequiredViewAsType(source, R.id.id_teacher_blur_view, "field 'mBlurView'", BlurView.class);
    target.mBlurRoot = Utils.findRequiredViewAsType(source, R.id.id_teacher_blur_root, "field 'mBlurRoot'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.id_teacher_blur_doc, "field 'mBlurDoc' and method 'goDoc'");
    target.mBlurDoc = Utils.castView(view, R.id.id_teacher_blur_doc, "field 'mBlurDoc'", ImageButton.class);
    viewBlurDoc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goDoc();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_blur_update_img, "field 'mBlurUpdateImg' and method 'updateImg'");
    target.mBlurUpdateImg = Utils.castView(view, R.id.id_teacher_blur_update_img, "field 'mBlurUpdateImg'", ImageButton.class);
    viewBlurUpdateImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.updateImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_blur_named, "field 'mBlurNamed' and method 'goRoll'");
    target.mBlurNamed = Utils.castView(view, R.id.id_teacher_blur_named, "field 'mBlurNamed'", ImageButton.class);
    viewBlurNamed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goRoll();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_blur_layout, "field 'mBlurLayout' and method 'goLayout'");
    target.mBlurLayout = Utils.castView(view, R.id.id_teacher_blur_layout, "field 'mBlurLayout'", ImageButton.class);
    viewBlurLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_blur_setting, "field 'mBlurSetting' and method 'goSetting'");
    target.mBlurSetting = Utils.castView(view, R.id.id_teacher_blur_setting, "field 'mBlurSetting'", ImageButton.class);
    viewBlurSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goSetting();
      }
    });
    // The id_teacher_switch_layout view becomes mSwitchSpeak and calls goSwitchSpeak, while the
    // field used for unbinding keeps the id-based name viewSwitchLayout.
    view = Utils.findRequiredView(source, R.id.id_teacher_switch_layout, "field 'mSwitchSpeak' and method 'goSwitchSpeak'");
    target.mSwitchSpeak = Utils.castView(view, R.id.id_teacher_switch_layout, "field 'mSwitchSpeak'", ImageButton.class);
    viewSwitchLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goSwitchSpeak();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_more, "field 'mMoreBtn' and method 'more'");
    target.mMoreBtn = Utils.castView(view, R.id.id_teacher_more, "field 'mMoreBtn'", ImageButton.class);
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.more();
      }
    });
    // mDrawLayout is read from id_teacher_drag_child, so renaming that id in the layout means
    // changing this line, not one matching the field name.
    target.mDrawLayout = Utils.findRequiredViewAsType(source, R.id.id_teacher_drag_child, "field 'mDrawLayout'", LinearLayout.class);
    target.mPageChangeLayout = Utils.findRequiredViewAsType(source, R.id.id_teacher_page_change_layout, "field 'mPageChangeLayout'", LinearLayout.class);
    target.mDocIndex = Utils.findRequiredViewAsType(source, R.id.id_teacher_doc_index, "field 'mDocIndex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_teacher_draw_paint, "field 'mDrawPaint' and method 'showDrawStyle'");
    target.mDrawPaint = Utils.castView(view, R.id.id_teacher_draw_paint, "field 'mDrawPaint'", ImageButton.class);
    viewDrawPaint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDrawStyle();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_doc_back, "field 'mDocBack' and method 'docBack'");
    target.mDocBack = Utils.castView(view, R.id.id_teacher_doc_back, "field 'mDocBack'", ImageButton.class);
    viewDocBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.docBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_doc_forward, "field 'mDocForward' and method 'docForward'");
    target.mDocForward = Utils.castView(view, R.id.id_teacher_doc_forward, "field 'mDocForward'", ImageButton.class);
    viewDocForward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.docForward();
      }
    });
    // Every tap goes to the same showOrDismissVideos method. Which of the two actions happens is
    // decided by the activity, not here.
    view = Utils.findRequiredView(source, R.id.id_teacher_video_controller, "field 'mVideoController' and method 'showOrDismissVideos'");
    target.mVideoController = Utils.castView(view, R.id.id_teacher_video_controller, "field 'mVideoController'", ImageButton.class);
    viewVideoController = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showOrDismissVideos();
      }
    });
    // mDrawTBC's handler toggleDrawLayout is the only binding tied to mDrawLayout, which gets no
    // listener of its own.
    view = Utils.findRequiredView(source, R.id.id_teacher_draw_tbc, "field 'mDrawTBC' and method 'toggleDrawLayout'");
    target.mDrawTBC = Utils.castView(view, R.id.id_teacher_draw_tbc, "field 'mDrawTBC'", ImageButton.class);
    viewDrawTbc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleDrawLayout();
      }
    });
    // The reward animation views and the recorder frame are plain fields with no click handling.
    target.mAnimaReward = Utils.findRequiredViewAsType(source, R.id.id_teacher_reward, "field 'mAnimaReward'", RelativeLayout.class);
    target.mAnimaImage = Utils.findRequiredViewAsType(source, R.id.id_teacher_animation_image, "field 'mAnimaImage'", ImageView.class);
    target.mAnimaFlowerImage = Utils.findRequiredViewAsType(source, R.id.id_teacher_flower_animation_image, "field 'mAnimaFlowerImage'", ImageView.class);
    target.mAnimaText = Utils.findRequiredViewAsType(source, R.id.id_teacher_reward_text, "field 'mAnimaText'", TextView.class);
    target.mFrameRecorderImage = Utils.findRequiredViewAsType(source, R.id.id_teacher_recorder_frame, "field 'mFrameRecorderImage'", FrameLayout.class);
    // Only the id_teacher_recorder button triggers recordVideo, and mFrameRecorderImage bound just
    // above has no handler.
    view = Utils.findRequiredView(source, R.id.id_teacher_recorder, "field 'mRecorderImage' and method 'recordVideo'");
    target.mRecorderImage = Utils.castView(view, R.id.id_teacher_recorder, "field 'mRecorderImage'", ImageButton.class);
    viewRecorder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.recordVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_chat, "field 'mTeacherChatButton' and method 'chat'");
    target.mTeacherChatButton = Utils.castView(view, R.id.id_teacher_chat, "field 'mTeacherChatButton'", ImageButton.class);
    viewChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chat();
      }
    });
    // From here on each view only carries a click handler. The activity has no field for it, so
    // the view* field is the sole reference this binding keeps for unbinding.
    view = Utils.findRequiredView(source, R.id.id_teacher_close, "method 'close'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_start, "method 'start'");
    viewStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.start();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_stop, "method 'stop'");
    viewStop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.stop();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_draw_undo, "method 'drawUndo'");
    viewDrawUndo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.drawUndo();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_draw_clear, "method 'drawClear'");
    viewDrawClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.drawClear();
      }
    });
    // dismissBlur is bound to a separate clickable id rather than to mBlurView or mBlurRoot, so
    // clicks on those two views do nothing through this binding.
    view = Utils.findRequiredView(source, R.id.id_teacher_blur_clickable, "method 'dismissBlur'");
    viewBlurClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismissBlur();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_chat_send, "method 'chatSend'");
    viewChatSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chatSend();
      }
    });
    // Last click binding. Any new click target needs a view* field, a listener here and a matching
    // removal in unbind, or its listener keeps target reachable.
    view = Utils.findRequiredView(source, R.id.id_teacher_chat_open_img, "method 'openImg'");
    viewChatOpenImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openImg();
      }
    });
  }

  /**
   * Must follow a successful construction and be called at most once. Subclasses overriding it
   * must call this version, which clears every reference set up above.
   */
  @Override
  @CallSuper
  public void unbind() {
    TeacherActivity target = this.target;
    // The first call nulls target just below, so any later call fails here before touching a view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field and listener cleanup, so the local copy is the only reference used
    // from here on.
    this.target = null;

    // Nulls each activity field assigned in the constructor, in the same order, so the activity
    // stops holding the views. The listener-only views have no activity field and are skipped
    // here.
    target.mTopLayout = null;
    target.mBottomLayout = null;
    target.mClassMsg = null;
    target.mFollow = null;
    target.mCamera = null;
    target.mMic = null;
    target.mClickDismissChatLayout = null;
    target.mChatLayout = null;
    target.mChatList = null;
    target.mChatInput = null;
    target.mStartLayout = null;
    target.mStopLayout = null;
    target.mChatImageLayout = null;
    target.mChatImage = null;
    target.mBlurView = null;
    target.mBlurRoot = null;
    target.mBlurDoc = null;
    target.mBlurUpdateImg = null;
    target.mBlurNamed = null;
    target.mBlurLayout = null;
    target.mBlurSetting = null;
    target.mSwitchSpeak = null;
    target.mMoreBtn = null;
    target.mDrawLayout = null;
    target.mPageChangeLayout = null;
    target.mDocIndex = null;
    target.mDrawPaint = null;
    target.mDocBack = null;
    target.mDocForward = null;
    target.mVideoController = null;
    target.mDrawTBC = null;
    target.mAnimaReward = null;
    target.mAnimaImage = null;
    target.mAnimaFlowerImage = null;
    target.mAnimaText = null;
    target.mFrameRecorderImage = null;
    target.mRecorderImage = null;
    target.mTeacherChatButton = null;

    // Removing the listener breaks the path from the view to the anonymous listener, which
    // captures target. The view field is then dropped so this object no longer holds the view
    // either.
    viewClassUserList.setOnClickListener(null);
    viewClassUserList = null;
    viewFollow.setOnClickListener(null);
    viewFollow = null;
    viewCamera.setOnClickListener(null);
    viewCamera = null;
    viewMic.setOnClickListener(null);
    viewMic = null;
    viewClickDismissChat.setOnClickListener(null);
    viewClickDismissChat = null;
    viewChatImgFullscreenLayout.setOnClickListener(null);
    viewChatImgFullscreenLayout = null;
    viewBlurDoc.setOnClickListener(null);
    viewBlurDoc = null;
    viewBlurUpdateImg.setOnClickListener(null);
    viewBlurUpdateImg = null;
    viewBlurNamed.setOnClickListener(null);
    viewBlurNamed = null;
    viewBlurLayout.setOnClickListener(null);
    viewBlurLayout = null;
    viewBlurSetting.setOnClickListener(null);
    viewBlurSetting = null;
    viewSwitchLayout.setOnClickListener(null);
    viewSwitchLayout = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewDrawPaint.setOnClickListener(null);
    viewDrawPaint = null;
    viewDocBack.setOnClickListener(null);
    viewDocBack = null;
    viewDocForward.setOnClickListener(null);
    viewDocForward = null;
    viewVideoController.setOnClickListener(null);
    viewVideoController = null;
    viewDrawTbc.setOnClickListener(null);
    viewDrawTbc = null;
    viewRecorder.setOnClickListener(null);
    viewRecorder = null;
    viewChat.setOnClickListener(null);
    viewChat = null;
    // These click-only views were never stored on the activity, so this removal and null are the
    // only cleanup they get.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewStart.setOnClickListener(null);
    viewStart = null;
    viewStop.setOnClickListener(null);
    viewStop = null;
    viewDrawUndo.setOnClickListener(null);
    viewDrawUndo = null;
    viewDrawClear.setOnClickListener(null);
    viewDrawClear = null;
    viewBlurClickable.setOnClickListener(null);
    viewBlurClickable = null;
    viewChatSend.setOnClickListener(null);
    viewChatSend = null;
    // After this last pair the binding holds no view or activity references, and none of the bound
    // views keeps a listener pointing back to the activity.
    viewChatOpenImg.setOnClickListener(null);
    viewChatOpenImg = null;
  }
}
