/*
 * Binds an account through requestRelateTeacher using a phone number, an SMS verify code and a
 * password entered twice. Tapping the code button first checks the phone with the server, then
 * requests a code and starts a one-second countdown on mHandler. Further taps are ignored while
 * that countdown runs. Commit runs validateInput, which stores the checked fields, then sends
 * them; on success it returns RESULT_OK after a one-second delay. onDestroy clears every pending
 * handler message and runnable.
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

/** 创建关联 */
public class CreateRelationActivity extends BaseActivity {

    @BindView(R.id.et_create_account_phone)
    EditText mEt_create_account_phone;

    @BindView(R.id.et_create_account_verify_code)
    EditText mEt_create_account_verify_code;

    @BindView(R.id.tv_create_account_verify_code)
    TextView mTv_create_account_verify_code;

    @BindView(R.id.et_create_account_password)
    EditText mEt_create_account_password;

    @BindView(R.id.et_create_account_password_again)
    EditText mEt_create_account_password_again;

    /**
     * Filled by validateInput before binding. The phone is also refreshed on each verify-code tap.
     */
    private String phone;
    /**
     * Set only by validateInput and read by bindAccount right after it returns true.
     */
    private String verifyCode;
    private String password1;
    private String password2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_relation);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Drops the countdown tick and any pending delayed finish so neither runs after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @OnClick({
        R.id.iv_common_left, R.id.tv_create_account_verify_code, R.id.ll_create_relation_protocol,
            R.id.tv_create_relation_commit
    })
    public void clickButton(View view) {
        switch (view.getId()) {
            case R.id.iv_common_left:
                finish();
                break;
            case R.id.tv_create_account_verify_code:
                // A queued message 0 means a countdown is running, so the tap is ignored until the
                // countdown ends.
                if (mHandler.hasMessages(0)) {
                    break;
                }
                // Stored in the field because requestVerifyPhone and requestVerifyCode both read
                // phone, not the text view.
                phone = mEt_create_account_phone.getText().toString();
                requestVerifyPhone();
                break;
            case R.id.ll_create_relation_protocol:
                Intent intent = new Intent(this, IntroduceActivity.class);
                intent.putExtra("title", "用户注册协议");
                intent.putExtra("id", "10");
                startActivity(intent);
                break;
            case R.id.tv_create_relation_commit:
                bindAccount();
                break;
        }
    }

    /** 数据校验 */
    private boolean validateInput() {
        phone = mEt_create_account_phone.getText().toString();
        if (!CommonUtils.checkPhone(phone)) {
            mToast.showShortToast("请输入正确的手机号");
            return false;
        }

        verifyCode = mEt_create_account_verify_code.getText().toString();
        // Empty codes and codes shorter than 6 characters are rejected. Longer ones pass this
        // check.
        if (TextUtils.isEmpty(verifyCode) || verifyCode.length() < 6) {
            mToast.showShortToast("验证码输入有误");
            return false;
        }

        password1 = mEt_create_account_password.getText().toString();
        boolean password1Valid = CommonUtils.checkPsd(password1);
        if (!password1Valid) {
            mToast.showShortToast("密码输入格式有误");
            return false;
        } else {
            // The second entry is read only once the first passes. It gets its own format message
            // before the two are compared.
            password2 = mEt_create_account_password_again.getText().toString();
            boolean password2Valid = CommonUtils.checkPsd(password2);
            if (!password2Valid) {
                mToast.showShortToast("确认密码输入格式有误");
                return false;
            }

            if (!password1.equals(password2)) {
                mToast.showShortToast("两次密码输入不一致");
                return false;
            }
        }
        return true;
    }

    /**
     * Seconds left in the countdown. Each message 0 shows the current value, decrements it and
     * reschedules itself. For example, the first tick after 1 s shows 59秒, the 59th shows 1秒, and
     * the 60th finds 0, restores the button text and stops.
     */
    private int COUNT_DOWN = 59;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (COUNT_DOWN == 0) {
                        mTv_create_account_verify_code.setText("获取验证码");
                        // No tick is rescheduled in this branch, so hasMessages(0) turns false and
                        // the code button accepts taps again. COUNT_DOWN stays 0 until
                        // requestVerifyCode resets it.
                        mHandler.removeMessages(0);
                    } else {
                        mTv_create_account_verify_code.setText(COUNT_DOWN + "秒");
                        COUNT_DOWN--;
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                    break;
            }
        }
    };

    /** 验证手机号 */
    private void requestVerifyPhone() {
        if (!CommonUtils.checkPhone(phone)) {
            mToast.showShortToast("请输入正确的手机号");
            return;
        }

        // Only a response code of "200" leads on to requestVerifyCode. Any other code shows the
        // already-a-teacher message and sends no code.
        HttpRequests.getInstance().requestRelateTeacherPhone(phone, new RequestCallBack<String>() {
            @Override
            public void requestObj(String obj) {
                JSONObject jsonObject = JSON.parseObject(obj);
                String code = jsonObject.getString("code");
                String message = jsonObject.getString("message");
                if (code.equals("200")) {
                    requestVerifyCode();
                } else {
                    mToast.showShortToast("该用户已成为老师，禁止绑定");
                }
            }

            @Override
            public void requestFail(String info) {}
        });
    }

    /** 获取验证码 */
    private void requestVerifyCode() {
        HttpRequests.getInstance().requestBankVerifyCode(phone, new RequestCallBack<String>() {
            @Override
            public void requestObj(String obj) {
                JSONObject jsonObject = JSON.parseObject(obj);
                String code = jsonObject.getString("code");
                String message = jsonObject.getString("message");
                if (code.equals("200")) {
                    mToast.showShortToast("验证码发送成功");
                    // Resetting to 59 and removing any queued tick before posting one means a
                    // single countdown runs, starting from the full value.
                    COUNT_DOWN = 59;
                    mHandler.removeMessages(0);
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    mToast.showShortToast(message);
                }
            }

            @Override
            public void requestFail(String info) {}
        });
    }

    /** 绑定账户 */
    private void bindAccount() {
        // validateInput has already shown the reason when it returns false.
        if (!validateInput()) {
            return;
        }
        // Only password1 is sent. validateInput guarantees it equals password2.
        HttpRequests.getInstance().requestRelateTeacher(phone, verifyCode, password1, new RequestCallBack<String>() {
            @Override
            public void requestObj(String obj) {
                JSONObject jsonObject = JSON.parseObject(obj);
                String code = jsonObject.getString("code");
                String message = jsonObject.getString("message");
                if (code.equals("200")) {
                    mToast.showShortToast("账号绑定成功");
                    // The finish waits one second on mHandler, so onDestroy's
                    // removeCallbacksAndMessages also cancels it if the activity goes away first.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The empty intent carries no data; the caller learns only that
                            // binding succeeded.
                            setResult(RESULT_OK, new Intent());
                            finish();
                        }
                    }, 1000);
                } else {
                    mToast.showShortToast(message);
                }
            }

            @Override
            public void requestFail(String info) {}
        });
    }
}
