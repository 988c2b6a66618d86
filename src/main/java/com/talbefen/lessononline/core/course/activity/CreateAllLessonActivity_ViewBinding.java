/*
 * Connects a lesson-creation screen's layout to its activity: it looks up required views by id,
 * stores typed references in the activity's fields and routes every click to the activity's single
 * clickButton handler. One constructor performs all lookups and listener wiring in one pass;
 * unbind reverses it by nulling the activity's fields and detaching each listener. The private
 * View fields are the state shared between the two: they hold each clickable view so unbind can
 * reach it later. Binding must happen once before use, and unbind may run only once per binding.
 */
package com.talbefen.lessononline.core.course.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class CreateAllLessonActivity_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind; unbind also uses it as the "still bound" flag, so
     * clearing it marks the binding as finished.
     */
    private CreateAllLessonActivity target;
    /**
     * These views are kept here only so unbind can remove their click listeners; most rows below
     * are never stored on the activity, so this is the only reference to them.
     */
    private View ivCommonLeft;
    private View rlUploadImgIcon;
    private View llCreateLessonsTitle;
    private View llCreateLessonsIntroduce;
    private View llCreateLessonsClassify;
    private View llCreateLessonsClasses;
    private View llCreateLessonsPrice;
    private View llCreateLessonsType;
    private View llCreateLessonsActivityPrice;
    private View llCreateLessonsActivityStart;
    private View llCreateLessonsActivityEnd;
    private View llCreateLessonsGroupNum;
    private View tvCreateLessonsSubmit;

    @UiThread
    public CreateAllLessonActivity_ViewBinding(CreateAllLessonActivity target) {
        // Uses the window's decor view as the search root, so lookups cover the whole content. The
        // activity's layout must already be set, or the required-view lookups fail and throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateAllLessonActivity_ViewBinding(final CreateAllLessonActivity target, View source) {
        // The target is recorded before any lookup, but if a lookup throws midway, the activity
        // keeps whatever fields were already assigned.
        this.target = target;

        View view;
        // The description string is used only to build the exception message when the id is
        // missing. It names both the field and the method, because this one view is stored on the
        // activity and also gets a click listener.
        view = Utils.findRequiredView(source, R.id.iv_common_left, "field 'mIv_common_left' and method 'clickButton'");
        // castView throws if the view found under this id is not an ImageView, so a layout change
        // of widget type fails here at bind time, not later at use.
        target.mIv_common_left = Utils.castView(view, R.id.iv_common_left, "field 'mIv_common_left'", ImageView.class);
        ivCommonLeft = view;
        // ButterKnife's debouncing listener drops a click that arrives while an earlier click from
        // any debouncing listener is still being handled. This guards against a fast double tap
        // triggering clickButton twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickButton(clickedView);
            }
        });
        // Views bound without a click handler need no local reference, because unbind clears them
        // through the activity's own fields.
        target.mTv_common_title = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTv_common_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_upload_img_icon, "field 'mRl_upload_img_icon' and method 'clickButton'");
        target.mRl_upload_img_icon = Utils.castView(view, R.id.rl_upload_img_icon, "field 'mRl_upload_img_icon'", RelativeLayout.class);
        rlUploadImgIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickButton(clickedView);
            }
        });
        target.mIv_upload_img_icon = Utils.findRequiredViewAsType(source, R.id.iv_upload_img_icon, "field 'mIv_upload_img_icon'", ImageView.class);
        target.mTv_upload_img_tips = Utils.findRequiredViewAsType(source, R.id.tv_upload_img_tips, "field 'mTv_upload_img_tips'", TextView.class);
        target.mTv_create_lessons_title = Utils.findRequiredViewAsType(source, R.id.tv_create_lessons_title, "field 'mTv_create_lessons_title'", TextView.class);
        target.mTv_create_lessons_introduce = Utils.findRequiredViewAsType(source, R.id.tv_create_lessons_introduce, "field 'mTv_create_lessons_introduce'", TextView.class);
        target.mTv_create_lessons_classify = Utils.findRequiredViewAsType(source, R.id.tv_create_lessons_classify, "field 'mTv_create_lessons_classify'", TextView.class);
        target.mTv_create_lessons_classes = Utils.findRequiredViewAsType(source, R.id.tv_create_lessons_classes, "field 'mTv_create_lessons_classes'", TextView.class);
        target.mTv_create_lessons_price = Utils.findRequiredViewAsType(source, R.id.tv_create_lessons_price, "field 'mTv_create_lessons_price'", TextView.class);
        target.mTv_create_lessons_type = Utils.findRequiredViewAsType(source, R.id.tv_create_lessons_type, "field 'mTv_create_lessons_type'", TextView.class);
        target.mTv_create_lessons_activity_price = Utils.findRequiredViewAsType(source, R.id.tv_create_lessons_activity_price, "field 'mTv_create_lessons_activity_price'", TextView.class);
        target.mTv_create_lessons_activity_start = Utils.findRequiredViewAsType(source, R.id.tv_create_lessons_activity_start, "field 'mTv_create_lessons_activity_start'", TextView.class);
        target.mTv_create_lessons_activity_end = Utils.findRequiredViewAsType(source, R.id.tv_create_lessons_activity_end, "field 'mTv_create_lessons_activity_end'", TextView.class);
        target.mTv_create_lessons_group_num = Utils.findRequiredViewAsType(source, R.id.tv_create_lessons_group_num, "field 'mTv_create_lessons_group_num'", TextView.class);
        // Both containers are typed as LinearLayout, so the layout must use that class or a
        // subclass for these ids.
        target.mLl_activity_container = Utils.findRequiredViewAsType(source, R.id.ll_activity_container, "field 'mLl_activity_container'", LinearLayout.class);
        target.mLl_activity_group_container = Utils.findRequiredViewAsType(source, R.id.ll_activity_group_container, "field 'mLl_activity_group_container'", LinearLayout.class);
        // Each row from here on is looked up only to receive a click listener. The activity gets
        // no field for it, and clickButton receives the clicked view, so one handler serves every
        // row.
        view = Utils.findRequiredView(source, R.id.ll_create_lessons_title, "method 'clickButton'");
        llCreateLessonsTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickButton(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_create_lessons_introduce, "method 'clickButton'");
        llCreateLessonsIntroduce = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickButton(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_create_lessons_classify, "method 'clickButton'");
        llCreateLessonsClassify = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickButton(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_create_lessons_classes, "method 'clickButton'");
        llCreateLessonsClasses = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickButton(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_create_lessons_price, "method 'clickButton'");
        llCreateLessonsPrice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickButton(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_create_lessons_type, "method 'clickButton'");
        llCreateLessonsType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickButton(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_create_lessons_activity_price, "method 'clickButton'");
        llCreateLessonsActivityPrice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickButton(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_create_lessons_activity_start, "method 'clickButton'");
        llCreateLessonsActivityStart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickButton(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_create_lessons_activity_end, "method 'clickButton'");
        llCreateLessonsActivityEnd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickButton(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_create_lessons_group_num, "method 'clickButton'");
        llCreateLessonsGroupNum = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickButton(clickedView);
            }
        });
        // The submit view is bound the same way as the rows. What it does when tapped depends
        // entirely on how clickButton treats this view.
        view = Utils.findRequiredView(source, R.id.tv_create_lessons_submit, "method 'clickButton'");
        tvCreateLessonsSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickButton(clickedView);
            }
        });
    }

    /**
     * Subclasses that override unbind must call this implementation, or the fields and listeners
     * below stay attached.
     */
    @CallSuper
    @Override
    public void unbind() {
        CreateAllLessonActivity target = this.target;
        // A second call finds target already null and throws, so each binding can be torn down
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's view fields keeps it from holding onto the view tree after
        // unbinding. Code that reads these fields afterwards gets null.
        target.mIv_common_left = null;
        target.mTv_common_title = null;
        target.mRl_upload_img_icon = null;
        target.mIv_upload_img_icon = null;
        target.mTv_upload_img_tips = null;
        target.mTv_create_lessons_title = null;
        target.mTv_create_lessons_introduce = null;
        target.mTv_create_lessons_classify = null;
        target.mTv_create_lessons_classes = null;
        target.mTv_create_lessons_price = null;
        target.mTv_create_lessons_type = null;
        target.mTv_create_lessons_activity_price = null;
        target.mTv_create_lessons_activity_start = null;
        target.mTv_create_lessons_activity_end = null;
        target.mTv_create_lessons_group_num = null;
        target.mLl_activity_container = null;
        target.mLl_activity_group_container = null;

        // Each listener captured the activity, so detaching it lets the activity be released even
        // if a view outlives it. The local field is then dropped as well.
        ivCommonLeft.setOnClickListener(null);
        ivCommonLeft = null;
        rlUploadImgIcon.setOnClickListener(null);
        rlUploadImgIcon = null;
        llCreateLessonsTitle.setOnClickListener(null);
        llCreateLessonsTitle = null;
        llCreateLessonsIntroduce.setOnClickListener(null);
        llCreateLessonsIntroduce = null;
        llCreateLessonsClassify.setOnClickListener(null);
        llCreateLessonsClassify = null;
        llCreateLessonsClasses.setOnClickListener(null);
        llCreateLessonsClasses = null;
        llCreateLessonsPrice.setOnClickListener(null);
        llCreateLessonsPrice = null;
        llCreateLessonsType.setOnClickListener(null);
        llCreateLessonsType = null;
        llCreateLessonsActivityPrice.setOnClickListener(null);
        llCreateLessonsActivityPrice = null;
        llCreateLessonsActivityStart.setOnClickListener(null);
        llCreateLessonsActivityStart = null;
        llCreateLessonsActivityEnd.setOnClickListener(null);
        llCreateLessonsActivityEnd = null;
        llCreateLessonsGroupNum.setOnClickListener(null);
        llCreateLessonsGroupNum = null;
        tvCreateLessonsSubmit.setOnClickListener(null);
        tvCreateLessonsSubmit = null;
    }
}
