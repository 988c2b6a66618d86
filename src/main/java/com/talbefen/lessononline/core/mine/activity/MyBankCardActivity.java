/*
 * Shows the bound bank card with the number, holder name and phone partly masked, and offers
 * unbinding. onCreate requests the card data and fills the four text views when the code is "200"
 * and a card number is present. The unbind button opens a confirm dialog whose yes button sends
 * the unbind request. A "200" reply shows a toast and, a second later, finishes with RESULT_OK.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.entity.BankMsg;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;

public class MyBankCardActivity extends BaseActivity {
    @BindView(R.id.tv_my_bank_card_name)
    TextView mTv_my_bank_card_name;
    @BindView(R.id.tv_my_bank_card_num)
    TextView mTv_my_bank_card_num;
    @BindView(R.id.tv_my_bank_card_username)
    TextView mTv_my_bank_card_username;
    @BindView(R.id.tv_my_bank_card_phone)
    TextView mTv_my_bank_card_phone;
    /**
     * Created with the activity on the main thread, so the delayed finish posted in unBindBank
     * runs there.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank_card);
        ButterKnife.bind(this);
        initData();
    }

    @OnClick({R.id.iv_common_left, R.id.tv_my_bank_unbind})
    public void clickButton(View view) {
        switch (view.getId()) {
            case R.id.iv_common_left:
                finish();
                break;
            case R.id.tv_my_bank_unbind:
                unBindDialog();
                break;
        }
    }


    private void initData() {
        HttpRequests.getInstance().requestBankMsg(new RequestCallBack<BankMsg>() {
            @Override
            public void requestObj(BankMsg obj) {
                // Any other code, a failed request or an empty card number leaves all four views
                // as the layout defines them.
                if (obj.getCode().equals("200")) {
                    BankMsg.ResultBean resultBean = obj.getResult();
                    if (!TextUtils.isEmpty(resultBean.getBankcard())) {

                        String bankcard = resultBean.getBankcard();
                        String name = resultBean.getName();
                        String phone = resultBean.getPhone();
                        mTv_my_bank_card_name.setText(resultBean.getBank());
                        // Keeps the first and last four characters around eleven stars:
                        // "1234567890123456" shows as "1234***********3456". The number needs at
                        // least four characters.
                        mTv_my_bank_card_num.setText(bankcard.substring(0, 4) + "***********" + bankcard.substring(bankcard.length() - 4, bankcard.length()));
                        StringBuffer sbName = new StringBuffer();
                        // One star per character after the first, so "ABC" becomes "A**".
                        for (int i = 0; i < name.length() - 1; i++) {
                            sbName.append("*");
                        }
                        mTv_my_bank_card_username.setText(resultBean.getName().substring(0, 1) + sbName.toString());
                        // Keeps characters 0-2 and 7-10 and replaces 3-6 with four stars:
                        // "12345678901" shows as "123****8901". The phone needs at least eleven
                        // characters.
                        mTv_my_bank_card_phone.setText(phone.substring(0, 3) + "****" + phone.substring(7, 11));
                    }

                }
            }

            @Override
            public void requestFail(String info) {

            }
        });
    }

    /**
     * 解绑银行卡确认对话框
     */
    private void unBindDialog() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_unbind_bank_dialog, null);
        inflate.findViewById(R.id.tv_dialog_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.exitDialog();
            }
        });
        // The request is started before the dialog closes, and its reply arrives later through the
        // callback.
        inflate.findViewById(R.id.tv_dialog_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unBindBank();
                mDialog.exitDialog();
            }
        });
        mDialog.createDialog(this, inflate, Gravity.CENTER, 0.8, 0.0);
    }

    /**
     * 解绑银行卡
     */
    private void unBindBank() {
        HttpRequests.getInstance().requestUnbindBank(new RequestCallBack<String>() {
            @Override
            public void requestObj(String obj) {
                // Reads code and message from the raw JSON reply; a code other than "200" shows
                // the server's message.
                JSONObject object = JSON.parseObject(obj);
                String code = object.getString("code");
                String message = object.getString("message");
                if (code.equals("200")) {
                    mToast.showShortToast("解绑成功");
                    // The one-second delay leaves the success toast visible before the screen
                    // closes and returns RESULT_OK with an empty intent to the caller.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }, 1000);
                } else {
                    mToast.showShortToast(message);
                }
            }

            @Override
            public void requestFail(String info) {

            }
        });
    }
}
