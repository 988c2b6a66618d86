/*
 * Logs a user in with a phone number and a verification code. The get-code button checks the
 * number and posts it on a background thread; on a reply code of 200 it disables itself behind a
 * 60-second countdown. Login posts the phone and code, fills MyApplication.mUserInfo and saves the
 * token, then makes two follow-up requests: authentication status, then a second token. Only after
 * these does it post MESSAGE_LOGIN_SUCCESS on the EventBus, and this activity finishes when it
 * receives that event. Network calls run off the UI thread and return to it through runOnUiThread
 * for toasts and view changes.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.entity.MessageEvent;
import com.talbefen.lessononline.https.ServerProxy;
import com.talbefen.lessononline.utils.CommonUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PhoneCodeLoginActivity extends BaseActivity {

    /**
     * Looked up by findViewById in onCreate. timer stays null until the first successful code
     * request.
     */
    EditText user_id;
    EditText code;
    TextView get_code;
    CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_code_login);

        LinearLayout back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhoneCodeLoginActivity.this.finish();
            }
        });

        user_id = (EditText) findViewById(R.id.user_id);
        code = (EditText) findViewById(R.id.code);

        get_code = (TextView) findViewById(R.id.get_code);
        get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is rejected locally before any thread is started, so an invalid entry
                // never reaches the server.
                if (!CommonUtils.checkPhone(user_id.getText().toString())) {
                    Toast.makeText(PhoneCodeLoginActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                // ServerProxy.net is called synchronously here, so the request runs on a new plain
                // Thread rather than the UI thread.
                new Thread(){
                    @Override
                    public void run() {

                        HashMap map = new HashMap<>();
                        map.put("phone", user_id.getText().toString());
                        map.put("type", null);

                        try {
                            String result = ServerProxy.net("https://api.lessonapp.example/index.php/Api/Verify/verify",
                                    map, "POST");
                            Log.e("lesson", "Verify/verify result is " + result);
                            // A null result ends the thread with no toast, and the button keeps
                            // its current state.
                            if (result != null) {
                                JSONObject res = new JSONObject(result);
                                if (res.getInt("code") == 200) {
                                    // The button state, background and timer are changed on the UI
                                    // thread because this code runs on the worker thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(PhoneCodeLoginActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();

                                            get_code.setEnabled(false);
                                            get_code.setBackgroundResource(R.color.line_gray);

                                            // Runs 60 seconds with a tick every second. The label
                                            // uses integer division, so for example 42,500 ms left
                                            // shows 42.
                                            timer = new CountDownTimer(60 * 1000, 1000) {
                                                @Override
                                                public void onTick(long millisUntilFinished) {
                                                    get_code.setEnabled(false);
                                                    get_code.setText((millisUntilFinished / 1000) + "秒后重新获取");
                                                }

                                                @Override
                                                public void onFinish() {
                                                    // Re-enables the button and restores its drawable
                                                    // background once the 60 seconds are up.
                                                    get_code.setEnabled(true);
                                                    get_code.setText("重新获取");
                                                    get_code.setBackgroundResource(R.drawable.get_phone_code_background);
                                                }
                                            }.start();
                                        }
                                    });

                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(PhoneCodeLoginActivity.this, "验证码发送失败", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(PhoneCodeLoginActivity.this, "验证码发送失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }.start();


            }
        });

        Button login = (Button) findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
    }

    void login() {
        // Client-side gate: the phone must be non-empty and the code at least 6 characters. For
        // example, "12345" gives the incomplete-input toast and sends no request.
        if (user_id.length() > 0 && code.length() >= 6) {
            new Thread(){
                @Override
                public void run() {
                    HashMap map = new HashMap<>();
                    map.put("phone", user_id.getText().toString());
                    map.put("verify", code.getText().toString());

                    try {
                        String result = ServerProxy.net("https://api.lessonapp.example/index.php/Api/Login/verifylogin",
                                map, "POST");
                        // 结果含登录令牌，不写入日志
                        Log.e("lesson", "Login/verifylogin result received");
                        if (result != null) {
                            JSONObject res = new JSONObject(result);
                            if (res.getInt("code") == 200) {
                                JSONObject info = res.getJSONObject("result");
                                // Each getString throws JSONException if its key is missing. That
                                // jumps to the catch block with the login-failed toast before
                                // mUserInfo is replaced.
                                HashMap<String, Object> userinfoMap = new HashMap<>();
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

                                // The global user and saved token are set before the follow-up
                                // requests. If a later step throws or returns null, the user stays
                                // stored, but no success event is posted.
                                MyApplication.mUserInfo = new MyApplication.UserInfo(userinfoMap);
                                MyApplication.saveToken(MyApplication.mUserInfo.token, MyApplication.mUserInfo.phone);

                                HashMap newmap = new HashMap<>();
                                newmap.put("token", MyApplication.mUserInfo.token);
                                result = ServerProxy.net("https://api.lessonapp.example/index.php/Api/Prove/selprove",
                                        newmap, "POST");
                                Log.e("lesson", "Prove/selprove result is " + result);
                                if (result != null) {
                                    JSONObject selprove = new JSONObject(result);
                                    // authentication is updated only on code 200; otherwise it
                                    // keeps the value the UserInfo constructor gave it.
                                    if (selprove.getInt("code") == 200) {
                                        MyApplication.mUserInfo.authentication =
                                                selprove.getJSONObject("result").getInt("status");
                                    }

                                    // clear() removes the token key, so the next request sends
                                    // only the phone.
                                    newmap.clear();
                                    newmap.put("phone", MyApplication.mUserInfo.phone);
                                    result = ServerProxy.net("https://api.lessonapp.example/index.php/Api/Rongyun/getToken",
                                            newmap, "POST");
                                    // 结果含令牌，不写入日志
                                    Log.e("lesson", "Rongyun/getToken result received");
                                    if (result != null) {
                                        JSONObject rongresult = new JSONObject(result);
                                        // rong_token is set only on code 200, but the success
                                        // event is posted whenever this result is non-null.
                                        if (rongresult.getInt("code") == 200) {
                                            MyApplication.mUserInfo.rong_token = rongresult.getJSONObject("result").getString("token");
                                        }

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Posted on the UI thread. This class's
                                                // onMessageEvent finishes the screen when it
                                                // receives this event.
                                                EventBus.getDefault().post(new MessageEvent(MessageEvent.MESSAGE_LOGIN_SUCCESS));
                                            }
                                        });
                                    }
                                }
                            } else {
                                final String msg = res.getString("message");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(PhoneCodeLoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(PhoneCodeLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }.start();
        }
        else {
            Toast.makeText(PhoneCodeLoginActivity.this, "输入不全", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A timer exists only after a successful code request. Cancelling it stops pending ticks
        // that would otherwise keep updating get_code after destroy.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Closes only on the login-success event; other events are left to the superclass handler
        // called above.
        if (event.what == MessageEvent.MESSAGE_LOGIN_SUCCESS) {
            finish();
        }
    }
}
