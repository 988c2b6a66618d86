/*
 * Shows an already created order passed in the launching intent and takes the user through paying
 * it from the ykb balance with a six-character pay password. On create it fills the views from the
 * intent's result bean and, in the background, asks the server whether a pay password exists,
 * keeping the answer in hasPayPwd. The buy button goes through orderPay to a recharge prompt, a
 * set-password prompt or commitOrder, and commitOrder opens the password panel. mmHandler then
 * polls the field until it holds six characters and sends the payment. On success it loads the
 * course detail and opens playback.
 */
package com.talbefen.lessononline.core.order.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.mine.activity.MyAccountActivity;
import com.talbefen.lessononline.core.mine.activity.SettingPayPasswordActivity;
import com.talbefen.lessononline.core.play.MediaPlayActivity;
import com.talbefen.lessononline.entity.CourseDetail;
import com.talbefen.lessononline.entity.CreateOrder;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;
import com.talbefen.lessononline.https.http.CommonCallBack;
import com.talbefen.lessononline.https.http.CommonParams;
import com.talbefen.lessononline.utils.CommonDialogUtils;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 确认订单
 */
public class EnsureOrderActivity extends BaseActivity {

	@BindView(R.id.iv_common_left)
	ImageView mIv_common_left;
	@BindView(R.id.tv_common_title)
	TextView mTv_common_title;
	@BindView(R.id.iv_order_img)
	ImageView mIv_order_img;
	@BindView(R.id.tv_order_num)
	TextView mTv_order_num;
	@BindView(R.id.tv_order_title)
	TextView mTv_order_title;
	@BindView(R.id.tv_order_info)
	TextView mTv_order_info;
	@BindView(R.id.tv_order_price)
	TextView mTv_order_price;
	@BindView(R.id.tv_order_real_price)
	TextView mTv_order_real_price;
	@BindView(R.id.tv_order_ykb)
	TextView mTv_order_ykb;
	@BindView(R.id.ll_pay_pwd)
	LinearLayout mLl_pay_pwd;
	@BindView(R.id.pet_pay_pwd)
	EditText mPet_pay_pwd;

	/**
	 * Product id from the intent, sent as pId when submitting and used to load the course detail
	 * after payment.
	 */
	private String pid;
	/**
	 * Read with a default of 1 and passed unchanged to the playback screen.
	 */
	private int playType;

	private ArrayList<HashMap<String,String>> mData = new ArrayList<>();
	private GridView gridView;
	private LinearLayout buy;
	private String orderNum;
	private String pPrice;
	/**
	 * String flag from the server where exactly "0" means the balance is too low and any other
	 * value counts as enough; it must be non-null once initData runs, since equals is called on
	 * it.
	 */
	private String ykbCanPay;
	private String ykbNum;
	private String isFree = "";
	/**
	 * pBuyType and buytype are both sent as "0" with the submission and nothing in this class
	 * changes them.
	 */
	private String pBuyType = "0";
	private String buytype = "0";
	/**
	 * Set only by a 200 reply in commitOrder and read by the payment request in mmHandler.
	 */
	private String orderid;
	/**
	 * Starts false and changes only when the status request returns 200, so a buy tap before that
	 * reply shows the set-password prompt.
	 */
	private boolean hasPayPwd = false;
	/**
	 * Set when the password panel opens; from then on back hides the panel instead of asking to
	 * cancel, and nothing here sets it back to false.
	 */
	private boolean isShowPayDialog = false;
	private int pwd_status;
	private Handler mHandler = new Handler();
	/**
	 * Set after a non-200 payment reply; the buy button then skips orderPay and reuses the orderid
	 * from the earlier submission.
	 */
	private boolean isPsdWrong = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ensure_order);
		ButterKnife.bind(this);

		mIv_common_left.setImageResource(R.mipmap.back);
		mTv_common_title.setText("确认订单");


		initData();

	}

	private void initData() {
		// With no extras the views stay empty and the order fields stay null; the password status
		// check below still runs.
		Bundle bundle = getIntent().getExtras();
		if (bundle!=null){
			pid = bundle.getString("pid");
			playType = bundle.getInt("playType",1);
			boolean is_yue = bundle.getBoolean("IS_YUE",false);

			CreateOrder.ResultBean resultBean = (CreateOrder.ResultBean) bundle.getSerializable("resultBean");
			// IS_YUE picks the teacher image, name and time range over the product image, name and
			// info.
			if (is_yue){
				Glide.with(this).load(resultBean.getTeacherImgURL()).into(mIv_order_img);
				mTv_order_title.setText(resultBean.getTeacherName());
				// Start and end are joined with a hyphen, so 10:00 and 11:00 show as 10:00-11:00.
				mTv_order_info.setText(resultBean.getStartTime()+"-"+resultBean.getEndTime());
			}else {
				Glide.with(this).load(resultBean.getImgURL()).into(mIv_order_img);
				mTv_order_title.setText(resultBean.getPName());
				mTv_order_info.setText(resultBean.getPInfo());
			}
			orderNum = resultBean.getOrderID();
			pPrice = resultBean.getPPrice();
			ykbCanPay = resultBean.getYkbCanPay();
			ykbNum = resultBean.getYkenum();

			mTv_order_num.setText("订单编号:"+orderNum);
			mTv_order_real_price.setText("实付款：￥"+pPrice);
			mTv_order_price.setText("￥"+pPrice);
			// Only the exact string "0" shows the low-balance text; anything else shows the ykb
			// amount.
			if (ykbCanPay.equals("0")){
				mTv_order_ykb.setText("约课币不足");
			}else{
				mTv_order_ykb.setText(ykbNum);
			}
		}


		// Asynchronous, so hasPayPwd is only correct once the reply arrives; this check runs only
		// from onCreate.
		hasPayPwd();
	}

	@OnClick({R.id.iv_common_left, R.id.ll_order_message, R.id.ll_order_service,R.id.tv_order_buy})
	public void clickBtn(View view){
		switch (view.getId()){
			case R.id.iv_common_left:
				delDialog();
				break;
			case R.id.tv_order_buy:
				// After a rejected password the order already exists on the server, so the retry
				// goes straight back to the panel and its polling.
				if (isPsdWrong){
					isShowPayDialog = true;
					mLl_pay_pwd.setVisibility(View.VISIBLE);
					// Starts the polling loop in mmHandler that waits for six characters.
					mmHandler.sendEmptyMessage(0);
				}else {
					orderPay();
				}
				break;
			case R.id.ll_order_message:
				RongIM.getInstance().startPrivateChat(this,"4000000000","客服");
				break;
			case R.id.ll_order_service:
				// The number dialog's confirm button dials through call().
				dialogCustomerService();
				break;
		}
	}

	/**
	 * 判断约课币是否足够
	 *
	 * 足够->判断是否设置过密码->输入密码
	 * 不够->充值约课币->
	 *
	 */
	private void orderPay() {
		if (ykbCanPay.equals("0")){//约课币不足
			dialogChargeYKB();
		}else {

			// hasPayPwd reflects the last status reply, so a password set on the settings screen
			// only counts after the screen is created again.
			if (hasPayPwd){
				commitOrder();
			}else {
				dialogNoPayPwd();
			}
		}
	}

	/**
	 * 提交订单
	 */
	private void commitOrder() {
		// On code 200 this stores the server's orderid, which is distinct from the displayed order
		// number orderNum and is what payment needs. It then opens the password panel. Other codes
		// and failures leave the screen unchanged.
		CommonParams params = new CommonParams();
		params.put("token", MyApplication.mUserInfo.token);
		params.put("ordernum", orderNum);
		params.put("money", pPrice);
		params.put("pId", pid);
		params.put("pBuyType", pBuyType);
		params.put("buytype", buytype);
		params.put("type","0");
		https.post("https://p.app.example/index.php/Api/Order/suborder", params, new CommonCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Log.e("OrderLog","提交订单onSuccess = "+result);
				try {
					JSONObject res = new JSONObject(result);
					int code = res.getInt("code");
					if (code == 200){
						JSONObject jsonObject = res.getJSONObject("result");
						orderid = jsonObject.getString("orderid");
						isShowPayDialog = true;
						mLl_pay_pwd.setVisibility(View.VISIBLE);
						mmHandler.sendEmptyMessage(0);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
			}
		});
	}

	/*******************输入约课币密码框**************************/
	private Handler mmHandler = new Handler(){
		// Only what 0 is handled. Each run posts itself again after 100 ms until the field holds
		// exactly six characters, so the loop keeps running while the panel is open and stops only
		// at six characters or in onDestroy.
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch (msg.what){

				case 0:
					String psd = mPet_pay_pwd.getText().toString();
					if (psd.length()!=6){
						// Removing pending 0 messages first keeps a single loop alive even when
						// sendEmptyMessage(0) is called again, for example by a second buy tap.
						mmHandler.removeMessages(0);
						mmHandler.sendEmptyMessageDelayed(0,100);
					}else{
						mmHandler.removeMessages(0);
						// Hiding the panel and keyboard before the request leaves no way to enter
						// again until buy is tapped once more.
						mLl_pay_pwd.setVisibility(View.GONE);
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(mPet_pay_pwd.getWindowToken(), 0); //强制隐藏键盘

						//提交支付密码
						CommonParams params = new CommonParams();
						params.put("token", MyApplication.mUserInfo.token);
						params.put("order_id", orderid);
						params.put("paypass",mPet_pay_pwd.getText().toString());
						https.post("https://p.app.example/index.php/Api/Order/payment", params, new CommonCallBack<String>(){
							@Override
							public void onSuccess(String result) {
								super.onSuccess(result);
								try {
									JSONObject res = new JSONObject(result);
									// The message is read before the code, so a reply without
									// message throws, the catch below takes it and no toast
									// appears.
									String msg = res.getString("message");
									int code = res.getInt("code");
									if (code == 200){
										mToast.showShortToast("支付成功");

										initVideoId(pid);

									}else {
										// Clearing the field means the next buy tap restarts
										// polling on an empty entry instead of paying again at
										// once with the rejected password.
										isPsdWrong = true;
										Toast.makeText(EnsureOrderActivity.this,msg,Toast.LENGTH_SHORT).show();
										mPet_pay_pwd.setText("");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(Throwable t, String strMsg) {
								super.onFailure(t, strMsg);
							}
						});

					}
					break;
			}
		}
	};

	/**
	 * 是否有支付密码
	 */
	private void hasPayPwd() {
		CommonParams params = new CommonParams();
		params.put("token", MyApplication.mUserInfo.token);
		https.post("https://p.app.example/index.php/Api/Me/paypassstatus", params, new CommonCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject res = new JSONObject(result);
					int code = res.getInt("code");
					// Only a 200 reply changes hasPayPwd: status 0 means no password and any other
					// status means one is set; failures and parse errors keep the earlier value.
					if (code == 200){
						JSONObject json = res.getJSONObject("result");
						int status = json.getInt("status");
						if (status == 0){//没有支付密码
							hasPayPwd = false;
						}else {//有支付密码
							hasPayPwd = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
			}
		});
	}

	/**
	 * 没有支付密码的提示框
	 */
	private void dialogNoPayPwd() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View v = LayoutInflater.from(this).inflate(R.layout.vip_dialog_layout, null);

		TextView content = (TextView) v.findViewById(R.id.dialog_content);
		Button btn_sure = (Button) v.findViewById(R.id.dialog_btn_sure);
		Button btn_cancel = (Button) v.findViewById(R.id.dialog_btn_cancel);

		btn_sure.setText("去设置");
		content.setText("没有支付密码，请先设置");

		final Dialog dialog = builder.create();
		dialog.show();
		Window dialogWindow = dialog.getWindow();
		// The layout replaces the window content after show(), because showing an AlertDialog
		// installs its own content first.
		dialogWindow.setContentView(v);

		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the password settings screen; hasPayPwd is not read again on return.
				startActivity(new Intent(EnsureOrderActivity.this,SettingPayPasswordActivity.class));
				dialog.dismiss();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 充值
	 */
	private void dialogChargeYKB() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View v = LayoutInflater.from(this).inflate(R.layout.vip_dialog_layout, null);

		TextView content = (TextView) v.findViewById(R.id.dialog_content);
		Button btn_sure = (Button) v.findViewById(R.id.dialog_btn_sure);
		Button btn_cancel = (Button) v.findViewById(R.id.dialog_btn_cancel);

		btn_sure.setText("去充值");
		content.setText("约课币不足，请先充值");

		final Dialog dialog = builder.create();
		dialog.show();
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setContentView(v);

		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the account screen to recharge; ykbCanPay is not read again afterwards, so
				// this prompt keeps coming back until the screen is created again.
				startActivity(new Intent(EnsureOrderActivity.this,MyAccountActivity.class));
				dialog.dismiss();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 获取视频的id值
	 * @param pid
	 */
	private void initVideoId(final String pid) {
		// On failure only the failure is shown, so the screen stays open even though payment went through.
		HttpRequests.getInstance().requestCourseDetail(pid, new RequestCallBack<CourseDetail.ResultBean>() {
			@Override
			public void requestObj(CourseDetail.ResultBean obj) {
				Intent intent = new Intent(EnsureOrderActivity.this,MediaPlayActivity.class);
				// CLEAR_TOP reuses a playback activity already in the task and closes those above
				// it instead of stacking another.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putString("pid",pid);
				bundle.putString("fileid",obj.getFileid());
				bundle.putInt("playType",playType);
				intent.putExtras(bundle);
				startActivity(intent);
				// Finishing removes the paid order screen, so back from playback does not return
				// to it.
				finish();
			}

			@Override
			public void requestFail(String info) {
				mToast.showShortToastBottom(info);
			}
		});
	}

	/**
	 * Grid adapter over maps with image and title keys; each call inflates a new view without
	 * reusing convertView, and a missing title shows as "null" through string concatenation.
	 */
	class MyAdapter extends BaseAdapter {
		Context context;
		private ArrayList<HashMap<String,String>> data;
		private LayoutInflater layoutInflater;

		public MyAdapter(Context context, ArrayList data) {
			this.context = context;
			this.data = data;
			layoutInflater = LayoutInflater.from(context);

		}
		@Override
		public int getCount() {
			return data.size();
		}
		@Override
		public Object getItem(int item) {
			return data.get(item);
		}

		@Override
		public long getItemId(int id) {
			// The position doubles as the item id.
			return id;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = layoutInflater.inflate(R.layout.item_grideview_layout, null);

			ImageView iv = (ImageView) v.findViewById(R.id.iv_gridView_item);
			TextView tv = (TextView) v.findViewById(R.id.tv_gridView_item);

			HashMap hashMap = data.get(position);

			Glide.with(context).load(hashMap.get("image")).into(iv);
			tv.setText(hashMap.get("title")+"");
			return v;
		}
	}

	/**
	 * 联系客服
	 */
	private void dialogCustomerService() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View v = LayoutInflater.from(this).inflate(R.layout.vip_dialog_layout, null);

		TextView content = (TextView) v.findViewById(R.id.dialog_content);
		Button btn_sure = (Button) v.findViewById(R.id.dialog_btn_sure);
		Button btn_cancel = (Button) v.findViewById(R.id.dialog_btn_cancel);
		// The dialog shows the same number that the confirm button dials.
		content.setText("4000000000");

		final Dialog dialog = builder.create();
		dialog.show();
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setContentView(v);

		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				call("4000000000");
				dialog.dismiss();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}

	private void call(String phone) {
		// Dials at once when CALL_PHONE is granted. Otherwise, on API 23 and up, it only requests
		// the permission with code 111 and does not dial on that tap; below 23 nothing happens.
		if (ActivityCompat.checkSelfPermission(EnsureOrderActivity.this,
				android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE},111);
			}
		}else {
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
		}
	}

	/**
	 * 返回键，提示是否取消订单的对话框
	 */
	private void delDialog(){
		// Builds the cancel prompt and hands it to CommonDialogUtils: no only closes the shared
		// dialog, yes finishes the activity and then closes it.
		View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_cancle_order_layout, null);
		inflate.findViewById(R.id.tv_dialog_no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonDialogUtils.getInstance().exitDialog();
			}
		});

		inflate.findViewById(R.id.tv_dialog_yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				CommonDialogUtils.getInstance().exitDialog();
			}
		});

		CommonDialogUtils.getInstance().createDialog((Activity) mContext,inflate, Gravity.CENTER,0.7,0.0);
	}

	@Override
	public void onBackPressed() {
		// Never calls super, so back never closes the screen by itself.
		if (isShowPayDialog){
			mLl_pay_pwd.setVisibility(View.GONE);
		}else {
			delDialog();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending messages so the 100 ms password poll stops and does not touch views after
		// the activity is gone.
		mmHandler.removeCallbacksAndMessages(null);
	}
}
