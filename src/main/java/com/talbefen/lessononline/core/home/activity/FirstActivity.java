/*
 * Launch screen: plays a fade animation over its layout, then opens either WelcomeActivity or
 * HomeActivity and finishes itself. Before the animation it records the app version code, setting
 * the isFirst flag on an upgrade, and shows a toast for no network or mobile data. When the
 * animation starts it saves credentials passed in by another app and, if a login token exists,
 * fetches the auth status, then a chat token, then connects with RongIM. onStart flags an H5
 * launch when the launching URI's host is "vip".
 */
package com.talbefen.lessononline.core.home.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.https.BaseCallBackListener;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.utils.NetworkUtils;
import com.talbefen.lessononline.utils.PreferencesUtils;
import com.talbefen.lessononline.utils.SPUtilsNoClear;
import com.talbefen.lessononline.utils.Util;
import com.talbefen.lessononline.welcome.WelcomeActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstActivity extends BaseActivity {

	private View view;
	private Animation animation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = View.inflate(this, R.layout.activity_first, null);
		setContentView(view);

		// 若是被带到前台启动的，直接结束
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			// into() is skipped, so no animation or navigation happens.
			finish();
		} else {
			into();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 通过链接唤起时，host 为 vip 则标记为 H5 启动
		try {
			Intent intent = getIntent();
			Uri uri = intent.getData();
			intent.getScheme();
			// 取出host
			String host = uri == null ? "" : uri.getHost();
			if ((host != null) && (host.equals("vip"))) {// 匹配uri
				MyApplication.setIsH5(true);// 设置是否是H5启动
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 初始化
	 */
	private void into() {
		// 获取APP的版本号
		long appVersionCode = Util.getAppVersionCode();
		long savedVersionCode;
		// 获取已存储的版本号
		savedVersionCode = SPUtilsNoClear.getLong(this, "APP_VERSION_CODE", 0);

		if (appVersionCode > savedVersionCode) {
			// 把版本号存储起来
			SPUtilsNoClear.putLong(this, "APP_VERSION_CODE", appVersionCode);
			SPUtilsNoClear.putBoolean(this, "isFirst", true);
		}

		/**
		 * 判断是否有网络
		 */
		boolean isNetWork = NetworkUtils.isNetworkConnected(this);
		if (!isNetWork) {
			// 如果无网络，提示一次
			mToast.showLongToast("暂无网络连接");
		} else {
			// 如果使用移动网络
			int connectionType = NetworkUtils.getConnectionType(mContext);
			// 0 代表移动网络
			if (connectionType == ConnectivityManager.TYPE_MOBILE) {
				mToast.showLongToast("网络连接已切换为移动网络");
			}
		}
		animation = AnimationUtils.loadAnimation(this, R.anim.alpha);
		view.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

				// Runs at animation start, so passed-in credentials are saved before navigation.
				initOtherAppData();

				// Auth is checked only when a token is stored.
				if (!TextUtils.isEmpty(MyApplication.getUserInfo().token))
					getAuth();// 判断用户是否已验证
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Defaults to true, so a missing key leads to the welcome screen.
				boolean isFirst = SPUtilsNoClear.getBoolean(mContext, "isFirst", true);
				MyApplication.getToken();
				if (isFirst) {
					startActivity(new Intent(FirstActivity.this, WelcomeActivity.class));
				}else{
					startActivity(new Intent(FirstActivity.this, HomeActivity.class));
				}
			
				// The transition must follow startActivity; finishing removes this screen from the
				// back stack.
				FirstActivity.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				FirstActivity.this.finish();

			}
		});
	}


	/*
	 * 从其他App登录过来时保存登录信息
	 */
	private void initOtherAppData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// getBoolean returns false when the extra is absent, so nothing is saved then.
			boolean reset_login = bundle.getBoolean("RESET_LOGIN");
			if (reset_login) {
				// 说明是从其他软件登录过来的，把要这个作为是否为从其他App登录的标示
				String username = bundle.getString("username");
				String password = bundle.getString("password");
				// These go to PreferencesUtils, not the SPUtilsNoClear store used for version
				// data.
				PreferencesUtils.putBoolean(this, "RESET_LOGIN", true);
				PreferencesUtils.putString(this, "username", username);
				PreferencesUtils.putString(this, "password", password);
			}
		}
	}

	/**
	 * 获取认证信息
	 */
	private void getAuth() {
		HttpRequests.getInstance().requestAuth(new BaseCallBackListener<String>() {
			@Override
			public void onSuccess(String jsonStr) {
				try {
					JSONObject obj = new JSONObject(jsonStr);
					// A missing "status" key or a non-numeric value throws, which lands in the
					// catch and shows the failure toast.
					String state = obj.getString("status");
					MyApplication.getUserInfo().authentication = Integer.parseInt(state);
					// The chat token is requested only after the auth status has been parsed.
					getRongToken(MyApplication.getUserInfo().phone);// 获取融云token，为聊天作准备；
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(FirstActivity.this, "资质验证失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(String code, String message) {
				// Only code "300" clears the saved token; other error codes are ignored.
				if (code.equals("300")) {
					// 说明token已失效
					MyApplication.saveToken("", "");
				}
			}
		});
	}

	private void getRongToken(String phone) {
		HttpRequests.getInstance().requestRongToken(phone, new BaseCallBackListener<String>() {

			@Override
			public void onSuccess(String json) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					// Throws JSONException if "token" is absent; that is only logged and no
					// connect happens.
					String token = jsonObject.getString("token");
					MyApplication.getUserInfo().rong_token = token;
					connect(MyApplication.getUserInfo().rong_token);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(String code, String message) {
				// Shows the server's message as given.
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			}

		});
	}

	private void connect(String token) {
		// 融云客户端与服务器交互，连接融云服务器
		RongIM.connect(token, new RongIMClient.ConnectCallback() {
			@Override
			public void onTokenIncorrect() {

			}

			@Override
			public void onSuccess(String s) {

			}

			@Override
			public void onError(RongIMClient.ErrorCode e) {

			}
		});
	}
}
