/*
 * Takes a fixed teaching deposit through Alipay or WeChat Pay once the user ticks the agreement
 * box and picks a method. For Alipay, the server returns a signed order string and a worker thread
 * hands it to the Alipay SDK. The result comes back to the main thread through mHandler, is posted
 * on EventBus as MESSAGE_VIP_PAY, and onMessageEvent then closes the screen. For WeChat, the
 * server returns prepay parameters, which are copied into a PayReq and sent through msgApi. The
 * agreement, chat and call links give the user help around the payment.
 */
package com.talbefen.lessononline.core.order.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.alipay.AuthResult;
import com.talbefen.lessononline.alipay.PayResult;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.mine.activity.WebViewActivity;
import com.talbefen.lessononline.entity.MessageEvent;
import com.talbefen.lessononline.https.BaseCallBackListener;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.response.AlipayResponse;
import com.talbefen.lessononline.https.response.WechatResponse;

import io.rong.imkit.RongIM;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;

public class AssureActivity extends BaseActivity {

    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.activity_assure_pay_radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.activity_assure_apply_checkbox)
    CheckBox checkbox;
    @BindView(R.id.include_pay_value_textView)
    TextView valueTextView;
    @BindView(R.id.include_pay_confirm_textView)
    TextView confirmTextView;

    /**
     * Created when the activity object is constructed; dealWxpayInfo and sendPayReq register an
     * app id on it before the request is sent.
     */
    IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    /**
     * Rebuilt on each WeChat response by dealWxpayInfo and filled by genPayReq, so it is only
     * valid after those calls.
     */
    private PayReq req;
    /**
     * Collects the prepay id and sign text as the request is built; nothing in this class reads it
     * back.
     */
    private StringBuffer sb;
    /**
     * Amount string sent in both payment requests. The price shown in onCreate is a separate
     * literal, so a change here must be repeated there to keep the display and the charge equal.
     */
    private String money = "500.00";//保证金金额

    /**
     * Starts the screen with no extras. From a non-Activity context Android requires
     * FLAG_ACTIVITY_NEW_TASK, which this method does not add.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AssureActivity.class);
        context.startActivity(intent);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assure);
        // Binding must come before the setText calls below, since the @BindView fields are null
        // until then.
        ButterKnife.bind(this);
        titleName.setText("教学保证金");
        valueTextView.setText("实付款：￥" + "500.00");
        confirmTextView.setText("确认支付");
    }

    @OnClick(R.id.activity_assure_apply_deal_textView)
    public void onActivityAssureApplyDealTextViewClicked() {

        // Opens the deposit agreement page in the app's web view, with the agreement label as its
        // title.
        WebViewActivity.startActivity(this, "https://p.lessons.example/index.php/Home/Login/xieyi1?id=6", "协议");
    }

    @OnClick(R.id.include_pay_chat_textView)
    public void onIncludePayChatTextViewClicked() {
        // Opens a RongIM private chat with a fixed customer-service target id and display title.
        RongIM.getInstance().startPrivateChat(this, "4000000000", "客服");

    }

    @OnClick(R.id.include_pay_call_textView)
    public void onIncludePayCallTextViewClicked() {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed; the catch covers devices where no activity handles the intent.
            Intent phoneIntent = new Intent("android.intent.action.DIAL",
                    Uri.parse("tel:4000000000"));
            startActivity(phoneIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.include_pay_confirm_textView)
    public void onConfirmTextViewClicked() {

        // Payment is blocked until the agreement box is ticked. getCheckedRadioButtonId returns -1
        // when no method is picked, which falls to the default branch and asks the user to choose.
        if (!checkbox.isChecked()) {
            Toast.makeText(this, "请阅读网约课保证金协议", Toast.LENGTH_SHORT).show();
        } else {
            switch (radioGroup.getCheckedRadioButtonId()) {
                case R.id.activity_assure_alipay_radioButton:
                    getAliPay();
                    break;
                case R.id.activity_assure_wechat_radioButton:
                    getWechatPay();
                    break;
                default:
                    Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    private void getAliPay() {
        // The empty strings and the fixed type argument are sent as they are. On success the
        // response goes straight to aliPay; on failure only the server message is shown.
        HttpRequests.getInstance().requestAlipay("", "", money, "4", new BaseCallBackListener<AlipayResponse>() {

            @Override
            public void onSuccess(AlipayResponse response) {
                aliPay(response);
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(AssureActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Event MESSAGE_VIP_PAY is posted by the Alipay result handler below. It carries "0" for success and "1"
     * otherwise, and the screen closes on either value. obj1 must be a non-null String for this
     * event, or the cast or equals throws.
     */
    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if (event.what == MessageEvent.MESSAGE_VIP_PAY){
            if (((String) event.obj1).equals("1")){

            }
            finish();
        }
    }

    /**
     * Message codes that tell mHandler which kind of SDK result map msg.obj holds.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Constructed on the main thread together with the activity, so handleMessage runs there and
     * can show toasts for results produced on the payment thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    String messageResult;
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(AssureActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        messageResult = "0";
                    } else {
                        messageResult = "1";
                    }
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.MESSAGE_VIP_PAY, messageResult));
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(AssureActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();

                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(AssureActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * payV2 blocks while the Alipay screen runs, so it is called on a new thread; the true flag
     * asks the SDK to show its loading indicator. The result map goes back to mHandler as
     * SDK_PAY_FLAG.
     */
    private void aliPay(AlipayResponse response) {
        final String sign = response.getSign();
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(AssureActivity.this);
                Map<String, String> result = alipay.payV2(sign, true);
                Log.e("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Follows the same pattern as getAliPay against the WeChat endpoint; a successful response
     * continues in dealWxpayInfo.
     */
    public void getWechatPay() {
        HttpRequests.getInstance().requestWechatPay("", "", money, "4", new BaseCallBackListener<WechatResponse>() {

            @Override
            public void onSuccess(WechatResponse response) {
                dealWxpayInfo(response);
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(AssureActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * req and sb must be created before genPayReq, which writes into both, and sendPayReq must
     * come last because it sends the filled req.
     */
    private void dealWxpayInfo(WechatResponse response) {
        req = new PayReq();
        sb = new StringBuffer();
        msgApi.registerApp(response.getAppid());
        sb.append("prepay_id\n" + response.getPrepay_id() + "\n\n");
        genPayReq(response);
        sendPayReq();
    }

    /**
     * Copies the server's prepay fields into req; packageValue is the fixed "Sign=WXPay" value
     * that WeChat app payment expects. The sign is taken from the server rather than computed
     * here, and signParams is built only for logging. transaction and openId are never set in this
     * class, so they log as null.
     */
    private void genPayReq(WechatResponse response) {
        req.appId = response.getAppid();
        req.partnerId = response.getPartnerid();
        req.prepayId = response.getPrepay_id();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = response.getNoncestr();
        req.timeStamp = response.getTimestamp();
        Log.e("lesson", "prepayId is " + req.prepayId);
        Log.e("lesson", "transaction is " + req.transaction);
        Log.e("lesson", "openid is " + req.openId);
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
        req.sign = response.getSign();
        sb.append("sign\n" + req.sign + "\n\n");
        Log.e("lesson", signParams.toString());
    }

    private void sendPayReq() {
        // Registers a fixed app id right before sending. The boolean result of sendReq is ignored,
        // so a failed hand-off to WeChat shows nothing to the user.
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        msgApi.sendReq(req);
    }
}
