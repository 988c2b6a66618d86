/*
 * Collects a phone number, SMS code, password pair and invite code, then registers the user
 * through a chain of blocking POST requests run on worker threads. The code button checks the
 * phone number and requests a code. On success it locks itself for a 60-second countdown held in
 * mCountDownTimer, which onDestroy cancels. The register button validates the inputs locally, then
 * registers and stores the returned profile and token in MyApplication. It then queries the
 * authentication status and fetches a second token, finishing with result code 99 only when all
 * three responses report code 200. Failures reach the user as toasts posted to the UI thread,
 * mostly through showErr.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.https.ServerProxy;
import com.talbefen.lessononline.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// 注册
public class RegisterActivity extends BaseActivity {
    /**
     * Only this title view is bound by ButterKnife; every other view field is looked up with
     * findViewById in onCreate, so all of them are null until onCreate has run.
     */
    @BindView(R.id.tv_common_title)
    TextView mTv_common_title;
    EditText user_id;
    EditText pwd;
    EditText pwd_ensure;
    EditText from_id;
    Button register;
    EditText code;
    TextView get_code;
    CheckBox agreen;
    /**
     * Created only after a code request succeeds, so it stays null if no code was ever sent;
     * onDestroy checks for that.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must follow setContentView so the title view already exists in the inflated
        // layout.
        ButterKnife.bind(this);
        mTv_common_title.setText("注册");
        user_id = (EditText) findViewById(R.id.user_id);
        code = (EditText) findViewById(R.id.code);
        pwd = (EditText) findViewById(R.id.pwd);
        // The agreement link opens IntroduceActivity, passing the page title and an id as extras.
        TextView pro = (TextView) findViewById(R.id.pro);
        pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, IntroduceActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("id", "10");
                startActivity(intent);
            }
        });
        pwd_ensure = (EditText) findViewById(R.id.pwd_ensure);
        get_code = (TextView) findViewById(R.id.get_code);
        from_id = (EditText) findViewById(R.id.from_id);
        agreen = (CheckBox) findViewById(R.id.agree);
        get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number is validated on the UI thread before any network work; an
                // invalid number stops here with a toast and sends no request.
                if (!CommonUtils.checkPhone(user_id.getText().toString())) {
                    Toast.makeText(RegisterActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // ServerProxy.net blocks, so the request runs on a new thread and every UI change
                // from it is posted back through runOnUiThread.
                new Thread() {
                    @Override
                    public void run() {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("phone", user_id.getText().toString());
                        map.put("type", 1);
                        try {
                            String result = ServerProxy.net("https://p.server.example/index.php/Api/Verify/verify", map, "POST");
                            // A null response is handled like an exception, with the same generic
                            // failure toast.
                            if (result != null) {
                                JSONObject res = new JSONObject(result);
                                // Success is signalled by code 200 inside the JSON body; any other
                                // code shows the server's message field instead.
                                if (res.getInt("code") == 200) {
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            Toast.makeText(RegisterActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
                                            // The button is disabled and greyed at once, so it
                                            // cannot be tapped again before the timer's first
                                            // tick.
                                            get_code.setEnabled(false);
                                            get_code.setBackgroundResource(R.color.line_gray);
                                            // Runs 60000 ms in total, ticking every 1000 ms; the
                                            // label shows whole seconds by integer division, e.g.
                                            // 59999 ms left gives 59999 / 1000 = 59.
                                            mCountDownTimer = new CountDownTimer(60000, 1000) {
                                                public void onTick(long millisUntilFinished) {
                                                    get_code.setEnabled(false);
                                                    get_code.setText(String.valueOf(millisUntilFinished / 1000) + "秒后重新获取");
                                                }

                                                // onFinish undoes the locking: the button is enabled
                                                // again, relabelled and given back its normal
                                                // drawable background.
                                                public void onFinish() {
                                                    get_code.setEnabled(true);
                                                    get_code.setText("重新获取");
                                                    get_code.setBackgroundResource(R.drawable.get_phone_code_background);
                                                }
                                            }.start();
                                        }

                                    });
                                } else {
                                    // The message is read on the worker thread and held in a final
                                    // local so the posted Runnable can use it.
                                    final String msg = res.getString("message");
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                                        }

                                    });
                                }
                            } else {
                                showErr("验证码发送失败，请稍后重试");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception, including a malformed body or a missing code key,
                            // ends with the same toast as a null response.
                            showErr("验证码发送失败，请稍后重试");
                        }
                    }
                }.start();
            }
        });
        register = (Button) findViewById(R.id.register);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure: agreement ticked, code
                // not empty, password length 6 to 18 inclusive, then a match with the
                // confirmation. For example, a 5-character password is rejected for its length
                // before the two fields are compared.
                if (!agreen.isChecked()) {
                    Toast.makeText(RegisterActivity.this, "请同意 用户协议", Toast.LENGTH_SHORT).show();
                } else if (code.length() == 0) {
                    Toast.makeText(RegisterActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (pwd.length() < 6 || pwd.length() > 18) {
                    Toast.makeText(RegisterActivity.this, "密码不符合规则", Toast.LENGTH_SHORT).show();
                } else {
                    if (!pwd.getText().toString().equals(pwd_ensure.getText().toString())) {
                        Toast.makeText(RegisterActivity.this, "密码与确认密码不一致", Toast.LENGTH_SHORT).show();
                    } else {
                        new Thread() {
                            @Override
                            public void run() {
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("phone", user_id.getText().toString());
                                map.put("verify", code.getText().toString());
                                map.put("pass", pwd.getText().toString());
                                map.put("invitecode", from_id.getText().toString());
                                try {
                                    String result = ServerProxy.net("https://p.server.example/index.php/Api/Register/index", map,
                                            "POST");
                                    if (result != null) {
                                        JSONObject res = new JSONObject(result);
                                        // The profile arrives under "result". Every field is read
                                        // with getString, so a single missing key throws and ends
                                        // in the generic network toast.
                                        if (res.getInt("code") == 200) {
                                            JSONObject info = res.getJSONObject("result");
                                            Map<String, Object> userinfoMap = new HashMap<String, Object>();
                                            userinfoMap.put("head_pic", info.getString("uImgURL"));
                                            userinfoMap.put("username", info.getString("uName"));
                                            userinfoMap.put("level", info.getString("is_vip"));
                                            userinfoMap.put("isSignIn", info.getString("isSignIn"));
                                            userinfoMap.put("followNum", info.getString("followNum"));
                                            userinfoMap.put("gender", info.getString("sex"));
                                            userinfoMap.put("address", info.getString("address"));
                                            userinfoMap.put("birthday", info.getString("birthday"));
                                            userinfoMap.put("link", info.getString("link"));
                                            userinfoMap.put("phone", info.getString("phone"));
                                            userinfoMap.put("integral", info.getString("integral"));
                                            userinfoMap.put("ykbBalance", info.getString("ykbBalance"));
                                            userinfoMap.put("token", info.getString("token"));
                                            userinfoMap.put("userinfo", info.getString("uInfo"));
                                            // The shared user info and the saved token are set
                                            // before the follow-up requests, which read token and
                                            // phone back from mUserInfo. They stay set even if a
                                            // later step fails.
                                            MyApplication.mUserInfo = new MyApplication.UserInfo(userinfoMap);
                                            MyApplication.saveToken(MyApplication.mUserInfo.token, MyApplication.mUserInfo.phone);
                                            Map<String, Object> newmap = new HashMap<String, Object>();
                                            newmap.put("token", MyApplication.mUserInfo.token);
                                            // The second request, authenticated with the new
                                            // token, fetches the status stored as
                                            // mUserInfo.authentication.
                                            result = ServerProxy.net("https://p.server.example/index.php/Api/Prove/selprove", newmap, "POST");
                                            Log.e("lesson", "Prove/selprove result is " + result);
                                            JSONObject selprove = new JSONObject(result);
                                            if (selprove.getInt("code") == 200) {
                                                MyApplication.mUserInfo.authentication = selprove.getJSONObject("result").getInt("status");
                                                // newmap is reused, so it is cleared first; the
                                                // third request then carries only the phone and not
                                                // the token.
                                                newmap.clear();
                                                newmap.put("phone", MyApplication.mUserInfo.phone);
                                                // The third request gets a separate token for the
                                                // phone, which is stored as rong_token.
                                                result = ServerProxy.net("https://p.server.example/index.php/Api/Rongyun/getToken", newmap, "POST");
                                                Log.e("lesson", "Rongyun/getToken result received");
                                                JSONObject rongresult = new JSONObject(result);
                                                if (rongresult.getInt("code") == 200) {
                                                    MyApplication.mUserInfo.rong_token = rongresult.getJSONObject("result").getString("token");
                                                    // Only when all three requests return code 200 does
                                                    // the activity show success, set result 99 for its
                                                    // caller and close.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                                                            setResult(99);
                                                            finish();
                                                        }

                                                    });
                                                } else {
                                                    // A non-200 code at any step shows that response's
                                                    // own message and leaves the activity open for
                                                    // another attempt.
                                                    showErr(rongresult.getString("message"));
                                                }
                                            } else {
                                                showErr(selprove.getString("message"));
                                            }
                                        } else {
                                            showErr(res.getString("message"));
                                        }
                                    } else {
                                        showErr("网络异常，请稍后重试");
                                    }
                                } catch (Exception e) {

                                    e.printStackTrace();
                                    // An exception at any of the three steps, or a null first
                                    // response, ends with the generic network toast.
                                    showErr("网络异常，请稍后重试");
                                }
                            }
                        }.start();
                    }
                }
            }
        });
    }

    /**
     * The back arrow is bound by ButterKnife and closes the screen without setting a result.
     */
    @OnClick({R.id.iv_common_left})
    public void clickButton(View view) {
        switch (view.getId()) {
            case R.id.iv_common_left://返回键
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the countdown's callbacks from changing the button after the activity
        // has been destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Lets the worker threads report errors, because the toast is created inside a Runnable posted
     * to the UI thread.
     */
    private void showErr(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

        });
    }
}
