/*
 * Receives WeChat payment results through the SDK's IWXAPI, both from the launching intent and
 * from later intents delivered to a running instance. For a payment response, it shows a result
 * message and sends a success or failure broadcast limited to this app's package. It then posts a
 * MessageEvent with state "0" or "1" on EventBus and closes.
 */
package com.talbefen.lessononline.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.entity.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付处理结果
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	TextView tip;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.pay_result);
		LinearLayout back_layout = (LinearLayout) findViewById(R.id.back_layout);
		back_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tip = (TextView) findViewById(R.id.tip);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
    	api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so getIntent returns it rather than the launching one.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: 微信支付回调
		if (resp.getType() == 5) {
			String msg_state;
			// Any negative code, such as -1, counts as failure with state "1". Zero or a positive
			// code counts as success with state "0".
			if (resp.errCode < 0) {
				msg_state = "1";
				tip.setText("支付失败，请返回重新支付。");
				// setPackage limits delivery to receivers inside this app.
				sendBroadcast(new Intent("com.talbefen.lessononline.PAY_FAILED").setPackage(getPackageName()));
			} else {
				msg_state = "0";
				sendBroadcast(new Intent("com.talbefen.lessononline.PAY_SUCCESS").setPackage(getPackageName()));
				tip.setText("支付成功。");
			}
			EventBus.getDefault().post(new MessageEvent(MessageEvent.MESSAGE_VIP_PAY, msg_state));
			finish();
		}
	}
	class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			Log.i("MainActivity", millisUntilFinished + "");
			// Splits the remaining time into hours, minutes and seconds. For example, 3725000 ms
			// gives s=3725, hour=1, minute=(3725-3600)/60=2 and second=3725-3720=5.
			long s = millisUntilFinished / 1000;
			long hour = s / 60 / 60;
			long minute = (s - 3600 * hour) / 60;
			long second = s - (3600 * hour + 60 * minute);
			tip.setText("支付成功，"+ "车位剩余时间："+hour+"小时"+minute+"分"+second + "秒");
		}

		@Override
		public void onFinish() {

		}
	}
}
