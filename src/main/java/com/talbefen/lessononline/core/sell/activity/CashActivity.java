/*
 * Lets the user withdraw promotion earnings. onCreate loads the withdrawable balance, and the
 * verify button requests an SMS code and starts a 60-second countdown. The commit button checks
 * the form against that balance before sending the withdrawal. The fields balance, countDown and
 * requestingVerify decide what clicks may do, and the countdown runs on the activity's handler
 * until onDestroy removes it.
 */
package com.talbefen.lessononline.core.sell.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.https.BaseCallBackListener;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.response.BalanceResponse;

/**
 * 推广收益提现到支付宝（AgentWithdraw/AgentWithdraw），需要手机验证码
 */
public class CashActivity extends BaseActivity implements View.OnClickListener {

    private TextView balanceTextView;
    private EditText alipayEditText;
    private EditText nameEditText;
    private EditText moneyEditText;
    private EditText verifyEditText;
    private TextView verifyTextView;

    /**
     * Stays 0 until the balance response is parsed, so any positive amount is refused before then
     * or after a parse failure.
     */
    private double balance;//可提现金额
    /**
     * Seconds left before another code may be requested; 0 means the button is free.
     */
    private int countDown = 0;
    /**
     * Set while a code request is in flight so repeated taps do not send duplicate requests.
     */
    private boolean requestingVerify = false;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CashActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash);
        ((TextView) findViewById(R.id.title_name)).setText("提现");
        balanceTextView = (TextView) findViewById(R.id.activity_cash_balance_textView);
        alipayEditText = (EditText) findViewById(R.id.activity_cash_alipay_editText);
        nameEditText = (EditText) findViewById(R.id.activity_cash_name_editText);
        moneyEditText = (EditText) findViewById(R.id.activity_cash_money_editText);
        verifyEditText = (EditText) findViewById(R.id.activity_cash_verify_editText);
        verifyTextView = (TextView) findViewById(R.id.activity_cash_verify_textView);
        verifyTextView.setOnClickListener(this);
        findViewById(R.id.activity_cash_commit_textView).setOnClickListener(this);
        getBalance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_cash_verify_textView:
                // Both guards must clear: no countdown running and no request pending.
                if (countDown == 0 && !requestingVerify) {
                    getVerify();
                }
                break;
            case R.id.activity_cash_commit_textView:
                cash();
                break;
        }
    }

    private void getBalance() {
        HttpRequests.getInstance().requestYkbBalance(new BaseCallBackListener<BalanceResponse>() {
            @Override
            public void onSuccess(BalanceResponse response) {
                try {
                    // agentprofit arrives as text; if it fails to parse, balance falls back to 0
                    // while the raw text is still shown.
                    balance = Double.parseDouble(response.getAgentprofit());
                } catch (Exception e) {
                    balance = 0;
                }
                balanceTextView.setText("可提现金额：￥" + response.getAgentprofit());
            }

            @Override
            public void onError(String code, String message) {
                mToast.showShortToast(message);
            }
        });
    }

    private void getVerify() {
        // The code always goes to the phone stored on the logged-in user; without one the user is
        // asked to bind a number first.
        String phone = MyApplication.getUserInfo().phone;
        if (TextUtils.isEmpty(phone)) {
            mToast.showShortToast("请先绑定手机号");
            return;
        }
        requestingVerify = true;
        HttpRequests.getInstance().requestVerify(phone, "", new BaseCallBackListener<String>() {
            @Override
            public void onSuccess(String response) {
                requestingVerify = false;
                mToast.showShortToast("验证码已发送");
                // The countdown starts only after the server confirms the code was sent.
                countDown = 60;
                mHandler.post(countDownRunnable);
            }

            @Override
            public void onError(String code, String message) {
                requestingVerify = false;
                mToast.showShortToast(message);
            }
        });
    }

    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Shows the count, then decrements, so from 60 the label runs from 60秒 down to 1秒 and
            // resets to the prompt on the 61st run, a second later.
            if (countDown > 0) {
                verifyTextView.setText(countDown + "秒");
                countDown--;
                mHandler.postDelayed(this, 1000);
            } else {
                verifyTextView.setText("获取验证码");
            }
        }
    };

    private void cash() {
        String alipay = alipayEditText.getText().toString().trim();
        String name = nameEditText.getText().toString().trim();
        String money = moneyEditText.getText().toString().trim();
        String verify = verifyEditText.getText().toString().trim();
        if (TextUtils.isEmpty(alipay)) {
            mToast.showShortToast("请输入支付宝账号");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            mToast.showShortToast("请输入姓名");
            return;
        }
        double value;
        try {
            // A non-numeric amount such as "abc" parses as 0 and is reported as a missing amount.
            value = Double.parseDouble(money);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (value <= 0) {
            mToast.showShortToast("请输入提现金额");
            return;
        }
        // Compared with the balance loaded at start, so 100.5 against a balance of 100 is refused
        // here.
        if (value > balance) {
            mToast.showShortToast("提现金额不能大于可提现金额");
            return;
        }
        if (TextUtils.isEmpty(verify)) {
            mToast.showShortToast("请输入验证码");
            return;
        }
        // The trimmed text is sent as entered, not the parsed number.
        HttpRequests.getInstance().requestCash(alipay, money, verify, name, new BaseCallBackListener<String>() {
            @Override
            public void onSuccess(String response) {
                mToast.showShortToast("提现申请已提交");
                // The screen closes only on success; on error the form stays filled so the user
                // can retry.
                finish();
            }

            @Override
            public void onError(String code, String message) {
                mToast.showShortToast(message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops the pending countdown post so it cannot update views after the activity is
        // destroyed.
        mHandler.removeCallbacks(countDownRunnable);
        super.onDestroy();
    }
}
