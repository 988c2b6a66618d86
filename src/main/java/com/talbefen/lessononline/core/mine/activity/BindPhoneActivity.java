/*
 * Binds a phone number to the account using an SMS code. The get-code button checks the number,
 * requests a code on a worker thread, and on a 200 reply starts a 60-second countdown that keeps
 * the button disabled. The confirm button sends the phone, the code and the intent's token. It
 * keeps the returned token, fetches a messaging token for the phone and connects to RongIM when
 * that token arrives. On a 200 bind result it also updates the shared user info, saves the token,
 * posts a login event and finishes. onDestroy cancels any running countdown.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.rong.db.Friend;
import com.talbefen.lessononline.core.rong.server.pinyin.CharacterParser;
import com.talbefen.lessononline.entity.MessageEvent;
import com.talbefen.lessononline.https.ServerProxy;
import com.talbefen.lessononline.utils.CommonUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity {
    EditText user_id;
    EditText code;
    TextView get_code;
    Button ensure;
    /**
     * Taken from the bind response on the worker thread. It is saved only when the bind returned
     * code 200.
     */
    private String token;
    /**
     * Created only after a code was sent successfully, which is why onDestroy checks it for null.
     */
    private CountDownTimer countDownTimer;

    /**
     * Puts the "token" extra that the confirm request reads back from the intent.
     */
    public static void startActivity(Context context, String token) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("token", token);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        LinearLayout back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        user_id = (EditText) findViewById(R.id.user_id);
        code = (EditText) findViewById(R.id.code);
        user_id.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter key events are consumed by returning true. Every other editor action
                // returns false and gets default handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        get_code = (TextView) findViewById(R.id.get_code);
        ensure = (Button) findViewById(R.id.ensure);
        get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number format is checked before any request, so an invalid number never
                // triggers a code request.
                if (!CommonUtils.checkPhone(user_id.getText().toString())) {
                    Toast.makeText(BindPhoneActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                new Thread() {
                    public void run() {
                        HashMap map = new HashMap();
                        map.put("phone", user_id.getText().toString());
                        try {
                            String link = "https://api.example/index.php/Api/Verify/verify";
                            String result = ServerProxy.net(link, map, "POST");
                            Log.e("lesson", "Verify/verify result is " + result);
                            if (result != null) {
                                JSONObject res = new JSONObject(result);
                                if (res.getInt("code") == 200) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(BindPhoneActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
                                            // The timer is created and started here on the main
                                            // thread, together with disabling the button.
                                            get_code.setEnabled(false);
                                            get_code.setBackgroundResource(R.color.line_gray);
                                            // 60 000 ms in total with a 1000 ms tick. For example,
                                            // 42 300 ms remaining shows 42 seconds.
                                            countDownTimer = new CountDownTimer(1000 * 60, 1000) {
                                                @Override
                                                public void onTick(long millisUntilFinished) {
                                                    get_code.setEnabled(false);
                                                    get_code.setText(millisUntilFinished / 1000 + "秒后重新获取");
                                                }

                                                @Override
                                                public void onFinish() {
                                                    get_code.setEnabled(true);
                                                    get_code.setText("重新获取");
                                                    // When the countdown ends, the button is re-enabled
                                                    // and its original background is restored.
                                                    get_code.setBackgroundResource(R.drawable.get_phone_code_background);
                                                }
                                            }.start();
                                        }
                                    });
                                } else {
                                    // On a non-200 code the server's message is shown as it is.
                                    final String msg = res.getString("message");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(BindPhoneActivity.this, msg, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }

                        } catch (Exception e) {
                            // Any exception, such as a non-JSON reply, shows the failure toast. A
                            // null result skips both branches and shows nothing.
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(BindPhoneActivity.this, "验证码发送失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }.start();
            }
        });
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked here; the phone format is not validated on confirm.
                if (user_id.getText().toString().isEmpty()) {
                    Toast.makeText(BindPhoneActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                } else if (code.length() == 0) {
                    Toast.makeText(BindPhoneActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                new Thread() {
                    public void run() {
                        HashMap map = new HashMap();
                        map.put("phone", user_id.getText().toString());
                        map.put("verify", code.getText().toString());
                        // This is null if the activity was started without the "token" extra.
                        map.put("token", getIntent().getStringExtra("token"));
                        try {
                            String link = "https://api.example/index.php/Api/Me/bdphone";
                            String result = ServerProxy.net(link, map, "POST");
                            Log.e("lesson", "Me/bdphone result received: " + (result != null));
                            if (result != null) {
                                JSONObject res = new JSONObject(result);
                                // The message and result token are read before the code is
                                // checked. If either is absent, the exception path is taken and no
                                // toast appears.
                                String message = res.getString("message");
                                JSONObject temp = res.getJSONObject("result");
                                token = temp.getString("token");
                                HashMap newmap = new HashMap();
                                newmap.put("phone", user_id.getText().toString());
                                // The messaging token is requested with the phone number whether
                                // or not the bind succeeded.
                                link = "https://api.example/index.php/Api/Rongyun/getToken";
                                result = ServerProxy.net(link, newmap, "POST");
                                Log.e("lesson", "Rongyun/getToken result received: " + (result != null));
                                // A null result or a non-200 code leaves rong_token unchanged and
                                // skips connect.
                                JSONObject rongresult = result != null ? new JSONObject(result) : null;
                                if (rongresult != null && rongresult.getInt("code") == 200) {
                                    MyApplication.getUserInfo().rong_token = rongresult.getJSONObject("result").getString("token");
                                    // connect must run after rong_token is assigned, because it
                                    // reads the token from the shared user info.
                                    connect();
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // optInt returns 0 for a missing code, so the shared user
                                        // info changes only on 200. Both phone and userid are set
                                        // to the entered number.
                                        if (res.optInt("code") == 200) {
                                            MyApplication.getUserInfo().phone = user_id.getText().toString();
                                            MyApplication.getUserInfo().userid = user_id.getText().toString();
                                        }
                                        Toast.makeText(BindPhoneActivity.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                });
                                // Only on 200 is the token saved together with the number, the
                                // login event posted and the screen closed.
                                if (res.getInt("code") == 200) {
                                    MyApplication.saveToken(token, user_id.getText().toString());
                                    EventBus.getDefault().post(new MessageEvent(MessageEvent.MESSAGE_LOGIN_SUCCESS));
                                    finish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops any running countdown so that onTick and onFinish no longer update the views of a
        // destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    void connect() {
        /**
         * token为自己服务器从融云服务器上获取到的token
         *
         */
        String rongToken = MyApplication.getUserInfo().rong_token;
        Log.e("date", "connecting to RongIM");
        RongIM.connect(rongToken, new RongIMClient.ConnectCallback() {

            /**
             * Token 错误
             */
            @Override
            public void onTokenIncorrect() {

            }

            /**
             * 连接融云成功
             * @param userid 当前 token 对应的用户 id
             */
            @Override
            public void onSuccess(final String userid) {
                Log.e("date", "sucess , userid is " + userid);
                // The provider is registered only after a successful connection.
                RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                    @Override
                    public UserInfo getUserInfo(String userId) {
                        String head_pic_uri;
                        // Pictures starting with "http" are used as they are. Any other value is
                        // treated as a path and prefixed with the media base.
                        if (MyApplication.mUserInfo.head_pic.startsWith("http")) {
                            head_pic_uri = MyApplication.mUserInfo.head_pic;
                        } else {
                            head_pic_uri = "https://media.example/" + MyApplication.mUserInfo.head_pic;
                        }
                        Log.e("date", "rong user info head_pic is " + head_pic_uri);
                        Uri head_pic = Uri.parse(head_pic_uri);
                        // The pinyin spelling of the username fills the last two fields.
                        return new Friend(userId, MyApplication.mUserInfo.username, head_pic, MyApplication.mUserInfo.username, null, null, null, null,
                                CharacterParser.getInstance().getSpelling(MyApplication.mUserInfo.username),
                                CharacterParser.getInstance().getSpelling(MyApplication.mUserInfo.username));
                    }
                }, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            /**
             * 连接融云失败
             * @param errorCode 错误码
             */
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Connection errors are only logged; the user sees nothing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("date", "sucess , error is ");
                    }
                });
            }
        });
    }
}
