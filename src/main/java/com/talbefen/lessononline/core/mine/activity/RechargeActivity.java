/*
 * Collects a recharge amount and a payment choice, then hands them to one of the two payment
 * helpers inherited from ThirdPartyPayActivity, always with body "1". The superclass constructor
 * receives the success message. The confirm button calls recharge, which validates the amount,
 * normalizes it and dispatches on the checked radio button.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.ThirdPartyPayActivity;

import java.util.Locale;

/**
 * 约课币充值：支付宝或微信支付，body "1"。余额由MyAccountActivity在onResume时重新查询
 */
public class RechargeActivity extends ThirdPartyPayActivity {

    private EditText moneyEditText;
    private RadioGroup radioGroup;
    private String money;

    public RechargeActivity() {
        super("充值成功");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ((TextView) findViewById(R.id.title_name)).setText("约课币充值");
        moneyEditText = (EditText) findViewById(R.id.activity_recharge_money_editText);
        radioGroup = (RadioGroup) findViewById(R.id.activity_recharge_pay_radioGroup);
        findViewById(R.id.activity_recharge_confirm_textView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recharge();
            }
        });
    }

    /**
     * Empty, unparsable, zero and negative input all end in the same "enter an amount" toast, and
     * nothing is sent.
     */
    private void recharge() {
        money = moneyEditText.getText().toString().trim();
        double value;
        try {
            value = Double.parseDouble(money);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (value <= 0) {
            mToast.showShortToast("请输入充值金额");
            return;
        }
        // Formatting with Locale.US keeps a dot as the decimal separator. For example, input
        // "12.5" is sent as "12.50" and "3" is sent as "3.00".
        money = String.format(Locale.US, "%.2f", value);
        // When no radio button is checked, the id is -1. That reaches the default branch and only
        // shows a toast.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.activity_recharge_alipay_radioButton:
                getAliPay(money, "1");
                break;
            case R.id.activity_recharge_wechat_radioButton:
                getWechatPay(money, "1");
                break;
            default:
                mToast.showShortToast("请选择支付方式");
                break;
        }
    }
}
