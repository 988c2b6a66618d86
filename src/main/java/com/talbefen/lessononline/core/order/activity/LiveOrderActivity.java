package com.talbefen.lessononline.core.order.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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

import java.util.Map;

/**
 * 缴纳直播保证金：金额来自LiveRechargeActivity（Append/bond），支付宝或微信支付，body "4"
 */
public class LiveOrderActivity extends BaseActivity {

    private static final int SDK_PAY_FLAG = 1;

    private RadioGroup radioGroup;
    private String money;//保证金金额

    IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

    public static void startActivity(Context context, String value) {
        Intent intent = new Intent(context, LiveOrderActivity.class);
        intent.putExtra("value", value);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_order);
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
        if (TextUtils.isEmpty(money)) {
            mToast.showShortToast("保证金金额获取失败，请返回重试");
            return;
        }
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.activity_live_order_alipay_radioButton:
                getAliPay();
                break;
            case R.id.activity_live_order_wechat_radioButton:
                getWechatPay();
                break;
            default:
                mToast.showShortToast("请选择支付方式");
                break;
        }
    }

    private void getAliPay() {
        HttpRequests.getInstance().requestAlipay("", "", money, "4", new BaseCallBackListener<AlipayResponse>() {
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
                Map<String, String> result = new PayTask(LiveOrderActivity.this).payV2(sign, true);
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
        HttpRequests.getInstance().requestWechatPay("", "", money, "4", new BaseCallBackListener<WechatResponse>() {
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
            mToast.showShortToast("支付成功");
            finish();
        } else {
            mToast.showShortToast("支付未完成");
        }
    }
}
