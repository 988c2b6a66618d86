/*
 * Resets a login password with an SMS code. getCode checks the phone number, asks for a code of
 * type "2" and, once it is sent, starts a 60-second countdown on the get_code view. resetPwd
 * checks the inputs in order and posts phone, verify and newpass. It closes the screen only when
 * the JSON reply has code 200. onDestroy stops any countdown still running.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.https.BaseCallBackListener;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.http.CommonCallBack;
import com.talbefen.lessononline.https.http.CommonParams;
import com.talbefen.lessononline.utils.CommonUtils;
import com.talbefen.lessononline.utils.TimeCountUtil;

import org.json.JSONObject;

// 忘记密码：短信验证码重置登录密码
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    EditText user_id;
    EditText code;
    EditText pwd;
    EditText pwd_ensure;
    TextView get_code;
    Button ensure;
    /**
     * Created only after a code is sent successfully, so it is null until then; a new one replaces
     * it on each later send.
     */
    private TimeCountUtil timeCount;
    /**
     * Set while a code request is in flight, so repeated taps do not send duplicate requests. Both
     * callbacks clear it.
     */
    private boolean requestingVerify = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        user_id = (EditText) findViewById(R.id.user_id);
        code = (EditText) findViewById(R.id.code);
        pwd = (EditText) findViewById(R.id.pwd);
        pwd_ensure = (EditText) findViewById(R.id.pwd_ensure);
        get_code = (TextView) findViewById(R.id.get_code);
        ensure = (Button) findViewById(R.id.ensure);
        get_code.setOnClickListener(this);
        ensure.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Stops a countdown that is still running so it does not keep updating get_code after the
        // screen is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code:
                getCode();
                break;
            case R.id.ensure:
                resetPwd();
                break;
        }
    }

    private void getCode() {
        if (requestingVerify) {
            return;
        }
        if (!CommonUtils.checkPhone(user_id.getText().toString())) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // type 2：找回密码
        requestingVerify = true;
        HttpRequests.getInstance().requestVerify(user_id.getText().toString(), "2", new BaseCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                requestingVerify = false;
                Toast.makeText(ForgetPwdActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
                // Counts 60,000 ms in 1,000 ms steps and drives the get_code view.
                timeCount = new TimeCountUtil(60 * 1000, 1000, get_code);
                timeCount.start();
            }

            @Override
            public void onError(String error, String errorMessage) {
                requestingVerify = false;
                Toast.makeText(ForgetPwdActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Checks run in order and only the first failure is shown. The password must be 6 to 18
     * characters long, inclusive: 5 is rejected and 18 is accepted.
     */
    private void resetPwd() {
        if (!CommonUtils.checkPhone(user_id.getText().toString())) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else if (code.length() == 0) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else if (pwd.length() < 6 || pwd.length() > 18) {
            Toast.makeText(this, "密码不符合规则", Toast.LENGTH_SHORT).show();
        } else if (!pwd.getText().toString().equals(pwd_ensure.getText().toString())) {
            Toast.makeText(this, "密码与确认密码不一致", Toast.LENGTH_SHORT).show();
        } else {
            CommonParams params = new CommonParams();
            params.put("phone", user_id.getText().toString());
            params.put("verify", code.getText().toString());
            params.put("newpass", pwd.getText().toString());
            // Posts through the https helper inherited from BaseActivity, not through HttpRequests
            // like getCode.
            https.post("https://api.courses.example/index.php/Api/Me/savepass", params, new CommonCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject res = new JSONObject(result);
                        // A reply that is not JSON, or lacks code or message, throws; the catch
                        // then shows the generic "重置失败" toast.
                        if (res.getInt("code") == 200) {
                            Toast.makeText(ForgetPwdActivity.this, "密码重置成功，请重新登录", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(ForgetPwdActivity.this, res.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ForgetPwdActivity.this, "重置失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Throwable t, String errorMsg) {
                    // Network or transport failure: shows the same generic toast, and the inputs
                    // stay as they were for a retry.
                    Toast.makeText(ForgetPwdActivity.this, "重置失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
