package com.talbefen.lessononline.core.mine.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.alipay.PayResult;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.entity.MessageEvent;
import com.talbefen.lessononline.https.BaseCallBackListener;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.response.AlipayResponse;
import com.talbefen.lessononline.https.response.WechatResponse;

import java.util.Locale;
import java.util.Map;

/**
 * 约课币充值：支付宝或微信支付，body "1"。余额由MyAccountActivity在onResume时重新查询
 */
public class RechargeActivity extends BaseActivity {

    private static final int SDK_PAY_FLAG = 1;

    private EditText moneyEditText;
    private RadioGroup radioGroup;
    private String money;

    IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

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
        money = String.format(Locale.US, "%.2f", value);
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.activity_recharge_alipay_radioButton:
                getAliPay();
                break;
            case R.id.activity_recharge_wechat_radioButton:
                getWechatPay();
                break;
            default:
                mToast.showShortToast("请选择支付方式");
                break;
        }
    }

    private void getAliPay() {
        HttpRequests.getInstance().requestAlipay("", "", money, "1", new BaseCallBackListener<AlipayResponse>() {
            @Override
            public void onSuccess(AlipayResponse response) {
                aliPay(response.getSign());
            }

            @Override
            public void onError(String code, String message) {
                mToast.showShortToast(message);
            }
        });
    }

    private void aliPay(final String sign) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(RechargeActivity.this).payV2(sign, true);
                Log.e("msp", String.valueOf(result));
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mPayHandler.sendMessage(msg);
            }
        }).start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                // resultStatus 为9000才代表支付成功
                onPayResult(TextUtils.equals(payResult.getResultStatus(), "9000"));
            }
        }
    };

    private void getWechatPay() {
        HttpRequests.getInstance().requestWechatPay("", "", money, "1", new BaseCallBackListener<WechatResponse>() {
            @Override
            public void onSuccess(WechatResponse response) {
                PayReq req = new PayReq();
                req.appId = response.getAppid();
                req.partnerId = response.getPartnerid();
                req.prepayId = response.getPrepay_id();
                req.packageValue = "Sign=WXPay";
                req.nonceStr = response.getNoncestr();
                req.timeStamp = response.getTimestamp();
                req.sign = response.getSign();
                msgApi.registerApp(response.getAppid());
                if (!msgApi.sendReq(req)) {
                    mToast.showShortToast("无法打开微信支付");
                }
            }

            @Override
            public void onError(String code, String message) {
                mToast.showShortToast(message);
            }
        });
    }

    /**
     * 微信支付结果由WXPayEntryActivity以1002发出："0" 成功，"1" 失败
     */
    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if (event.what == 1002) {
            onPayResult("0".equals(event.obj1));
        }
    }

    private void onPayResult(boolean paid) {
        if (paid) {
            mToast.showShortToast("充值成功");
            finish();
        } else {
            mToast.showShortToast("支付未完成");
        }
    }
}
