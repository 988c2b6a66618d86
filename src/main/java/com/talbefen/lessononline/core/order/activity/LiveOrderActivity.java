/*
 * Payment screen for a live-stream deposit. The amount arrives as the "value" extra through
 * startActivity and is shown as the paid amount. The confirm button passes that amount unchanged,
 * with body "4", to whichever inherited payment helper matches the checked radio button.
 */
package com.talbefen.lessononline.core.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.ThirdPartyPayActivity;

/**
 * 缴纳直播保证金：金额来自LiveRechargeActivity（Append/bond），支付宝或微信支付，body "4"
 */
public class LiveOrderActivity extends ThirdPartyPayActivity {

    private RadioGroup radioGroup;
    private String money;//保证金金额

    public LiveOrderActivity() {
        super("支付成功");
    }

    public static void startActivity(Context context, String value) {
        Intent intent = new Intent(context, LiveOrderActivity.class);
        intent.putExtra("value", value);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_order);
        // The amount is neither parsed nor reformatted here. A missing extra leaves money null,
        // which the label shows as an empty amount.
        money = getIntent().getStringExtra("value");
        ((TextView) findViewById(R.id.title_name)).setText("直播保证金");
        ((TextView) findViewById(R.id.activity_live_order_value_textView))
                .setText("实付款：￥" + (money == null ? "" : money));
        radioGroup = (RadioGroup) findViewById(R.id.activity_live_order_pay_radioGroup);
        findViewById(R.id.activity_live_order_confirm_textView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    private void pay() {
        // A null or empty amount blocks payment entirely, so a launch without the extra cannot
        // reach either payment helper.
        if (TextUtils.isEmpty(money)) {
            mToast.showShortToast("保证金金额获取失败，请返回重试");
            return;
        }
        // No selection returns -1 and falls through to the default toast.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.activity_live_order_alipay_radioButton:
                getAliPay(money, "4");
                break;
            case R.id.activity_live_order_wechat_radioButton:
                getWechatPay(money, "4");
                break;
            default:
                mToast.showShortToast("请选择支付方式");
                break;
        }
    }
}
