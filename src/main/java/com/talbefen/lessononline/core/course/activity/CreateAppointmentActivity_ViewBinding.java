/*
 * Connects an appointment-creation screen's layout to its activity: it finds required views by id,
 * fills the activity's typed fields and sends every click to the activity's clickButton. The
 * constructor does all lookups and listener wiring; unbind nulls those fields and detaches the
 * listeners through the private View references it kept. Binding happens once, and unbind is
 * allowed only once afterwards.
 */
package com.talbefen.lessononline.core.course.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class CreateAppointmentActivity_ViewBinding implements Unbinder {

    private CreateAppointmentActivity target;
    private View ivCommonLeft;
    private View llCreateAppointmentClassify;
    private View llCreateAppointmentTime;
    private View btCreateAppointmentConfirm;

    @UiThread
    public CreateAppointmentActivity_ViewBinding(CreateAppointmentActivity target) {
        // Searches from the window's decor view, so the activity's content view must be set before
        // this runs, or a missing required view throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateAppointmentActivity_ViewBinding(final CreateAppointmentActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_common_left, "field 'mIv_common_left' and method 'clickButton'");
        // Throws if the view under this id is not an ImageView. Its click, like every click bound
        // here, goes to the same clickButton.
        target.mIv_common_left = Utils.castView(view, R.id.iv_common_left, "field 'mIv_common_left'", ImageView.class);
        ivCommonLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickButton(clickedView);
            }
        });
        target.mTv_common_title = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTv_common_title'", TextView.class);
        // The three classify text views are bound only as fields, with no listener. Taps reach the
        // activity through the enclosing classify row bound below.
        target.mTv_create_appointment_classify1 = Utils.findRequiredViewAsType(source, R.id.tv_create_appointment_classify1, "field 'mTv_create_appointment_classify1'", TextView.class);
        target.mTv_create_appointment_classify2 = Utils.findRequiredViewAsType(source, R.id.tv_create_appointment_classify2, "field 'mTv_create_appointment_classify2'", TextView.class);
        target.mTv_create_appointment_classify3 = Utils.findRequiredViewAsType(source, R.id.tv_create_appointment_classify3, "field 'mTv_create_appointment_classify3'", TextView.class);
        // Typed as EditText, so the layout must supply an EditText or a subclass at this id, or
        // the cast fails at bind time.
        target.mEt_create_appointment_price = Utils.findRequiredViewAsType(source, R.id.et_create_appointment_price, "field 'mEt_create_appointment_price'", EditText.class);
        target.mTv_create_appointment_start = Utils.findRequiredViewAsType(source, R.id.tv_create_appointment_start, "field 'mTv_create_appointment_start'", TextView.class);
        target.mTv_create_appointment_end = Utils.findRequiredViewAsType(source, R.id.tv_create_appointment_end, "field 'mTv_create_appointment_end'", TextView.class);
        target.mEt_create_appointment_duration = Utils.findRequiredViewAsType(source, R.id.tv_create_appointment_duration, "field 'mEt_create_appointment_duration'", EditText.class);
        // The two rows and the confirm button are stored only locally, not on the activity, purely
        // so unbind can clear their listeners.
        view = Utils.findRequiredView(source, R.id.ll_create_appointment_classify, "method 'clickButton'");
        llCreateAppointmentClassify = view;
        // The debouncing listener ignores a click that arrives while another debounced click is
        // still being processed, preventing duplicate calls from a quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickButton(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_create_appointment_time, "method 'clickButton'");
        llCreateAppointmentTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickButton(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_create_appointment_confirm, "method 'clickButton'");
        btCreateAppointmentConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickButton(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        CreateAppointmentActivity target = this.target;
        // Acts as a once-only guard: a repeated unbind finds target already null and throws
        // instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIv_common_left = null;
        target.mTv_common_title = null;
        target.mTv_create_appointment_classify1 = null;
        target.mTv_create_appointment_classify2 = null;
        target.mTv_create_appointment_classify3 = null;
        target.mEt_create_appointment_price = null;
        target.mTv_create_appointment_start = null;
        target.mTv_create_appointment_end = null;
        target.mEt_create_appointment_duration = null;

        // Removing each listener drops the listener's captured reference to the activity, so it is
        // not retained through views that outlive the screen.
        ivCommonLeft.setOnClickListener(null);
        ivCommonLeft = null;
        llCreateAppointmentClassify.setOnClickListener(null);
        llCreateAppointmentClassify = null;
        llCreateAppointmentTime.setOnClickListener(null);
        llCreateAppointmentTime = null;
        btCreateAppointmentConfirm.setOnClickListener(null);
        btCreateAppointmentConfirm = null;
    }
}
