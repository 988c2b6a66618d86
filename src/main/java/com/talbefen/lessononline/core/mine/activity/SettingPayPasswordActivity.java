/*
 * Drives a six-digit payment password screen through three modes, chosen by the "status" extra.
 * Mode 0 sets a new password with a confirmation entry. Mode 1 verifies the old password and then
 * changes it. Mode 2 only verifies and returns. Each step starts in the text watcher once the
 * field reaches six characters, which calls checkPayPsd, setPayPsd or updatePayPsd. Their server
 * callbacks update the shared fields payPsdFlag, isCheck, originalPsd and firstPsd, and clear the
 * field for the next entry. Leaving through the back arrow or the back key returns the last typed
 * text under "paypass".
 */
package com.talbefen.lessononline.core.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.entity.VerifyPayPsd;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;
import com.talbefen.lessononline.view.PwdEditText;

public class SettingPayPasswordActivity extends BaseActivity {

    @BindView(R.id.tv_pay_pwd_tips1)
    TextView mTv_pay_pwd_tips1;
    @BindView(R.id.tv_pay_pwd_tips2)
    TextView mTv_pay_pwd_tips2;
    @BindView(R.id.pet_pay_pwd)
    PwdEditText mPet_pay_pwd;
    /**
     * Latest text of the password field, refreshed on every edit; null until the first edit, and
     * handed back to the caller as "paypass" on exit.
     */
    private String currentPsd;
    /**
     * Old password, recorded once the server accepts it in mode 1; it is used to refuse an
     * identical new password and is what updatePayPsd sends.
     */
    private String originalPsd;
    private int payPsdFlag=0;//是否有支付密码 (0，修改密码;1，验证密码;2,单纯验证密码)
    /**
     * First of the two entries in set mode; empty means the first entry has not been made yet. It
     * is not reset on a mismatch, so each later confirmation is compared with the same first
     * entry.
     */
    private String firstPsd  = "";
    private boolean isCheck = false;//原密码是否已验证
    /**
     * Created with the activity on the main thread, so the delayed finish posted by setPayPsd runs
     * on the UI thread.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_pwd);
        ButterKnife.bind(this);

        initData();
    }

    @OnClick(R.id.iv_common_left)
    public void clickButton(View view) {
        switch (view.getId()) {
            case R.id.iv_common_left:
                Intent intent = new Intent();
                intent.putExtra("paypass",currentPsd);
                setResult(RESULT_OK,intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The mode defaults to 0 (set mode) when the extra is absent; mode 1 asks for the old password
     * and hides the second tip until checkPayPsd makes it visible again after a successful check.
     */
    private void initData() {
        payPsdFlag = getIntent().getIntExtra("status", 0);
        if (payPsdFlag == 1) {
            mTv_pay_pwd_tips1.setText("请输入原密码");
            mTv_pay_pwd_tips2.setVisibility(View.GONE);
        }
        mPet_pay_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every branch below needs exactly six characters, so clearing the field with
                // setText("") inside this watcher, which comes back here with empty text, starts
                // no further request.
                currentPsd = mPet_pay_pwd.getText().toString();
                //payPsdFlag(0,修改密码;1，验证密码,2单纯验证密码)
                if (payPsdFlag==0) {
                    // Branch order matters in mode 0. While isCheck is false, the first six digits
                    // go into firstPsd and the next six are compared with them; once the old
                    // password is verified, only the third branch applies. Example: 123456 then
                    // 123456 calls setPayPsd, while 123456 then 654321 clears the field and asks
                    // again.
                    if (TextUtils.isEmpty(firstPsd) && currentPsd.length() == 6 && !isCheck) {
                        //设置密码
                        firstPsd = currentPsd;
                        mTv_pay_pwd_tips1.setText("请再次输入6位");
                        mPet_pay_pwd.setText("");
                    } else if (currentPsd.length() == 6 && !isCheck) {
                        if (currentPsd.equals(firstPsd)) {
                            //设置密码
                            setPayPsd();
                        } else {
                            mPet_pay_pwd.setText("");
                            mTv_pay_pwd_tips1.setText("请再次输入6位");
                            mToast.showShortToast("两次输入的密码不相同，请重新输入");
                        }
                    } else if (currentPsd.length() == 6 && isCheck) {
                        // After verification the new entry is compared with originalPsd, and an
                        // equal value is refused here before any request is made.
                        if (originalPsd.equals(currentPsd)) {
                            mPet_pay_pwd.setText("");
                            mTv_pay_pwd_tips1.setText("请输入6位");
                            mToast.showShortToast("新旧密码不能相同，请重新输入");
                        } else {
                            updatePayPsd();
                        }
                    }
                } else if (payPsdFlag==1) {
                    if (currentPsd.length() == 6) {
                        //验证原密码
                        checkPayPsd();
                    }
                } else if (payPsdFlag==2){
                    //验证密码，通过后返回
                    if (currentPsd.length() == 6) {
                        checkPayPsd();
                    }
                }
            }
        });
    }

    /**
     * Sends currentPsd for verification. A "200" code in mode 2 returns the password and finishes.
     * In mode 1 it switches to mode 0 with isCheck true, so the next six digits count as the new
     * password. The field is cleared after every response and every failure.
     */
    private void checkPayPsd() {
        HttpRequests.getInstance().requestVerifyPayPsd(currentPsd, new RequestCallBack<VerifyPayPsd>() {
            @Override
            public void requestObj(VerifyPayPsd obj) {
                if (obj.getCode().equals("200")) {
                    if (payPsdFlag==2){
                        Intent intent = new Intent();
                        intent.putExtra("paypass",currentPsd);
                        setResult(RESULT_OK,intent);

                        finish();
                    }else{
                        payPsdFlag = 0;
                        isCheck = true;
                        originalPsd = currentPsd;
                        mTv_pay_pwd_tips1.setText("请输入6位");
                        mTv_pay_pwd_tips2.setVisibility(View.VISIBLE);
                    }
                } else {
                    mToast.showShortToast(obj.getMessage());
                }
                mPet_pay_pwd.setText("");
            }

            @Override
            public void requestFail(String info) {
                mToast.showShortToast("网络请求失败，请重试");
                mPet_pay_pwd.setText("");
            }
        });
    }

    /**
     * Submits currentPsd; on code "200" it waits 1000 ms before finish so the success toast can be
     * seen. A non-200 response only shows the server message and leaves the field as it is; only a
     * failed request clears it.
     */
    private void setPayPsd() {
        HttpRequests.getInstance().requestSetPayPsd(currentPsd, new RequestCallBack<String>() {
            @Override
            public void requestObj(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                String code = jsonObject.getString("code");
                String message = jsonObject.getString("message");
                if (code.equals("200")) {
                    mToast.showShortToast("设置成功");
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },1000);
                } else {
                    mToast.showShortToast(message);
                }
            }

            @Override
            public void requestFail(String info) {
                mToast.showShortToast("网络请求失败，请重试");
                mPet_pay_pwd.setText("");
            }
        });
    }

    /**
     * Sends originalPsd, the verified old password, and only on a "200" code chains into
     * setPayPsd, which then submits currentPsd as the new value.
     */
    private void updatePayPsd() {
        HttpRequests.getInstance().requestUpdatePayPsd(originalPsd, new RequestCallBack<String>() {
            @Override
            public void requestObj(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                String code = jsonObject.getString("code");
                String message = jsonObject.getString("message");
                if (code.equals("200")) {
                    //保存密码
                    setPayPsd();
                } else {
                    mToast.showShortToast(message);
                }
            }

            @Override
            public void requestFail(String info) {
                mToast.showShortToast("网络请求失败，请重试");
                mPet_pay_pwd.setText("");
            }
        });
    }

    /**
     * Sets the same result as the back arrow in clickButton, before super.onBackPressed finishes
     * the activity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("paypass",currentPsd);
        setResult(RESULT_OK,intent);
        super.onBackPressed();
    }
}
