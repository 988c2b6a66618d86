/*
 * Form for binding a bank card. It reads and checks six fields, requests an SMS code with a
 * 59-second countdown shown on the code button, and submits the binding. The countdown is driven
 * by mHandler messages with what 0; requestVerifyCode treats a queued message as "countdown
 * running". The string fields hold the last values read from the form and are shared by
 * validateInput and bindBank. On success the screen sets RESULT_OK and finishes one second later.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;
import com.talbefen.lessononline.utils.CommonUtils;

/**
 * @classs:绑定银行卡
 */
public class AddBankCardActivity extends BaseActivity {

    @BindView(R.id.tv_add_bank_verify_code)
    TextView mTv_add_bank_verify_code;
    @BindView(R.id.et_add_bank_card)
    EditText mEt_add_bank_card;
    @BindView(R.id.et_add_bank_name)
    EditText mEt_add_bank_name;
    @BindView(R.id.et_add_bank_username)
    EditText mEt_add_bank_username;
    @BindView(R.id.et_add_bank_id_num)
    EditText mEt_add_bank_id_num;
    @BindView(R.id.et_add_bank_phone)
    EditText mEt_add_bank_phone;
    @BindView(R.id.et_add_bank_verify_code)
    EditText mEt_add_bank_verify_code;

    private String bankCardNum;
    private String bankName;
    private String username;
    private String idNum;
    private String phone;
    /**
     * True from the moment a code request is sent until either callback runs, so taps in between
     * are ignored.
     */
    private boolean requestingVerify = false;
    private String verifyCode;

    /**
     * Seconds shown on the button; it is reset to 59 when the countdown ends so the next request
     * starts from the same value.
     */
    private int COUNT_DOWN = 59;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Trace: the first tick arrives 1 s after a successful request and shows
                    // "59秒", then COUNT_DOWN becomes 58. Ticks keep showing 58 down to 1. The tick
                    // after "1秒" sees 0, so about 60 s in, the label is restored and no further
                    // tick is queued.
                    if (COUNT_DOWN == 0) {
                        mTv_add_bank_verify_code.setText("获取验证码");
                        // With nothing queued, hasMessages(0) turns false and requestVerifyCode
                        // accepts a new request.
                        mHandler.removeMessages(0);
                        COUNT_DOWN = 59;
                    } else {
                        mTv_add_bank_verify_code.setText(COUNT_DOWN + "秒");
                        COUNT_DOWN--;
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Drops queued countdown ticks and the delayed finish posted by bindBank, so neither runs
        // after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @OnClick({R.id.iv_common_left, R.id.tv_add_bank_verify_code, R.id.tv_add_bank_commit})
    public void clickButton(View v) {
        switch (v.getId()) {
            case R.id.iv_common_left:
                this.finish();
                break;
            case R.id.tv_add_bank_verify_code:
                requestVerifyCode();
                break;
            case R.id.tv_add_bank_commit:
                bindBank();
                break;
        }
    }

    /**
     * 读取并校验输入，全部有效时返回 true
     */
    private boolean validateInput() {
        // Checks run in form order and stop at the first failure with a toast. Each field is
        // stored as it is read, so after a failure the later fields still hold earlier values.
        bankCardNum = mEt_add_bank_card.getText().toString();
        if (TextUtils.isEmpty(bankCardNum)) {
            mToast.showShortToast("银行卡号不可为空");
            return false;
        }

        // Only the length is checked, 9 to 19 inclusive: a 16-character number passes and an
        // 8-character one fails.
        if (bankCardNum.length() <9||bankCardNum.length() >19) {
            mToast.showShortToast("银行卡号错误");
            return false;
        }

        bankName = mEt_add_bank_name.getText().toString();
        if (TextUtils.isEmpty(bankName)) {
            mToast.showShortToast("开户行不可为空");
            return false;
        }

        username = mEt_add_bank_username.getText().toString();
        if (TextUtils.isEmpty(username)) {
            mToast.showShortToast("姓名不可为空");
            return false;
        }
        if(username.length() < 2){
            mToast.showShortToast("姓名输入有误");
            return false;
        }

        idNum = mEt_add_bank_id_num.getText().toString();
        if (TextUtils.isEmpty(idNum)) {
            mToast.showShortToast("身份证号不可为空");
            return false;
        }


        // Here the phone only has to be non-empty; the format check through CommonUtils.checkPhone
        // is done only when a code is requested.
        phone = mEt_add_bank_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            mToast.showShortToast("手机号不可为空");
            return false;
        }

        verifyCode = mEt_add_bank_verify_code.getText().toString();
        if (TextUtils.isEmpty(verifyCode)) {
            mToast.showShortToast("验证码不可为空");
            return false;
        }

        return true;
    }

    private void requestVerifyCode() {
        // A countdown tick is still queued, or a code is being requested, so a new code cannot be
        // requested yet.
        if (mHandler.hasMessages(0) || requestingVerify) {
            return;
        }
        // The phone is read again here, so the code goes to whatever the field holds now, not to a
        // value from an earlier validateInput.
        phone = mEt_add_bank_phone.getText().toString();
        if (!CommonUtils.checkPhone(phone)) {
            mToast.showShortToast("请输入正确的手机号");
            return;
        }

        // Set before the call and cleared in both callbacks, so a failed request does not lock the
        // button.
        requestingVerify = true;
        HttpRequests.getInstance().requestBankVerifyCode(phone, new RequestCallBack<String>() {
            @Override
            public void requestObj(String obj) {
                requestingVerify = false;
                JSONObject jsonObject = JSON.parseObject(obj);
                String code = jsonObject.getString("code");
                String message = jsonObject.getString("message");
                if (code.equals("200")) {
                    mToast.showShortToast("验证码发送成功");
                    // Starts the countdown; the first tick is 1 s later, and from then on
                    // hasMessages(0) blocks new requests.
                    mHandler.sendEmptyMessageDelayed(0,1000);
                } else {
                    mToast.showShortToast(message);
                }

            }

            @Override
            public void requestFail(String info) {
                // A failed request starts no countdown, so the user can tap again at once.
                requestingVerify = false;
            }
        });
    }

    private void bindBank() {
        // Nothing is sent unless every field passes validateInput.
        if (!validateInput()) {
            return;
        }
        // Arguments go in the order card number, id number, bank name, holder name, phone, code;
        // the request takes them by position.
        HttpRequests.getInstance().requestBindBank(bankCardNum, idNum, bankName, username, phone, verifyCode, new RequestCallBack<String>() {
            @Override
            public void requestObj(String obj) {
                JSONObject jsonObject = JSON.parseObject(obj);
                String code = jsonObject.getString("code");
                String message = jsonObject.getString("message");
                if (code.equals("200")) {
                    mToast.showShortToast("银行卡绑定成功");
                    // The finish is posted on mHandler, so onDestroy's removeCallbacksAndMessages
                    // also cancels it if the screen closes within that second.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // RESULT_OK with an empty Intent tells the calling screen that the
                            // card was bound.
                            setResult(RESULT_OK, new Intent());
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
