/*
 * Builds a settings screen that shows the cache size, opens the address, login-password and
 * question screens, manages account binding for two third-party platforms and handles logout. Bind
 * state lives in the wechat and qq fields, where 0 means unbound, and getData fetches it on a
 * worker thread. statusLoaded gates the bind rows, so nothing is toggled before that fetch has
 * succeeded. Binding goes through the share SDK's authorization, whose listener sends the returned
 * openid to the server via otherBind, while unbinding calls unBindOther directly; both end in
 * changePlatformStatus. Logout, or a stored RESET_LOGIN flag at start, runs clearData, which wipes
 * the session and moves to the login screen.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.https.BaseCallBackListener;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.ServerProxy;
import com.talbefen.lessononline.utils.ClearData;
import com.talbefen.lessononline.utils.DataCleanManager;
import com.talbefen.lessononline.utils.PreferencesUtils;

import io.rong.imkit.RongIM;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SettingsActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Authorization results reach umAuthListener only because this object is given
     * onActivityResult; it is released in onDestroy.
     */
    private UMShareAPI mShareAPI;
    Button logout;//退出登录
    /**
     * Bind flags, where 0 means unbound and any other value means bound. They are written by
     * getData's worker thread and by changePlatformStatus; platform code "2" maps to wechat and
     * "1" maps to qq.
     */
    int wechat;
    int qq;
    TextView wechat_status;
    TextView qq_status;
    /**
     * Set to true only on the UI thread after a successful fetch, and never reset to false.
     */
    boolean statusLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        mShareAPI = UMShareAPI.get(this);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        LinearLayout back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsActivity.this.finish();
            }
        });
        TextView main_title = (TextView) findViewById(R.id.main_title);
        main_title.setText("设置");
        logout = (Button) findViewById(R.id.logout);
        logout.setOnClickListener(this);
        // Any exception while reading the cache size is only logged, so the label keeps whatever
        // the layout defines.
        try
        {
            TextView catch_size = (TextView) findViewById(R.id.catch_size);
            catch_size.setText(DataCleanManager.getTotalCacheSize(this));
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        RelativeLayout clear_catch = (RelativeLayout) findViewById(R.id.clear_catch);
        clear_catch.setOnClickListener(this);
        RelativeLayout address_manage = (RelativeLayout) findViewById(R.id.address_manage);
        address_manage.setOnClickListener(this);
        RelativeLayout wechat_bind = (RelativeLayout) findViewById(R.id.wechat_bind);
        wechat_bind.setOnClickListener(this);
        RelativeLayout qq_bind = (RelativeLayout) findViewById(R.id.qq_bind);
        qq_bind.setOnClickListener(this);
        RelativeLayout change_pwd = (RelativeLayout) findViewById(R.id.change_pwd);
        change_pwd.setOnClickListener(this);

        wechat_status = (TextView) findViewById(R.id.wechat_status);
        qq_status = (TextView) findViewById(R.id.qq_status);

        findViewById(R.id.activity_setting_question_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionActivity.startActivity(SettingsActivity.this);
            }
        });
        //如果是重新登录，本地数据清空
        boolean reset_login = PreferencesUtils.getBoolean(this,"RESET_LOGIN",false);
        // A stored RESET_LOGIN flag logs the user out at once, so getData is skipped and the
        // screen finishes into LoginActivity.
        if (reset_login){
            clearData();
        }else{
            getData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mShareAPI.release();
    }

    /**
     * ServerProxy.net returns the response directly, so the call runs on a new thread and hands
     * its results back through runOnUiThread. It posts the session token and reads integer keys
     * "qq" and "wx" from the "result" object. A missing key or an unparsable body throws, and that
     * shows the failure toast. Each call starts another thread, and bind clicks call it again
     * while statusLoaded is false.
     */
    void getData(){
        new Thread(){
            public void run()
            {
                //获取数据，初始化 微信 qq的数据
                HashMap map = new HashMap<>();
                map.put("token", MyApplication.mUserInfo.token);
                try {
                    String result = ServerProxy.net("https://api.example/index.php/Api/Setup/index", map, "POST");
                    Log.e("lesson","Setup/index result is "+result);

                    JSONObject res = new JSONObject(result);
                    // Any code other than 200 does nothing, with no toast, and statusLoaded stays
                    // false so the next bind click retries.
                    if (res.getInt("code") == 200){
                        JSONObject resdata = res.getJSONObject("result");
                        qq=resdata.getInt("qq");
                        wechat=resdata.getInt("wx");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Labels and statusLoaded change only here, on the UI thread,
                                // after both flags have been stored.
                                qq_status.setText(qq==0?"未绑定":"已绑定");
                                wechat_status.setText(wechat==0?"未绑定":"已绑定");
                                statusLoaded = true;
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "获取绑定状态失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        }.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.clear_catch:
                showClearCacheDialog();
                break;
            case R.id.address_manage:
                startActivity(new Intent(this,UsualAddressActivity.class));
                break;
            case R.id.wechat_bind:
                // Until bind state is known, a click only retries the fetch, so a bound account is
                // never re-authorized and an unbound one is never sent to unbind.
                if (!statusLoaded) {
                    Toast.makeText(this, "获取绑定状态失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    getData();
                    return;
                }
                // An unbound account starts authorization, which continues in umAuthListener; a
                // bound one sends unbind code "2". Authorization is skipped with a toast when the
                // client app is not installed.
                if (wechat==0) {
                    boolean isInstall = mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN);
                    if (!isInstall) {
                        Toast.makeText(this, "请先安装客户端", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Log.e("--xx-->", "onClick: " + SHARE_MEDIA.WEIXIN);
                    mShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                }else{
                    unBindOther("2");
                }
                break;
            case R.id.qq_bind:
                if (!statusLoaded) {
                    Toast.makeText(this, "获取绑定状态失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    getData();
                    return;
                }
                // Same flow as the row above, with platform code "1" and SHARE_MEDIA.QQ.
                if (qq==0) {
                    boolean isInstall = mShareAPI.isInstall(this, SHARE_MEDIA.QQ);
                    if (!isInstall) {
                        Toast.makeText(this, "请先安装客户端", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Log.e("--xx-->", "onClick: " + SHARE_MEDIA.QQ);
                    mShareAPI.doOauthVerify(this, SHARE_MEDIA.QQ, umAuthListener);
                }else{
                    unBindOther("1");
                }
                break;
            case R.id.change_pwd:
                startActivity(new Intent(this,ChangeLoginPwdActivity.class));
                break;
            case R.id.logout:
                //退出登录
                showLogoutDialog();
                break;
        }
    }

    /**
     * Local state changes only after the server reports success; an error just shows its message
     * and leaves the flags and labels unchanged.
     */
    private void otherBind(String openid,final String platform) {
        HttpRequests.getInstance().requestOthorBind(openid, platform, new BaseCallBackListener<String>() {
            @Override
            public void onSuccess(String response) {
                changePlatformStatus(true, platform);
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(SettingsActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void unBindOther(final String platform) {
        HttpRequests.getInstance().requestOthorUnBind(platform, new BaseCallBackListener<String>() {
            @Override
            public void onSuccess(String response) {
                changePlatformStatus(false, platform);
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(SettingsActivity.this, message, Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Any platform code other than "2" is treated as qq. Example: a successful unBindOther("1")
     * calls this with false and "1", which sets qq to 0 and its label to unbound.
     */
    private void changePlatformStatus(boolean isBind,String platform) {
        if(isBind){
            if (platform.equals("2")) {
                wechat =1;
                wechat_status.setText("已绑定");
            } else {
                qq = 1;
                qq_status.setText("已绑定");
            }
        }else{
            if (platform.equals("2")) {
                wechat =0;
                wechat_status.setText("未绑定");
            } else {
                qq = 0 ;
                qq_status.setText("未绑定");
            }
        }
    }

    //第三方授权
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        // A null data map is ignored. The openid is read from the "openid" key and sent with code
        // "1" for SHARE_MEDIA.QQ or "2" for SHARE_MEDIA.WEIXIN; any other platform is not bound.
        // The success toast appears before the server call, so it confirms only the authorization.
        // Exceptions here are only logged.
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (data != null) {
                try {
                    Log.e("--xx-->", "onComplete: " + data.keySet());
                    Toast.makeText(mContext, "授权成功", Toast.LENGTH_SHORT).show();
                    //访问服务器
                    if (platform == SHARE_MEDIA.QQ) {
                        String openid = data.get("openid");
                        otherBind(openid, "1");
                    } else if (platform == SHARE_MEDIA.WEIXIN) {
                        String openid = data.get("openid");
                        otherBind(openid, "2");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Log.e("--xx-->", "onError: " + action);
            t.printStackTrace();
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "取消授权", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Both dialogs inflate the same layout and install it with setContentView after show(). The
     * AlertDialog builds its own content when it is first shown, so a view set earlier would be
     * replaced.
     */
    private void showClearCacheDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = LayoutInflater.from(this).inflate(R.layout.vip_dialog_layout, null);
        TextView content = (TextView) v.findViewById(R.id.dialog_content);
        Button btn_sure = (Button) v.findViewById(R.id.dialog_btn_sure);
        Button btn_cancel =  (Button) v.findViewById(R.id.dialog_btn_cancel);
        content.setText("确定清除缓存");
        final Dialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(v);

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is set to "0k" directly, not measured again after clearing.
                DataCleanManager.clearAllCache(SettingsActivity.this);
                ((TextView)findViewById(R.id.catch_size)).setText("0k");
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Only the confirm button logs out; cancel just closes the dialog.
     */
    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = LayoutInflater.from(this).inflate(R.layout.vip_dialog_layout, null);
        ((TextView)v.findViewById(R.id.dialog_title)).setText("退出登录");
        TextView content = (TextView) v.findViewById(R.id.dialog_content);
        Button btn_sure = (Button) v.findViewById(R.id.dialog_btn_sure);
        Button btn_cancel =  (Button) v.findViewById(R.id.dialog_btn_cancel);
        content.setText("确定退出登录么？");
        final Dialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(v);

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearData();
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Preferences are first cleared through ClearData, then the in-memory user is set to null.
     * Next, userid and token in "Lesson_online" are blanked and written with commit, which stores
     * them before returning. Finally chat is disconnected and LoginActivity replaces this screen.
     */
    private void clearData() {
        new ClearData(SettingsActivity.this).clearSharedPreference();
        MyApplication.mUserInfo = null;
        SharedPreferences pref = getSharedPreferences("Lesson_online", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("userid", "");
        editor.putString("token", "");
        editor.commit();

        //chat disconnect
        RongIM.getInstance().disconnect();
        startActivity(new Intent(SettingsActivity.this, LoginActivity.class));
        finish();
    }
}
