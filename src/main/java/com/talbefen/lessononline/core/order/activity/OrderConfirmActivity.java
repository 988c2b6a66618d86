/*
 * Shows an order for confirmation and lets the user pay for it from their balance. The static
 * launcher passes the order id, type and number as extras. onCreate hides one of two layouts based
 * on the type, and every onResume refetches the order so showInfo can fill the visible layout, the
 * balance and the payable flag. Tapping pay branches on that flag: a payable order leads to a
 * password check and then either password entry and payment, or a prompt to set a password;
 * otherwise a recharge prompt appears. Back presses from the toolbar or the hardware key go
 * through a confirmation dialog before the screen closes.
 */
package com.talbefen.lessononline.core.order.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.mine.activity.MyAccountActivity;
import com.talbefen.lessononline.core.mine.activity.SettingPayPasswordActivity;
import com.talbefen.lessononline.https.BaseCallBackListener;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.response.OrderConfirmResponse;
import com.talbefen.lessononline.view.NormalDialog;
import com.talbefen.lessononline.view.PwdDialog;

import io.rong.imkit.RongIM;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderConfirmActivity extends BaseActivity {
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.activity_order_confirm_demand_num_textView)
    TextView demandNumTextView;
    @BindView(R.id.activity_order_confirm_title_textView)
    TextView titleTextView;
    @BindView(R.id.activity_order_confirm_money_textView)
    TextView moneyTextView;
    @BindView(R.id.activity_order_confirm_demand_layout)
    LinearLayout demandLayout;
    @BindView(R.id.activity_order_confirm_course_num_textView)
    TextView courseNumTextView;
    @BindView(R.id.activity_order_confirm_imageView)
    ImageView imageView;
    @BindView(R.id.activity_order_confirm_name_textView)
    TextView nameTextView;
    @BindView(R.id.activity_order_confirm_price_textView)
    TextView priceTextView;
    @BindView(R.id.activity_order_confirm_course_layout)
    LinearLayout courseLayout;
    @BindView(R.id.activity_order_confirm_value_textView)
    TextView valueTextView;
    @BindView(R.id.include_pay_value_textView)
    TextView payValueTextView;
    @BindView(R.id.include_pay_confirm_textView)
    TextView confirmTextView;
    /**
     * type is the "type" extra: "0" selects the course layout and any other value selects the
     * demand layout. payFlag stays null until the first order response arrives.
     */
    private String type;
    private String payFlag;

    /**
     * The three extras are read back by these keys. id is sent with both the order and payment
     * requests, orderNum is only displayed, and type must be non-null because onCreate and
     * showInfo call equals on it.
     */
    public static void startActivity(Context context, String id, String type,
                                     String orderNum) {
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        intent.putExtra("orderId", id);
        intent.putExtra("type", type);
        intent.putExtra("orderNum", orderNum);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        ButterKnife.bind(this);
        titleName.setText("确认订单");
        confirmTextView.setText("去支付");
        type = getIntent().getStringExtra("type");
        // Only one layout stays visible, so showInfo must fill the fields of the same branch.
        if (type.equals("0")) {
            demandLayout.setVisibility(View.GONE);
        } else {
            courseLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume refreshes the balance and payable flag after the user returns
        // from the recharge or password-setting screens opened from here.
        initData();
    }

    private void initData() {
        HttpRequests.getInstance().requestOrderConfirm(getIntent().getStringExtra("orderId"),
                new BaseCallBackListener<OrderConfirmResponse>() {
                    @Override
                    public void onSuccess(OrderConfirmResponse response) {
                        showInfo(response);
                    }

                    @Override
                    public void onError(String code, String msg) {
                        Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Both branches share the balance and amount-to-pay lines. The amount to pay is the order
     * price itself, with nothing deducted.
     */
    private void showInfo(OrderConfirmResponse response) {
        if (type.equals("0")) {
            courseNumTextView.setText("订单编号：" + getIntent().getStringExtra("orderNum"));
            Glide.with(this)
                    .load(response.getImgURL())
                    .into(imageView);
            nameTextView.setText("订单名称：" + response.getpName());
            priceTextView.setText("订单金额：￥" + response.getpPrice());
        } else {
            demandNumTextView.setText("订单编号：" + getIntent().getStringExtra("orderNum"));
            titleTextView.setText("订单名称：" + response.getpName());
            moneyTextView.setText("订单金额：￥" + response.getpPrice());
        }
        valueTextView.setText("余额：" + response.getYkenum());
        payValueTextView.setText("实付款：￥" + response.getpPrice());
        // payFlag is set last; it is what enables the pay button logic.
        payFlag = response.getYkbCanPay();
    }

    @OnClick(R.id.include_pay_chat_textView)
    public void onIncludePayChatTextViewClicked() {
        // Opens an in-app private chat with a fixed user id, shown under the given display name.
        RongIM.getInstance().startPrivateChat(OrderConfirmActivity.this, "4000000000", "客服");
    }

    @OnClick(R.id.include_pay_call_textView)
    public void onIncludePayCallTextViewClicked() {
        call("4000000000");
    }

    @OnClick(R.id.include_pay_confirm_textView)
    public void onConfirmTextViewClicked() {
        // A tap before the order response has arrived, or after that request failed, does nothing.
        if (payFlag == null) {
            return;
        }
        // Only "1" counts as payable. Any other value, including an empty string, goes straight to
        // the recharge prompt.
        if (payFlag.equals("1")) {
            getPwdState();
        } else {
            showRechargeDialog();
        }
    }

    /**
     * The response is parsed as JSON. A status of "1" leads to password entry, and any other
     * status leads to the set-password prompt. Malformed JSON or a missing status key is only
     * printed, so the user sees nothing.
     */
    private void getPwdState() {
        HttpRequests.getInstance().requestPwdState(new BaseCallBackListener<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("status").equals("1")) {
                        showPwdDialog();
                    } else {
                        gotoPwd();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String code, String msg) {
                Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void gotoPwd() {
        final NormalDialog pwdDialog = new NormalDialog(this);
        pwdDialog.setContent("没有支付密码，去设置").addCancel()
                .addButton("去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderConfirmActivity.this.startActivity(new Intent(OrderConfirmActivity.this, SettingPayPasswordActivity.class));
                        pwdDialog.dismiss();
                    }
                }).show();
    }

    /**
     * The dialog closes as soon as input is complete; the payment result arrives later through the
     * payment callback.
     */
    private void showPwdDialog() {
        final PwdDialog pwdDialog = new PwdDialog(this);
        pwdDialog.setOnInputCompletedListener(new PwdDialog.OnInputCompletedListener() {
            @Override
            public void onInputComplete(String key) {
                payment(key);
                pwdDialog.dismiss();
            }
        });
        pwdDialog.show();
    }


    /**
     * Success closes this screen without any message. Error code "202" is routed to the recharge
     * prompt, and every other error shows the server message.
     */
    private void payment(String key) {
        HttpRequests.getInstance().requestYKBPayment(getIntent().getStringExtra("orderId"), key, new BaseCallBackListener<String>() {
            @Override
            public void onSuccess(String response) {
                OrderConfirmActivity.this.finish();
            }

            @Override
            public void onError(String code, String msg) {
                if(code.equals("202")){
                   showRechargeDialog();
                }else{
                    Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    private void showRechargeDialog() {
        final NormalDialog rechargeDialog = new NormalDialog(this);
        rechargeDialog.setContent("约课币不足，请先充值").addCancel()
                .addButton("去充值", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyAccountActivity.startActivity(OrderConfirmActivity.this);
                        rechargeDialog.dismiss();
                    }
                }).show();
    }

    private void call(String tel) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            // A failure such as having no dialer app is caught and printed.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBack(View view) {
        showBackDialog();
    }

    /**
     * Consuming the back key stops the default finish, so leaving always passes through
     * showBackDialog. Other keys keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first button only closes the dialog. The second finishes the activity and abandons the
     * unpaid order screen.
     */
    private void showBackDialog() {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setContent("便宜不等人，请三思而行")
                .addButton("我再想想", R.color.text_color, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }).addButton("去意已决", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).show();
    }
}
