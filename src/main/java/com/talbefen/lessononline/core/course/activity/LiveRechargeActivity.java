/*
 * Second step of live-stream certification: shows the deposit amount and whether it has been paid,
 * then submits the application. getValue loads the price once in onCreate, and getData runs on
 * every onResume so the paid state refreshes after returning from LiveOrderActivity. Applying
 * needs the agreement checkbox and rechargeFlag. requestLiveApply then opens AuditResultActivity
 * and posts MESSAGE_LIVE_APPLY, and this screen and LiveApplyActivity each answer that event in
 * onMessageEvent with finish().
 */
package com.talbefen.lessononline.core.course.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.mine.activity.AuditResultActivity;
import com.talbefen.lessononline.core.order.activity.LiveOrderActivity;
import com.talbefen.lessononline.entity.MessageEvent;
import com.talbefen.lessononline.https.BaseCallBackListener;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.response.BondResponse;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveRechargeActivity extends BaseActivity {
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.activity_live_recharge_value_textView)
    TextView valueTextView;
    @BindView(R.id.activity_live_recharge_textView)
    TextView rechargeTextView;
    @BindView(R.id.activity_live_recharge_apply_button)
    Button applyButton;
    @BindView(R.id.activity_live_recharge_checkbox)
    CheckBox checkbox;

    /**
     * Deposit price text from requestBondValue; it is passed to LiveOrderActivity when the pay
     * link is tapped.
     */
    private String value;
    /**
     * True only when the reported status string is exactly "1". It gates both the apply button and
     * the pay link.
     */
    private boolean rechargeFlag;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LiveRechargeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_recharge);
        ButterKnife.bind(this);
        titleName.setText("直播认证");
        getValue();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on each resume so that a payment made in LiveOrderActivity shows on return.
        getData();
    }

    private void getValue() {
        HttpRequests.getInstance().requestBondValue(new BaseCallBackListener<BondResponse>() {
            @Override
            public void onSuccess(BondResponse response) {
                value = response.getPrice();
                // Example: price "500" is shown as "保证金500元".
                valueTextView.setText(String.format("保证金%s元", value));
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(LiveRechargeActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getData() {
        HttpRequests.getInstance().requestLiveRecharge(new BaseCallBackListener<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    // A reply that is not valid JSON or has no "status" throws JSONException and
                    // leaves the flag and the view unchanged.
                    String status = new JSONObject(response).getString("status");
                    rechargeFlag = status.equals("1");
                    setRechargeButton();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(LiveRechargeActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Paid shows "已缴纳" in white on a light green fill; unpaid shows "去缴纳" on a green outline, and
     * tapping it opens payment.
     */
    private void setRechargeButton() {
        if (rechargeFlag) {
            rechargeTextView.setText("已缴纳");
            rechargeTextView.setTextColor(Color.WHITE);
            rechargeTextView.setBackgroundResource(R.drawable.shape_solid_green_light);
        } else {
            rechargeTextView.setText("去缴纳");
            rechargeTextView.setBackgroundResource(R.drawable.shape_rectangle_stroke_green);
        }
    }

    @OnClick(R.id.activity_live_recharge_apply_button)
    public void onApplyButtonClicked() {
        // The agreement is checked before payment, so an unchecked box always gives the agreement
        // toast first.
        if (!checkbox.isChecked()) {
            Toast.makeText(this, "请阅读网约课平台课程制作使用协议", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!rechargeFlag) {
            Toast.makeText(this, "请缴纳直播保证金", Toast.LENGTH_SHORT).show();
            return;
        }
        apply();
    }

    private void apply() {
        // On success it opens the audit result with "1" and broadcasts the event that finishes
        // both certification screens.
        HttpRequests.getInstance().requestLiveApply(new BaseCallBackListener<String>() {
            @Override
            public void onSuccess(String response) {
                AuditResultActivity.startActivity(LiveRechargeActivity.this, "1");
                EventBus.getDefault().post(new MessageEvent(MessageEvent.MESSAGE_LIVE_APPLY));
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(LiveRechargeActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only the background changes; onApplyButtonClicked checks the box again itself.
     */
    @OnClick(R.id.activity_live_recharge_checkbox)
    public void onCheckboxClicked() {
        if (checkbox.isChecked()) {
            applyButton.setBackgroundResource(R.drawable.shape_solid_green);
        } else {
            applyButton.setBackgroundResource(R.drawable.shape_solid_gray);
        }
    }

    /**
     * Does nothing once paid; otherwise it opens the order screen with the price that getValue
     * loaded.
     */
    @OnClick(R.id.activity_live_recharge_textView)
    public void onViewClicked() {
        if (!rechargeFlag) {
            LiveOrderActivity.startActivity(this, value);
        }
    }

    /**
     * Finishes after the application is submitted; apply() posts this event from this same screen.
     */
    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if (event.what == MessageEvent.MESSAGE_LIVE_APPLY) {
            finish();
        }
    }
}
