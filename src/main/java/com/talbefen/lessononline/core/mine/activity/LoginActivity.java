/*
 * Signs the user in either with an account and password or through QQ, WeChat or Weibo
 * authorization, then finishes setup through a chain of requests. A successful login response
 * saves the token and phone, keeps the user's name and avatar in fields, and calls getAuth.
 * getAuth stores the authentication status and asks for an IM token, which getRongToken passes to
 * connect. connect opens the RongIM connection, refreshes the cached user info and posts a
 * login-success event, which onMessageEvent turns into finish(). Other links on the screen open
 * registration, code login and password reset.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.entity.MessageEvent;
import com.talbefen.lessononline.https.BaseCallBackListener;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.utils.PreferencesUtils;
import com.talbefen.lessononline.utils.SharePraceUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    TextView phone_code,forget;
    LinearLayout register_layout;
    Button login;
    EditText user_id,pwd;
    ImageView wechat,weibo,qq;
    private UMShareAPI mShareAPI = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Fetching user info is set to require authorization, and the config is applied to the
        // shared API instance before any social button can be used.
        mShareAPI = UMShareAPI.get(this);
        UMShareConfig config = new UMShareConfig();

        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);

        LinearLayout back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
        register_layout = (LinearLayout) findViewById(R.id.register_layout);
        register_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this,RegisterActivity.class));
            }
        });

        IntentFilter intentFilter02 = new IntentFilter();
        intentFilter02.addAction("com.talbefen.lessononline.CLOSEDIALOG");

        phone_code = (TextView) findViewById(R.id.phone_code);
        phone_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 99 is used here, but onActivityResult forwards every result to the
                // share SDK without checking the code.
                startActivityForResult(new Intent(LoginActivity.this,PhoneCodeLoginActivity.class),99);
            }
        });
        forget = (TextView) findViewById(R.id.forget);
        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this,ForgetPwdActivity.class));
            }
        });
        user_id = (EditText) findViewById(R.id.user_id);
        pwd = (EditText) findViewById(R.id.pwd);

        login = (Button) findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });

        wechat = (ImageView) findViewById(R.id.wechat);
        weibo = (ImageView) findViewById(R.id.weibo);
        qq = (ImageView) findViewById(R.id.qq);
        wechat.setOnClickListener(this);
        weibo.setOnClickListener(this);
        qq.setOnClickListener(this);

        // This runs last, after user_id and pwd are bound, because it may fill those fields and
        // trigger login.
        initOtherAppData();
    }

    /**
     * When RESET_LOGIN is set, the saved username and password are filled in and login() runs 1.5
     * seconds later on mHandler; when the flag is unset, the screen waits for input.
     */
    private void initOtherAppData() {
        boolean reset_login=PreferencesUtils.getBoolean(this, "RESET_LOGIN", false);
        if (reset_login) {
            mToast.showShortToastBottom("帐号切换中...");
            String username=PreferencesUtils.getString(this, "username");
            String password=PreferencesUtils.getString(this, "password");
            user_id.setText(username);
            pwd.setText(password);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    login();
                }
            }, 1500);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The share SDK needs these results to finish an authorization that doOauthVerify started.
        mShareAPI.onActivityResult(requestCode, resultCode, data);

    }
    public void login(){
        // Requires a non-empty account and a password of at least 6 characters; for example, a
        // 5-character password shows the incomplete-input toast and sends nothing.
        if(user_id.length()>0&&pwd.length()>=6){
            HttpRequests.getInstance().requestLogin(user_id.getText().toString(), pwd.getText().toString(), new BaseCallBackListener<String>() {
                @Override
                public void onSuccess(String response) {
                    try {
                        org.json.JSONObject object=new org.json.JSONObject(response);
                        String token = object.getString("token");
                        String phone = object.getString("phone");
                        SharePraceUtils.putString("phone",phone);
                        // Clearing RESET_LOGIN stops the next visit to this screen from logging in
                        // automatically again.
                        PreferencesUtils.putBoolean(LoginActivity.this, "RESET_LOGIN", false);
                        // name and avatar are kept for connect, which reads them once the IM
                        // connection succeeds, so they must be set before getAuth starts the
                        // chain.
                        name = object.getString("uName");
                        avatar = object.getString("uImgURL");
                        MyApplication.saveToken(token,phone);
                        getAuth();

                        // The screen finishes right away, while getAuth's request is still in
                        // flight.
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A missing key lands here; any values read and stored before the failing
                        // key, such as the phone, have already been saved.
                        Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(String code, String message) {
                    Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            Toast.makeText(this, "输入不全", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View view) {
        // Only the three social icons use this listener, so platform is always set before
        // isInstall is called.
        SHARE_MEDIA platform=null;
        switch (view.getId()) {
            case R.id.qq:
                platform = SHARE_MEDIA.QQ;
                break;
            case R.id.wechat:
                platform = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.weibo:
                platform = SHARE_MEDIA.SINA;
                break;
        }
        boolean isInstall = mShareAPI.isInstall(this, platform);
        if (!isInstall) {
            Toast.makeText(this, "请先安装客户端", Toast.LENGTH_SHORT).show();
        } else {
            // The result arrives in umAuthListener once the platform app returns through
            // onActivityResult.
            mShareAPI.doOauthVerify(this, platform, umAuthListener);

        }
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA shareMedia) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A null data map is ignored without any message.
            if (data != null){
                try {
                    JSONObject.toJSONString(data);
                    Toast.makeText(mContext, "授权成功", Toast.LENGTH_SHORT).show();
                    if (platform == SHARE_MEDIA.QQ) {
                        // QQ and WeChat return the user id under openid and Weibo under uid; the
                        // server is told which platform by the tag qq, wx or wb.
                        String openid = data.get("openid");

                        otherLogin(openid,"qq");
                    } else if (platform == SHARE_MEDIA.WEIXIN) {
                        String openid = data.get("openid");
                        otherLogin(openid,"wx");
                    } else if (platform == SHARE_MEDIA.SINA) {
                        String userId = data.get("uid");
                        otherLogin(userId,"wb");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Log.e("--xx-->", "onError: "+action);
            t.printStackTrace();
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "取消授权", Toast.LENGTH_SHORT).show();
        }
    };

    public void otherLogin(String uid,String by) {
        HttpRequests.getInstance().requestOtherLogin(uid, by, new BaseCallBackListener<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    org.json.JSONObject object=new org.json.JSONObject(response);
                    String token = object.getString("token");
                    String phone = object.getString("phone");
                    name = object.getString("uName");
                    avatar = object.getString("uImgURL");
                    // Without a phone, the token goes to BindPhoneActivity and nothing is saved;
                    // this screen stays open and the auth chain does not start.
                    if(phone == null||phone.isEmpty()) {
                        BindPhoneActivity.startActivity(LoginActivity.this,token);
                    } else {
                        MyApplication.saveToken(token,phone);
                        getAuth();

                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String code, String message) {
                Log.e("--xx-->", "onError: "+code+"--message:"+message);
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void getAuth() {
        HttpRequests.getInstance().requestAuth(new BaseCallBackListener<String>() {
            @Override
            public void onSuccess(String response) {
                try {

                    org.json.JSONObject object = new org.json.JSONObject(response);
                    String status = object.getString("status");
                    // Integer.parseInt throws on a non-numeric status, and the catch swallows it,
                    // so getRongToken is never called in that case.
                    MyApplication.getUserInfo().authentication = Integer.parseInt(status);
                    // The IM token is requested with the phone held in the shared user info.
                    getRongToken(MyApplication.getUserInfo().phone);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String code, String message) {
                // Code 300 clears the stored token and sends the user to HomeActivity; any other
                // error is ignored.
                if(code.equals("300")){
                    MyApplication.getUserInfo().token="";
                    startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                    finish();
                }

            }
        });
    }
    private void getRongToken(String phone) {

        HttpRequests.getInstance().requestRongToken(phone, new BaseCallBackListener<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    org.json.JSONObject object = new org.json.JSONObject(response);
                    String token = object.getString("token");
                    // The IM token is stored in the user info before connecting.
                    MyApplication.getUserInfo().rong_token = token;
                    connect(token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // connect posts this event when the IM connection succeeds or its token is rejected, and
        // either way this screen closes.
        if (event.what == MessageEvent.MESSAGE_LOGIN_SUCCESS) {


            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK instance obtained in onCreate.
        mShareAPI.release();
    }
    private String name;
    private String avatar;
    private void connect(String token) {

        // onTokenIncorrect still posts the login-success event, so login completes even without
        // IM; onError only logs and posts nothing.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.d("--xx-->", "onTokenIncorrect");
                EventBus.getDefault().post(new MessageEvent(MessageEvent.MESSAGE_LOGIN_SUCCESS));
            }
            @Override
            public void onSuccess(String userid) {
                Log.d("--xx-->", "connect--onSuccess"+userid);

                // The cache entry pairs the IM user id with the name and avatar taken from the
                // login response.
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(userid, name, Uri.parse(avatar)));
                EventBus.getDefault().post(new MessageEvent(MessageEvent.MESSAGE_LOGIN_SUCCESS));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("--xx-->", "connect--onError: "+errorCode);
            }
        });
    }
}
