/*
 * Runs one payment through Alipay or WeChat for a subclass screen. Both paths first ask the server
 * for a signed order through HttpRequests. The Alipay path runs PayTask on a worker thread and
 * hands its result map back to the main thread through mPayHandler. The WeChat path sends a PayReq
 * and learns the outcome later from a MessageEvent, received through BaseActivity's EventBus
 * subscription. Both outcomes end in onPayResult, and a server error only shows its message as a
 * toast.
 */
package com.talbefen.lessononline.base;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.talbefen.lessononline.alipay.PayResult;
import com.talbefen.lessononline.entity.MessageEvent;
import com.talbefen.lessononline.https.BaseCallBackListener;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.response.AlipayResponse;
import com.talbefen.lessononline.https.response.WechatResponse;

import java.util.Map;

/**
 * 支付宝或微信支付一笔金额（body "1" 约课币充值，"4" 直播保证金）：支付成功提示paidText并关闭，否则提示"支付未完成"
 */
public abstract class ThirdPartyPayActivity extends BaseActivity {

    /**
     * Marks a message on mPayHandler as carrying a payV2 result map; the handler ignores any other
     * what.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Toast shown after a successful payment, fixed by the subclass through the constructor.
     */
    private final String paidText;

    /**
     * Created with the activity; getWechatPay registers it under the app id from the server reply
     * just before each send.
     */
    IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

    protected ThirdPartyPayActivity(String paidText) {
        this.paidText = paidText;
    }

    /**
     * Asks the server to sign an Alipay order for this amount and body, then hands the sign string
     * to aliPay; on a server error the message is shown and nothing is paid.
     */
    protected void getAliPay(String money, String body) {
        HttpRequests.getInstance().requestAlipay("", "", money, body, new BaseCallBackListener<AlipayResponse>() {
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

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread and its result map goes
     * back to the main thread as a message.
     */
    private void aliPay(final String sign) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(ThirdPartyPayActivity.this).payV2(sign, true);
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

    /**
     * Asks the server for a WeChat prepay order and sends it to WeChat as a PayReq; a false from
     * sendReq means the request was not sent, so the user is told WeChat pay could not be opened.
     */
    protected void getWechatPay(String money, String body) {
        HttpRequests.getInstance().requestWechatPay("", "", money, body, new BaseCallBackListener<WechatResponse>() {
            @Override
            public void onSuccess(WechatResponse response) {
                PayReq req = new PayReq();
                req.appId = response.getAppid();
                req.partnerId = response.getPartnerid();
                req.prepayId = response.getPrepay_id();
                // The package value is this fixed string, not a field of the server reply.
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
     * 微信支付结果由WXPayEntryActivity以MessageEvent.MESSAGE_VIP_PAY发出："0" 成功，"1" 失败
     */
    @Override
    public void onMessageEvent(MessageEvent event) {
        // Only MESSAGE_VIP_PAY events are handled here; every other event goes on to the base
        // handling.
        super.onMessageEvent(event);
        if (event.what == MessageEvent.MESSAGE_VIP_PAY) {
            onPayResult("0".equals(event.obj1));
        }
    }

    /**
     * Success shows paidText and closes the screen; failure only shows a toast, so the user stays
     * on the screen and can try again.
     */
    private void onPayResult(boolean paid) {
        if (paid) {
            mToast.showShortToast(paidText);
            finish();
        } else {
            mToast.showShortToast("支付未完成");
        }
    }
}
