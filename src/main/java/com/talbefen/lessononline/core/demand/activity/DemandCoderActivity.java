/*
 * Shows the confirmation screen for a released demand order and pays it from the user's ykb
 * balance. onCreate fills the labels from the "subresult" JSON extra. onResume refreshes the
 * balance and the pay-password status, which the payment click reads when it compares `ykb` with
 * `price` and checks `pwd_status`. With enough balance and a password set, the click submits the
 * order on a worker thread, keeps the returned id in `order_id` and reveals the password row;
 * typing the sixth digit then posts the payment with that id. The payment result comes back as an
 * EventBus MESSAGE_DEMAND_RELEASE event, and a "0" makes onMessageEvent toast and close the
 * screen.
 */
package com.talbefen.lessononline.core.demand.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.mine.activity.LoginActivity;
import com.talbefen.lessononline.core.mine.activity.MyAccountActivity;
import com.talbefen.lessononline.core.mine.activity.SettingPayPasswordActivity;
import com.talbefen.lessononline.entity.MessageEvent;
import com.talbefen.lessononline.https.BaseCallBackListener;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.ServerProxy;
import com.talbefen.lessononline.https.response.BalanceResponse;

import io.rong.imkit.RongIM;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DemandCoderActivity extends BaseActivity implements View.OnClickListener{
    private ImageView back;
    private TextView number;
    private TextView name;
    private TextView money;
    private TextView payment;
    private LinearLayout news;
    private LinearLayout phone;
    private TextView actualMoney;
    private String demandName;
    /**
     * Parsed from the extra's "money" field and compared with `ykb` to choose between placing the
     * order and offering a top-up.
     */
    private double price;
    private String demandid;
    private String ordernum;
    private TextView ykb_count;

    /**
     * Assigned on the UI thread from a successful suborder reply and sent as "order_id" by the
     * password watcher's payment request, so it stays null until a suborder call returns code 200.
     */
    String order_id;

    /**
     * Seeded from the extra's "ykb" field, then overwritten by getYkbBalance on each resume; a
     * balance string that fails to parse leaves the previous value in place.
     */
    private double ykb ;
    private String ykbNum;
    private String ykbCanPay;
    boolean useYkb = false;
    boolean ykbOnly = false;
    /**
     * Written from payPwd's worker thread and keeps its default 0 until a status reply with code
     * 200 arrives, so a payment click before that reply takes the no-password branch.
     */
    int pwd_status; // 0表示没有支付密码
    LinearLayout pay_pwd_layout;
    EditText pwdEditText;
    private HashMap<String, String > data = new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demand_coder_confirmation);
        init();
        String subresult = getIntent().getStringExtra("subresult");
        Log.i("subresult",subresult);
        // Fields are assigned in order, and the labels are set only after all five reads succeed.
        // For example, a missing "ykb" key leaves demandid, ordernum, demandName and price set but
        // every label blank, and the screen still opens.
        try {
            JSONObject object = new JSONObject(subresult);

            demandid = object.getString("demandid");
            ordernum = object.getString("ordernum");
            demandName = object.getString("name");
            price = object.getDouble("money");
            ykb = object.getDouble("ykb");
            number.setText(ordernum);
            name.setText(demandName);
            // String concatenation uses Double's text form, so a price of 25 shows as "25.0".
            money.setText("" + price);
            actualMoney.setText("实付¥" + price);
            ykb_count.setText("" + ykb);



        } catch (JSONException e) {
            e.printStackTrace();
        }

        pay_pwd_layout = (LinearLayout) findViewById(R.id.pay_pwd_layout);
        pwdEditText = (EditText) findViewById(R.id.pay_pwd);
        pwdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }


            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, but submits only at exactly six characters. Clearing the
                // field after a failure calls this again with length 0, which re-arms it without
                // sending anything.
                if(pwdEditText.length() == 6){
                    pay_pwd_layout.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(pwdEditText.getWindowToken(), 0);
                    // The request runs off the main thread, and every view change from inside it
                    // goes back through runOnUiThread.
                    new Thread() {
                        @Override
                        public void run() {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("token", MyApplication.mUserInfo.token);
                            map.put("order_id", order_id);
                            map.put("paypass", pwdEditText.getText().toString());
                            Log.i("map",map.keySet().toString());
                            try {
                                String result = ServerProxy.net("https://server.example/index.php/Api/Order/payment", map, "POST");
                                Log.e("lesson", "Order/payment result is " + result);
                                JSONObject res = new JSONObject(result);
                                // Code 200 posts (MESSAGE_DEMAND_RELEASE, "0"), which onMessageEvent turns into a
                                // toast and finish(). Any other code shows the server message and
                                // posts (MESSAGE_DEMAND_RELEASE, "1").
                                if (res.getInt("code") == 200) {

                                    EventBus.getDefault().post(new MessageEvent(MessageEvent.MESSAGE_DEMAND_RELEASE,"0"));
                                }else {
                                    // On this path the password row stays hidden and only the
                                    // field is cleared. The "1" event it posts does not close the
                                    // screen.
                                    final String msg = res.getString("message");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(DemandCoderActivity.this, msg, Toast.LENGTH_SHORT).show();
                                            pwdEditText.setText("");
                                        }
                                    });
                                    EventBus.getDefault().post(new MessageEvent(MessageEvent.MESSAGE_DEMAND_RELEASE,"1"));

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(DemandCoderActivity.this, "支付失败，请重试", Toast.LENGTH_SHORT).show();
                                        pwdEditText.setText("");
                                        pay_pwd_layout.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }
                    }.start();
                }
            }
        });
        // On first start onResume follows onCreate, so two status requests go out and the later
        // reply decides `pwd_status`.
        payPwd();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-querying on every resume picks up changes made in the top-up or password screens that
        // the dialogs open.
        getYkbBalance();
        payPwd();
    }

    /**
     * onSuccess sets the label before parsing, so an unparsable balance is still shown while `ykb`
     * keeps its old value; errors are ignored and the label keeps the extra's value.
     */
    private void getYkbBalance() {
        HttpRequests.getInstance().requestYkbBalance(new BaseCallBackListener<BalanceResponse>() {
            @Override
            public void onSuccess(BalanceResponse balanceResponse) {
                try {
                    ykb_count.setText(balanceResponse.getYkbBalance());
                    ykb = Double.parseDouble(balanceResponse.getYkbBalance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorCode, String msg) {

            }
        });
    }

    /**
     * A reply code other than 200, or any exception, leaves `pwd_status` unchanged.
     */
    private void payPwd(){
        new Thread() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                map.put("token", MyApplication.mUserInfo.token);
                try {
                    String result = ServerProxy.net("https://server.example/index.php/Api/Me/paypassstatus", map, "POST");
                    Log.e("lesson", "Me/paypassstatus result is " + result);
                    JSONObject res = new JSONObject(result);
                    if(res.getInt("code") == 200){
                        JSONObject resultJson = res.getJSONObject("result");
                        pwd_status = resultJson.getInt("status");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    /**
     * Lets worker threads show a toast, since toasts must be created on the UI thread.
     */
    private void showToastOnUi(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DemandCoderActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Must run after setContentView, so the views exist, and before onCreate fills the labels,
     * which would otherwise still be null.
     */
    private void init() {
        back = (ImageView) findViewById(R.id.back);
        number = (TextView) findViewById(R.id.number);
        name = (TextView) findViewById(R.id.name);
        money = (TextView) findViewById(R.id.money);
        actualMoney = (TextView) findViewById(R.id.actual_money);
        payment = (TextView) findViewById(R.id.payment);
        news = (LinearLayout) findViewById(R.id.news);
        phone = (LinearLayout) findViewById(R.id.phone);
        ykb_count = (TextView) findViewById(R.id.ykb_count);


        back.setOnClickListener(this);
        news.setOnClickListener(this);
        phone.setOnClickListener(this);
        payment.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.news:
                RongIM.getInstance().startPrivateChat(DemandCoderActivity.this, "4000000000", "客服");
                break;
            case R.id.payment:
                // An empty token sends the user to login instead of paying.
                if (TextUtils.isEmpty(MyApplication.getUserInfo().token)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // Equal balance counts as enough: with ykb 30.0, price 25.0 leads to ordering
                    // and price 30.0 does too, while ykb 20.0 opens the top-up dialog.
                    if (ykb >= price) {
                             if (pwd_status == 0){ //没有支付密码
                                 dialogShowPwd();
                             }else{ //有密码
                                 // Places the order first; the payment itself is sent later by the
                                 // password watcher, using the order id this call returns.
                                 new Thread(){
                                     @Override
                                     public void run() {
                                         HashMap map = new HashMap<>();
                                         map.put("token", MyApplication.mUserInfo.token);
                                         map.put("ordernum", ordernum);
                                         map.put("money", price);
                                         map.put("pId", demandid);
                                         map.put("pBuyType", 0);
                                         map.put("buytype", 0);
                                         map.put("type", 1);

                                         try {
                                             String result = ServerProxy.net("https://server.example/index.php/Api/Order/suborder", map, "POST");
                                             Log.e("lesson", "Order/suborder result is " + result);
                                             JSONObject res = new JSONObject(result);

                                             // `order_id` is assigned in the same UI-thread step
                                             // that shows the password row, so the id is in place
                                             // when the row appears.
                                             if (res.getInt("code") == 200) {
                                                 final JSONObject resultJson = res.getJSONObject("result");
                                                 final String orderid = resultJson.getString("orderid");
                                                 runOnUiThread(new Runnable() {
                                                     @Override
                                                     public void run() {
                                                         order_id = orderid;
                                                         pay_pwd_layout.setVisibility(View.VISIBLE);
                                                     }
                                                 });
                                             } else {
                                                 // optString falls back to the generic failure text
                                                 // when the reply has no "message".
                                                 showToastOnUi(res.optString("message", "下单失败，请重试"));
                                             }

                                         } catch (Exception e) {
                                             e.printStackTrace();
                                             showToastOnUi("下单失败，请重试");
                                         }
                                     }
                                 }.start();

                             }
                        } else {
                            dialogShowCharge();
                    }
                }
                break;
            case R.id.phone:
                try{
                    // ACTION_DIAL only opens the dialer with the fixed number filled in; the catch
                    // covers a device with no app to handle it.
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + "4000000000"));
                    startActivity(dialIntent);
                } catch (Exception e){
                    e.printStackTrace();
                }

                break;

        }
    }

    /**
     * Shows the shared two-button dialog layout, worded for a top-up, with the confirm button
     * opening MyAccountActivity.
     */
    private void dialogShowCharge() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View v = LayoutInflater.from(this).inflate(R.layout.vip_dialog_layout, null);
        TextView content = (TextView) v.findViewById(R.id.dialog_content);
        Button btn_sure = (Button) v.findViewById(R.id.dialog_btn_sure);
        Button btn_cancel = (Button) v.findViewById(R.id.dialog_btn_cancel);
        btn_sure.setText("去充值");
        content.setText("约课币不足，请先充值");
        final Dialog dialog = builder.create();
        dialog.show();

        // Set after show() because AlertDialog installs its own layout when first shown, and that
        // layout would replace a view set earlier.
        dialog.getWindow().setContentView(v);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DemandCoderActivity.this, MyAccountActivity.class));
                dialog.dismiss();

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    /**
     * Same dialog pattern as dialogShowCharge, worded for a missing pay password and opening
     * SettingPayPasswordActivity. onResume re-reads the status when the user returns.
     */
    private void dialogShowPwd() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = LayoutInflater.from(this).inflate(R.layout.vip_dialog_layout, null);
        TextView content = (TextView) v.findViewById(R.id.dialog_content);
        Button btn_sure = (Button) v.findViewById(R.id.dialog_btn_sure);
        Button btn_cancel = (Button) v.findViewById(R.id.dialog_btn_cancel);
        btn_sure.setText("去设置");
        content.setText("没有支付密码，请先设置");
        final Dialog dialog = builder.create();
        dialog.show();

        dialog.getWindow().setContentView(v);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DemandCoderActivity.this, SettingPayPasswordActivity.class));
                dialog.dismiss();

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Only a "0" payload, posted after a payment reply with code 200, triggers the success
        // toast and finish(); a "1" is ignored here.
        if (event.what == MessageEvent.MESSAGE_DEMAND_RELEASE && event.obj1.equals("0")){
            Toast.makeText(MyApplication.getInstance(),"发布成功",Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
