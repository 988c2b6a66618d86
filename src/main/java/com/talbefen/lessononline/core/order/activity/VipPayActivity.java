/*
 * Lets the user pick a membership plan and a payment channel, then pays for it through an order
 * the server creates. onCreate reads the plan code from the launching intent and shows its price.
 * Taps on the month, season or year rows change vipType and redraw the price, and the radio group
 * sets payType. Confirming asks the server for an order id, then for a payload for the chosen
 * channel, and hands it either to the Alipay SDK on a worker thread or to the WeChat API. The
 * Alipay outcome returns to the main thread through mHandler and is posted on EventBus as a
 * MESSAGE_VIP_PAY event, which onMessageEvent answers by closing the screen.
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
import android.view.View;
import android.widget.LinearLayout;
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
import com.talbefen.lessononline.entity.MessageEvent;
import com.talbefen.lessononline.https.BaseCallBackListener;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.response.AlipayResponse;
import com.talbefen.lessononline.https.response.WechatResponse;
import com.talbefen.lessononline.utils.Spanny;

import io.rong.imkit.RongIM;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class VipPayActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {


    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.include_pay_call_textView)
    TextView payCallTextView;
    @BindView(R.id.include_pay_chat_textView)
    TextView payChatTextView;
    @BindView(R.id.activity_vip_pay_radioGroup)
    RadioGroup payRadioGroup;
    @BindView(R.id.activity_vip_month_layout)
    LinearLayout monthLayout;
    @BindView(R.id.activity_vip_season_layout)
    LinearLayout seasonLayout;
    @BindView(R.id.activity_vip_year_layout)
    LinearLayout yearLayout;
    @BindView(R.id.activity_vip_type_layout)
    LinearLayout typeLayout;
    @BindView(R.id.include_pay_value_textView)
    TextView payValueTextView;
    /**
     * Set from the server reply in getOrderId and sent with both the Alipay and the WeChat payment
     * request.
     */
    private String viporderid;//订单id
    /**
     * Holds "1" for WeChat or "2" for Alipay and is written only by onCheckedChanged; it stays
     * null until a button is checked, which onPayConfirmTextViewClicked tests before any request.
     */
    private String payType;//支付方式
    private String vipType;//会员类型
    /**
     * Price sent to the server for both the order and the payment; showPrice rewrites it whenever
     * vipType changes.
     */
    private String money = "0.00";//会员价钱

    /**
     * Plan codes carried in the vipType extra; VIP_NORMAL means the user still has to pick month,
     * season or year on this screen.
     */
    public static final String VIP_NORMAL_MONTH = "0";
    public static final String VIP_NORMAL_SEASON = "1";
    public static final String VIP_NORMAL_YEAR = "2";
    public static final String VIP_GOLDEN = "3";
    public static final String VIP_SILVER = "4";
    public static final String VIP_COPPER = "5";
    public static final String VIP_NORMAL = "11";

    //会员价格
    public static final String  VIP_MONEY_NORMAL_MONTH = "25.00";
    public static final String VIP_MONEY_NORMAL_SEASON = "46.00";
    public static final String VIP_MONEY_NORMAL_YEAR = "168.00";
    public static final String VIP_MONEY_GOLDEN = "10000.00";
    public static final String VIP_MONEY_SILVER = "5000.00";
    public static final String VIP_MONEY_COPPER = "398.00";

    /**
     * The plan code must be non-null, because onCreate and the confirm handler call equals on it.
     */
    public static void startActivity(Context context,String vipType) {
        Intent intent = new Intent(context,VipPayActivity.class);
        intent.putExtra("vipType",vipType);
        context.startActivity(intent);
    }

    /**
     * Created when the activity instance is built, with the activity as context; it is registered
     * with an app id before a request is sent.
     */
    IWXAPI msgApi = WXAPIFactory.createWXAPI(VipPayActivity.this, null);

    /**
     * Accumulates a text record of the prepay id and sign while a WeChat request is built; it is
     * not read anywhere in this class.
     */
    private StringBuffer sb;
    private PayReq req;

    /**
     * Values for Message.what that tell mHandler whether msg.obj holds a pay result or an auth
     * result map.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // Starts as "1"; only a "9000" status switches it to "0", so onMessageEvent
                    // receives one of these two values.
                    String status = "1";
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(VipPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        status = "0";
                    }
                    // Posted for success and failure alike, so the screen closes after every
                    // Alipay attempt that returns a result.
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.MESSAGE_VIP_PAY,status));
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(VipPayActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();

                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(VipPayActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_pay);
        ButterKnife.bind(this);
        titleName.setText("支付开通会员");
        vipType = getIntent().getStringExtra("vipType");
        // A VIP_NORMAL launch shows the plan picker, so a concrete plan must be chosen before
        // confirming; any other code hides it and pays for that plan directly.
        if(vipType.equals(VIP_NORMAL)) {
            typeLayout.setVisibility(View.VISIBLE);
        }else {
            typeLayout.setVisibility(View.GONE);
        }
        // Runs before the listener is attached; for VIP_NORMAL it shows 0.00 until a plan row is
        // tapped.
        showPrice();
        payRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Handles the event posted by mHandler; the "1" branch does nothing extra, so either
        // status ends in finish().
        switch (event.what) {
            case MessageEvent.MESSAGE_VIP_PAY:
                String status = (String) event.obj1;
                if(status.equals("1")) {
                    //支付失败
                }

                finish();
                break;

        }
    }

    //显示价格
    private void showPrice() {

        // Maps vipType to its fixed price, e.g. VIP_NORMAL_SEASON ("1") gives 46.00, which is then
        // shown after the label; codes without a case, VIP_NORMAL among them, give 0.00.
        switch (vipType) {

            case VIP_GOLDEN:
                money = VIP_MONEY_GOLDEN;
                break;
            case VIP_SILVER:
                money = VIP_MONEY_SILVER;
                break;
            case VIP_COPPER:
                money = VIP_MONEY_COPPER;
                break;
            case VIP_NORMAL_MONTH:
                money = VIP_MONEY_NORMAL_MONTH;
                break;
            case VIP_NORMAL_SEASON:

                money = VIP_MONEY_NORMAL_SEASON;
                break;
            case VIP_NORMAL_YEAR:
                money = VIP_MONEY_NORMAL_YEAR;
                break;
            default:
                money = "0.00";
                break;
        }
        payValueTextView.setText(new Spanny("实际支付：￥").append(money));
    }


    @OnClick(R.id.include_pay_chat_textView)
    public void onPayChatTextViewClicked() {
        // Opens a RongIM private chat with a fixed support user id, with the second string as the
        // displayed title.
        RongIM.getInstance().startPrivateChat(VipPayActivity.this, "4001234567", "客服");
    }

    @OnClick(R.id.include_pay_call_textView)
    public void onPayCallTextViewClicked() {

        // ACTION_DIAL only opens the dialer with the number filled in and places no call; the
        // catch keeps the screen open if no app can handle the intent.
        try {
            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567"));
            startActivity(dialIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.include_pay_confirm_textView)
    public void onPayConfirmTextViewClicked() {

        // Both a concrete plan and a payment channel must be chosen before any server request is
        // made.
        if(vipType.equals(VIP_NORMAL)) {
            //请选择会员套餐
            Toast.makeText(this,"请选择会员套餐",Toast.LENGTH_SHORT).show();
            return;
        }

        if(TextUtils.isEmpty(payType)){
            //请选择支付方式
            Toast.makeText(this,"请选择支付方式",Toast.LENGTH_SHORT).show();
            return;
        }
        getOrderId();
    }


    //申请订单id
    private void getOrderId() {

        // Creates the order for the current plan and price; pay() runs only when the reply parses
        // and holds "viporderid", so any other reply ends the flow after a stack trace.
        HttpRequests.getInstance().requestVipOrder(vipType, money, new BaseCallBackListener<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    viporderid = object.getString("viporderid");
                    pay();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(VipPayActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });

    }


    private void pay() {

        // payType is non-null here because the confirm handler checked it; values other than "1"
        // and "2" start no payment.
        if (payType.equals("1"))
            getWechatPay();//微信支付
        else if (payType.equals("2"))
            getAliPay();//支付宝支付
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Translates the checked radio button into the channel code that pay() reads; other ids
        // leave payType as it was.
        switch (checkedId) {
            case R.id.activity_vip_alipay_radioButton:
                payType = "2";
                break;
            case R.id.activity_vip_wechat_radioButton:
                payType = "1";
                break;
        }
    }

    private void getAliPay() {

        // Asks the server for Alipay order data for the stored order id and price, with the same
        // fixed extra arguments as the WeChat request.
        HttpRequests.getInstance().requestAlipay("", viporderid, money, "2", new BaseCallBackListener<AlipayResponse>() {
            @Override
            public void onSuccess(AlipayResponse response) {
                aliPay(response);
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(VipPayActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void aliPay(final AlipayResponse response) {
        // This server value is passed to payV2 as the whole order string, not just as a signature.
        final String sign = response.getSign();

        // payV2 blocks until the user leaves the Alipay screens, so it runs on a new thread and
        // its result map returns through mHandler tagged SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造 PayTask 对象
                PayTask alipay = new PayTask(VipPayActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(sign, true);
                Log.e("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void getWechatPay() {

        // Requests WeChat prepay data for the stored order; a successful reply goes straight to
        // dealWxpayInfo.
        HttpRequests.getInstance().requestWechatPay("", viporderid, money, "2", new BaseCallBackListener<WechatResponse>() {
            @Override
            public void onSuccess(WechatResponse response) {
                dealWxpayInfo(response);
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(VipPayActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Replaces req and sb on every call, fills req from the server reply and sends it.
     */
    private void dealWxpayInfo(WechatResponse response) {
        req = new PayReq();
        sb = new StringBuffer();
        msgApi.registerApp(response.getAppid());

        sb.append("prepay_id\n" + response.getPrepay_id() + "\n\n");
        genPayReq(response);

        sendPayReq();

    }

    private void genPayReq(WechatResponse response) {

        req.appId = response.getAppid();
        req.partnerId = response.getPartnerid();
        req.prepayId = response.getPrepay_id();
        // WeChat expects this fixed package value in app payment requests.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = response.getNoncestr();
        req.timeStamp = response.getTimestamp();

        Log.e("lesson", "prepayId is " + req.prepayId);
        Log.e("lesson", "transaction is " + req.transaction);
        Log.e("lesson", "openid is " + req.openId);

        // These pairs list the fields in the order WeChat signs them, but they are only logged;
        // the signature is taken ready-made from the server reply.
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
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        msgApi.sendReq(req);
    }

    /**
     * One handler for all three plan rows: it sets vipType, marks only the tapped row selected and
     * recomputes the price; for example, the year row sets vipType to "2" and shows 168.00.
     */
    @OnClick({R.id.activity_vip_month_layout, R.id.activity_vip_season_layout, R.id.activity_vip_year_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_vip_month_layout: //月套餐
                vipType = VIP_NORMAL_MONTH;
                break;
            case R.id.activity_vip_season_layout: //季度套餐
                vipType = VIP_NORMAL_SEASON;
                break;
            case R.id.activity_vip_year_layout://年套餐
                vipType = VIP_NORMAL_YEAR;
                break;
        }
        // Clearing all three rows and then selecting the tapped one leaves exactly one row
        // selected; tapping a row that is already selected skips this.
        if (!view.isSelected()) {
            monthLayout.setSelected(false);
            seasonLayout.setSelected(false);
            yearLayout.setSelected(false);
            view.setSelected(true);
        }
        showPrice();
    }


}
