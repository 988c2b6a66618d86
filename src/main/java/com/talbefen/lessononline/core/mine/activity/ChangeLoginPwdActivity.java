/*
 * Changes the signed-in user's login password. Tapping ensure checks the fields on the UI thread,
 * then a worker thread posts the old and new password with the stored token. On code 200 it logs
 * in again with the stored phone and the new password so the shared user info gets a fresh token,
 * opens LoginActivity if that re-login fails, and then finishes. Toasts go back through
 * runOnUiThread because ServerProxy.net is called synchronously on the worker thread. The forget
 * link opens ForgetPwdActivity.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.talbefen.lessononline.https.ServerProxy;

import java.util.HashMap;

import org.json.JSONObject;

public class ChangeLoginPwdActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The fields are bound by findViewById in initViews, which onCreate calls after
     * setContentView.
     */
    EditText old_pwd;
    EditText new_pwd;
    Button ensure;
    TextView forget;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_login_pwd);
        LinearLayout back_layout = (LinearLayout)findViewById(R.id.back_layout);
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeLoginPwdActivity.this.finish();
            }
        });
        initViews();
    }
    void initViews() {
        forget = (TextView)findViewById(R.id.forget);
        old_pwd = (EditText)findViewById(R.id.old_pwd);
        new_pwd = (EditText)findViewById(R.id.pwd);
        ensure = (Button)findViewById(R.id.ensure);
        forget.setOnClickListener(this);
        ensure.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ensure:
                ensure();
                break;
            case R.id.forget:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
        }
    }
    void ensure() {
        // The old password only has to be non-empty. The new one must be 6 to 18 characters
        // inclusive, so 5 or 19 characters are rejected before any request is made.
        if (old_pwd.length() == 0) {
            Toast.makeText(this, "请输入原密码", Toast.LENGTH_SHORT).show();
        } else if (new_pwd.length() < 6 || new_pwd.length() > 18) {
            Toast.makeText(this, "密码不符合规则", Toast.LENGTH_SHORT).show();
        } else {
            // Both the change and the re-login block on the network, so they run here rather than
            // on the main thread.
            new Thread() {
                public void run() {
                    HashMap<String, String> hashMap = new HashMap<>();
                    // The text is read on the worker thread at send time, not when ensure was
                    // tapped.
                    hashMap.put("oldpass", old_pwd.getText().toString());
                    hashMap.put("newpass", new_pwd.getText().toString());
                    hashMap.put("token", MyApplication.mUserInfo.token);
                    String url = "https://api.example/index.php/Api/Me/savepass";
                    try {
                        String result = ServerProxy.net(url, hashMap, "POST");
                        Log.e("lesson", "Me/savepass result is " + result);
                        // A null response shows no toast and leaves the screen open.
                        if (result != null) {
                            final JSONObject res = new JSONObject(result);
                            // Only code 200 counts as success. Other codes show the server
                            // message, and JSON errors fall to the outer catch and its failure
                            // toast.
                            if (res.getInt("code") == 200) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ChangeLoginPwdActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                // log in again with the new password to refresh the token
                                HashMap<String, String> newmap = new HashMap<>();
                                // The re-login uses the stored phone and the password the server
                                // just accepted.
                                newmap.put("phone", MyApplication.mUserInfo.phone);
                                newmap.put("pass", new_pwd.getText().toString());
                                String newurl = "https://api.example/index.php/Api/Login/passlogin";
                                try {
                                    String newresult = ServerProxy.net(newurl, newmap, "POST");
                                    Log.e("lesson", "Login/passlogin result received");
                                    JSONObject newjsonObject = new JSONObject(newresult);
                                    if (newjsonObject.getInt("code") == 200) {
                                        JSONObject info = newjsonObject.getJSONObject("result");
                                        // Only the token is replaced from the login result.
                                        MyApplication.getUserInfo().token = info.getString("token");
                                    } else {
                                        // A non-200 re-login, or any exception in the nested try,
                                        // sends the user to LoginActivity.
                                        startActivity(new Intent(ChangeLoginPwdActivity.this, LoginActivity.class));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    startActivity(new Intent(ChangeLoginPwdActivity.this, LoginActivity.class));
                                }
                                // This runs whatever the re-login outcome, so the screen closes
                                // once the change itself has succeeded.
                                finish();

                            } else {
                                final String msg = res.getString("message");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ChangeLoginPwdActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }


                    } catch (Exception e) {
                        // Network and JSON errors from the change request end up here. Errors
                        // inside the re-login have their own catch and never reach this one.
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ChangeLoginPwdActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }.start();
        }
    }
}
