/*
 * Runs a form screen that creates a course bundle or, when the launching intent carries extras,
 * edits an existing one. Each row opens a text input dialog, a date picker, a three-level category
 * picker or an activity-type dialog, and writes the chosen value back into its TextView. The
 * pickers also set the shared fields cateid, pBuyType, vipType and vipPrice. A picked cover image
 * is uploaded to object storage and its key is kept in imgUrl. submit reads everything back,
 * checks it in a fixed order and sends a create request when pid is empty or an edit request
 * otherwise. On a "200" reply it returns to AllLessonActivity after a short delay.
 */
package com.talbefen.lessononline.core.course.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.SessionCredentialProvider;
import com.tencent.qcloud.core.http.HttpRequest;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.home.activity.PhotoPickerActivity;
import com.talbefen.lessononline.entity.AllCate;
import com.talbefen.lessononline.entity.CourseDetail;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;
import com.talbefen.lessononline.utils.ArithmeticUtils;
import com.talbefen.lessononline.utils.CommonDialogUtils;
import com.talbefen.lessononline.utils.DateTimeUtils;
import com.talbefen.lessononline.utils.InputDialogUtils;
import com.talbefen.lessononline.utils.PreferencesUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 创建和编辑套课
 *
 */
public class CreateAllLessonActivity extends BaseActivity
{

	/**
	 * Title bar views; onCreate sets the back icon and the screen title on them.
	 */
	@BindView(R.id.iv_common_left)
	ImageView mIv_common_left;
	@BindView(R.id.tv_common_title)
	TextView mTv_common_title;

	/**
	 * Cover upload area; initData hides it in edit mode, so imgUrl is never set while editing.
	 */
	@BindView(R.id.rl_upload_img_icon)
	RelativeLayout mRl_upload_img_icon;
	@BindView(R.id.tv_upload_img_tips)
	TextView mTv_upload_img_tips;
	@BindView(R.id.iv_upload_img_icon)
	ImageView mIv_upload_img_icon;
	/**
	 * Form value holders: submit reads each one back with getText, so the visible text is the
	 * value that gets sent.
	 */
	@BindView(R.id.tv_create_lessons_title)
	TextView mTv_create_lessons_title;
	@BindView(R.id.tv_create_lessons_introduce)
	TextView mTv_create_lessons_introduce;
	/**
	 * Shows only the "first-second-third" category names; the id that is actually submitted is
	 * kept in cateid.
	 */
	@BindView(R.id.tv_create_lessons_classify)
	TextView mTv_create_lessons_classify;
	@BindView(R.id.tv_create_lessons_classes)
	TextView mTv_create_lessons_classes;
	@BindView(R.id.tv_create_lessons_price)
	TextView mTv_create_lessons_price;
	@BindView(R.id.tv_create_lessons_activity_start)
	TextView mTv_create_lessons_activity_start;
	@BindView(R.id.tv_create_lessons_activity_end)
	TextView mTv_create_lessons_activity_end;
	@BindView(R.id.tv_create_lessons_group_num)
	TextView mTv_create_lessons_group_num;
	@BindView(R.id.tv_create_lessons_type)
	TextView mTv_create_lessons_type;
	/**
	 * In VIP mode this shows a preset label while the real price sits in vipPrice; in discount and
	 * group modes submit reads the typed number from it into vipPrice.
	 */
	@BindView(R.id.tv_create_lessons_activity_price)
	TextView mTv_create_lessons_activity_price;
	/**
	 * Price and date section, shown for every activity type except none.
	 */
	@BindView(R.id.ll_activity_container)
	LinearLayout mLl_activity_container;
	/**
	 * Group size section, shown only for the group-buy type (pBuyType 2).
	 */
	@BindView(R.id.ll_activity_group_container)
	LinearLayout mLl_activity_group_container;

	/**
	 * Course id from the "pid" extra; a non-empty value makes initData load details and makes
	 * submit send an edit request.
	 */
	private String pid;

	/**
	 * Category names of the current picker selection, used only to build the label; they persist
	 * between openings of the picker.
	 */
	private String lessonFirstType;
	private String lessonSecondType;
	private String lessonThirdType;

	/**
	 * Created with the no-argument constructor during construction, so it posts to the main
	 * thread; used to delay navigation after a successful submit.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Recreated every time the category picker opens, so each starts with row 0 highlighted.
	 */
	private FirstTypeAdapter mFirstTypeAdapter;
	private SecondTypeAdapter mSecondTypeAdapter;
	private ThirdTypeAdapter mThirdTypeAdapter;

	/**
	 * Filled once by initCateData; the picker reads it but never changes it.
	 */
	private List<AllCate.ResultBean.DataBean> mDataBeanList = new ArrayList<>();
	/**
	 * Children of the selected first-level entry; cleared and refilled on each first-level choice
	 * and read directly by SecondTypeAdapter.
	 */
	private List<AllCate.ResultBean.DataBean.SonClassBeanX> mSonClassBeanXList = new ArrayList<>();
	/**
	 * Children of the selected second-level entry; refilled on each second-level choice and read
	 * directly by ThirdTypeAdapter.
	 */
	private List<AllCate.ResultBean.DataBean.SonClassBeanX.SonClassBean> mSonClassBeanList = new ArrayList<>();

	//活动类型 0原价、1vip、2拼团购、3折扣
	private int pBuyType = 0;
	/**
	 * 1 only while the VIP type is chosen, otherwise 0; it is sent alongside pBuyType in both
	 * requests.
	 */
	private int vipType = 0;
	/**
	 * Leaf category id: taken from extras in edit mode, overwritten as the user browses the
	 * picker, and restored if the picker is cancelled.
	 */
	private String cateid;
	/**
	 * Activity price sent to the server. The VIP presets set it directly, submit overwrites it
	 * from the text field for discount and group types, and switching into VIP from another type
	 * resets it to null.
	 */
	private String vipPrice;
	/**
	 * Storage key of the uploaded cover, set only when an upload succeeds; while empty, creating a
	 * new bundle is refused.
	 */
	private String imgUrl = "";

	/**
	 * *******************生命周期、基础设置、按钮事件（ButterKnife）********************
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_all_lesson);
		ButterKnife.bind(this);
		mIv_common_left.setImageResource(R.mipmap.back);
		mTv_common_title.setText("创建套课");
		// Loads categories asynchronously; the classify row does nothing until this fills
		// mDataBeanList.
		initCateData();
		initData();
	}

	@OnClick(
	{R.id.iv_common_left, R.id.ll_create_lessons_title, R.id.ll_create_lessons_introduce, R.id.ll_create_lessons_classify, R.id.ll_create_lessons_classes, R.id.ll_create_lessons_price, R.id.ll_create_lessons_activity_start, R.id.ll_create_lessons_activity_end, R.id.ll_create_lessons_group_num, R.id.ll_create_lessons_type, R.id.ll_create_lessons_activity_price, R.id.tv_create_lessons_submit, R.id.rl_upload_img_icon
	})
	public void clickButton(View v)
	{
		// Single handler for every bound view, routed by view id.
		switch (v.getId())
		{
			case R.id.iv_common_left://返回
				finish();
				break;
			case R.id.rl_upload_img_icon://上传封面图
				// Opens the photo picker with the camera hidden and at most one image; the result
				// arrives in onActivityResult.
				Intent intent = new Intent(this, PhotoPickerActivity.class);
				intent.putExtra("is_show_camera", false);
				intent.putExtra("select_mode", 0);
				intent.putExtra("max_num", 1);
				startActivityForResult(intent, REQUEST_ALBUM1);
				break;
			case R.id.ll_create_lessons_title://输入套课名称
				inputDialog(mTv_create_lessons_title, InputType.TYPE_CLASS_TEXT, "套课名称");
				break;
			case R.id.ll_create_lessons_introduce://输入套课介绍
				inputDialog(mTv_create_lessons_introduce, InputType.TYPE_CLASS_TEXT, "套课介绍");
				break;
			case R.id.ll_create_lessons_classify://选择分类
				selectLessonClassify();
				break;
			case R.id.ll_create_lessons_classes://输入课时
				inputDialog(mTv_create_lessons_classes, InputType.TYPE_CLASS_NUMBER, "课时");
				break;
			case R.id.ll_create_lessons_price://输入价格
				// Decimal input is allowed because submit parses the price with
				// Double.parseDouble.
				inputDialog(mTv_create_lessons_price, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, "价格");
				break;
			case R.id.ll_create_lessons_activity_start://活动开始时间
				selectDate(mTv_create_lessons_activity_start);
				break;
			case R.id.ll_create_lessons_activity_end://活动结束时间
				selectDate(mTv_create_lessons_activity_end);
				break;
			case R.id.ll_create_lessons_group_num://团购人数
				inputDialog(mTv_create_lessons_group_num, InputType.TYPE_CLASS_NUMBER, "团购人数");
				break;
			case R.id.ll_create_lessons_type://选择活动类型
				selectActivityTpye();
				break;
			case R.id.ll_create_lessons_activity_price://选择活动价格
				// The same row behaves by type: VIP (1) opens the preset dialog, any other type
				// opens a numeric input whose text submit reads later.
				if (pBuyType == 1)
				{
					//VIP活动的时候
					selectActivityVip();
				}
				else
				{
					//折扣、拼团的时候
					inputDialog(mTv_create_lessons_activity_price, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, "活动价格");
				}
				break;
			case R.id.tv_create_lessons_submit://提交
				submit();
				break;
			default:
				break;
		}
	}

	/**
	 * Shows a one-time tip, then switches to edit mode when extras are present.
	 */
	private void initData()
	{
		//第一次创建套课，弹出提示
		boolean is_first_create = PreferencesUtils.getBoolean(this, "IS_FIRST_CREATE", true);
		if (is_first_create)
		{
			// The flag is written false before the dialog is shown, so the tip appears only on the
			// first visit even if the dialog is never confirmed.
			PreferencesUtils.putBoolean(this, "IS_FIRST_CREATE", false);
			createAlarmDialog();
		}
		// Any non-null extras bundle is treated as edit mode, even one without a pid.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			mRl_upload_img_icon.setVisibility(View.GONE);
			pid = bundle.getString("pid");
			cateid = bundle.getString("cateid");
			//获取编辑信息
			HttpRequests.getInstance().requestCourseDetail(pid, new RequestCallBack<CourseDetail.ResultBean>()
			{
				@Override
				public void requestObj(CourseDetail.ResultBean obj)
				{
					// Fills only the basic fields from the loaded course; the activity type, dates
					// and prices stay at their defaults, so pBuyType remains 0 unless the user
					// picks a type.
					Glide.with(CreateAllLessonActivity.this).load(obj.getPImgURL()).into(mIv_upload_img_icon);
					mTv_upload_img_tips.setVisibility(View.GONE);
					mTv_create_lessons_title.setText(obj.getPName());
					mTv_create_lessons_introduce.setText(obj.getPInfo());
					mTv_create_lessons_classify.setText(obj.getClassName());
					mTv_create_lessons_classes.setText(obj.getClasshour());
					mTv_create_lessons_price.setText(obj.getOldPrice());
				}

				@Override
				public void requestFail(String info)
				{
				}
			});
		}
	}

	/**
	 * 获取分类
	 */
	private void initCateData()
	{
		// Requests the full category tree; only a "200" code appends it, and any other code or a
		// failure leaves the list empty.
		HttpRequests.getInstance().requestAllCate(new RequestCallBack<AllCate>()
		{
			@Override
			public void requestObj(AllCate obj)
			{
				if (obj.getCode().equals("200"))
				{
					AllCate.ResultBean resultBean = obj.getResult();
					List<AllCate.ResultBean.DataBean> dataBeanList = resultBean.getData();
					mDataBeanList.addAll(dataBeanList);
				}
			}

			@Override
			public void requestFail(String info)
			{

			}
		});
	}

	/**
	 * 输入框Dialog
	 *
	 * @param textView
	 * @param inputType
	 * @param title
	 */
	private void inputDialog(final TextView textView, int inputType, String title)
	{
		// Shows the shared input dialog with the given input type; the entered text is stored
		// unparsed, and parsing happens in submit.
		InputDialogUtils.showSecurityCodeInputDialog(this, inputType, title, Gravity.CENTER, 0.8, 0.0, new InputDialogUtils.DialogOnClickListener()
		{
			@Override
			public void onClick(String text)
			{
				// Writes the text and turns it black, so a filled row looks different from an
				// untouched one.
				textView.setText(text);
				textView.setTextColor(Color.parseColor("#000000"));
				InputDialogUtils.dialogDismiss();
			}
		});
	}

	/**
	 * 时间选择器
	 *
	 * @param textView
	 */
	private void selectDate(final TextView textView)
	{
		// Builds a minute-precision picker limited to the current year. It is preset from the
		// field's text, or from the current time when the field is empty.
		try
		{
			//时间选择器
			String currentTime = textView.getText().toString();
			if (TextUtils.isEmpty(currentTime))
			{
				// Both this value and the field text are parsed with the pattern below; text in
				// any other format throws, and the catch at the end means no picker is shown.
				currentTime = DateTimeUtils.getCurrentYMDHM();
			}
			Calendar calendar = Calendar.getInstance();
			final SimpleDateFormat sdf_ymd = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			Date date = sdf_ymd.parse(currentTime);
			calendar.setTime(date);
			TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener()
			{
				@Override
				public void onTimeSelect(Date date, View v)
				{
					String newTime = sdf_ymd.format(date);
					// A true flag means the current time is later than the picked time, so a past
					// time is rejected and the field is left unchanged.
					boolean flag = DateTimeUtils.getRemainTimeYMDHMFlag(newTime, DateTimeUtils.getCurrentYMDHM());
					if (flag)
					{
						//当前时间大于选择时间
						mToast.showShortToast("活动时间已过");
					}
					else
					{
						//当前时间小于选择时间
						textView.setText(newTime);

						//重新判断开始时间结束时间
						String start = mTv_create_lessons_activity_start.getText().toString();
						String end = mTv_create_lessons_activity_end.getText().toString();
						// The start/end cross-check runs only once both fields are filled.
						if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end))
						{

						}
						else
						{
							// The arguments are (end, start), so true means end is before start.
							// The field just edited is then cleared, whichever it was: with an end
							// of 10:00 already set, picking a start of 11:00 clears the start.
							boolean endBeforeStart = DateTimeUtils.getRemainTimeYMDHMFlag(end, start);
							if (endBeforeStart)
							{
								mToast.showShortToastBottom("活动结束时间不可小于活动开始时间");
								textView.setText("");
							}
						}
					}
				}
			}).setSubmitText("确定").setSubmitColor(Color.parseColor("#0195ff")).setCancelText("取消").setCancelColor(Color.parseColor("#999999"))
					.setTextColorCenter(Color.parseColor("#0195ff")).setContentSize(16).setTextColorOut(Color.parseColor("#999999")).setDividerColor(Color.parseColor("#0195ff")).isCenterLabel(true)
					.setRange(DateTimeUtils.getCurrentYear(), DateTimeUtils.getCurrentYear()).setLabel("年 ", "月 ", "日 ", "时 ", "分 ", "").setLineSpacingMultiplier(2.5f).build();
			// Presets the picker to the parsed time so reopening it shows the current choice.
			pvTime.setDate(calendar);
			pvTime.show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 选择课程分类
	 */
	private void selectLessonClassify()
	{
		//分类尚未加载完成时不弹出
		if (mDataBeanList.isEmpty())
		{
			// Returning early here avoids the get(0) calls below, which would throw on an empty
			// list.
			return;
		}
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
		final Dialog dialog = builder.create();
		// Browsing the picker rewrites cateid right away, so this snapshot lets a cancel (button
		// or back key) put the earlier id back.
		final String oldCateid = cateid;
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface d)
			{
				cateid = oldCateid;
			}
		});
		View inflate = LayoutInflater.from(this).inflate(R.layout.all_type_select_layout, null);
		View tv_type_cancle = inflate.findViewById(R.id.tv_type_cancle);
		tv_type_cancle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.cancel();
			}
		});
		View tv_type_confirm = inflate.findViewById(R.id.tv_type_confirm);
		tv_type_confirm.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Confirm needs the first- and second-level names; the third is set with the
				// defaults below whenever the lists are non-empty.
				if (TextUtils.isEmpty(lessonFirstType) || TextUtils.isEmpty(lessonSecondType))
				{
					mToast.showShortToast("请选择分类");
				}
				else
				{
					// Only confirm updates the visible label; cateid has already been set by the
					// last row tapped.
					mTv_create_lessons_classify.setText(lessonFirstType + "-" + lessonSecondType + "-" + lessonThirdType);
					mTv_create_lessons_classify.setTextColor(Color.parseColor("#000000"));
					dialog.dismiss();
				}
			}
		});

		ListView lv_first_type = (ListView) inflate.findViewById(R.id.lv_first_type);
		final ListView lv_second_type = (ListView) inflate.findViewById(R.id.lv_second_type);
		final ListView lv_third_type = (ListView) inflate.findViewById(R.id.lv_third_type);
		mFirstTypeAdapter = new FirstTypeAdapter(this);
		mSecondTypeAdapter = new SecondTypeAdapter(this);
		mThirdTypeAdapter = new ThirdTypeAdapter(this);

		//默认选中各级分类的第一条
		lessonFirstType = mDataBeanList.get(0).getCName();
		List<AllCate.ResultBean.DataBean.SonClassBeanX> sonClassBeanXList = mDataBeanList.get(0).getSonClass();
		mSonClassBeanXList.clear();
		mSonClassBeanXList.addAll(sonClassBeanXList);
		lv_second_type.setAdapter(mSecondTypeAdapter);
		// A second-level tap reloads the third list from that entry, moves the highlight to its
		// first row and resets cateid to its first leaf.
		lv_second_type.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				lessonSecondType = mSonClassBeanXList.get(position).getCName();
				mSecondTypeAdapter.changeBg(position);
				mThirdTypeAdapter.changeBg(0);

				List<AllCate.ResultBean.DataBean.SonClassBeanX.SonClassBean> sonClassBeanList = mSonClassBeanXList.get(position).getSonClass();
				mSonClassBeanList.clear();
				mSonClassBeanList.addAll(sonClassBeanList);
				lessonThirdType = mSonClassBeanList.get(0).getCName();
				cateid = mSonClassBeanList.get(0).getCid();
				lv_third_type.setAdapter(mThirdTypeAdapter);
				// Re-registers the same third-level handler on the list.
				lv_third_type.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						lessonThirdType = mSonClassBeanList.get(position).getCName();
						cateid = mSonClassBeanList.get(position).getCid();
						mThirdTypeAdapter.changeBg(position);
					}
				});
			}
		});
		// Sets the default second and third selections for the first top-level entry, matching the
		// highlights at row 0.
		lessonSecondType = mSonClassBeanXList.get(0).getCName();
		List<AllCate.ResultBean.DataBean.SonClassBeanX.SonClassBean> sonClassBeanList = mSonClassBeanXList.get(0).getSonClass();
		mSonClassBeanList.clear();
		mSonClassBeanList.addAll(sonClassBeanList);
		lv_third_type.setAdapter(mThirdTypeAdapter);
		lv_third_type.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				lessonThirdType = mSonClassBeanList.get(position).getCName();
				cateid = mSonClassBeanList.get(position).getCid();
				mThirdTypeAdapter.changeBg(position);
			}
		});
		lessonThirdType = mSonClassBeanList.get(0).getCName();
		cateid = mSonClassBeanList.get(0).getCid();
		lv_first_type.setAdapter(mFirstTypeAdapter);
		// A first-level tap cascades: it reloads both lower lists, resets their highlights to row
		// 0 and sets cateid to the first leaf of the first child.
		lv_first_type.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				lessonFirstType = mDataBeanList.get(position).getCName();
				mFirstTypeAdapter.changeBg(position);
				mSecondTypeAdapter.changeBg(0);
				mThirdTypeAdapter.changeBg(0);
				List<AllCate.ResultBean.DataBean.SonClassBeanX> sonClassBeanXList = mDataBeanList.get(position).getSonClass();
				mSonClassBeanXList.clear();
				mSonClassBeanXList.addAll(sonClassBeanXList);
				// setAdapter again makes the list redraw from the refilled mSonClassBeanXList.
				lv_second_type.setAdapter(mSecondTypeAdapter);
				lessonSecondType = mSonClassBeanXList.get(0).getCName();
				List<AllCate.ResultBean.DataBean.SonClassBeanX.SonClassBean> sonClassBeanList = mSonClassBeanXList.get(0).getSonClass();
				mSonClassBeanList.clear();
				mSonClassBeanList.addAll(sonClassBeanList);
				lv_third_type.setAdapter(mThirdTypeAdapter);
				lessonThirdType = mSonClassBeanList.get(0).getCName();
				cateid = mSonClassBeanList.get(0).getCid();
				// Re-registers the second-level handler after each first-level change; its body is
				// the same as the one attached above.
				lv_second_type.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						lessonSecondType = mSonClassBeanXList.get(position).getCName();
						mSecondTypeAdapter.changeBg(position);
						mThirdTypeAdapter.changeBg(0);
						List<AllCate.ResultBean.DataBean.SonClassBeanX.SonClassBean> sonClassBeanList = mSonClassBeanXList.get(position).getSonClass();
						mSonClassBeanList.clear();
						mSonClassBeanList.addAll(sonClassBeanList);
						lessonThirdType = mSonClassBeanList.get(0).getCName();
						cateid = mSonClassBeanList.get(0).getCid();
						lv_third_type.setAdapter(mThirdTypeAdapter);
						lv_third_type.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id)
							{
								lessonThirdType = mSonClassBeanList.get(position).getCName();
								cateid = mSonClassBeanList.get(position).getCid();
								mThirdTypeAdapter.changeBg(position);
							}
						});
					}
				});
			}
		});
		dialog.show();
		// The builder has no content view; the inflated layout replaces the window content after
		// show.
		Window window = dialog.getWindow();
		//一定要在show方法之后添加，否则不起作用
		window.setContentView(inflate);
	}

	/**
	 * 选择课程活动类型
	 */
	private void selectActivityTpye()
	{
		//pbuyType 活动类型0原价、1vip、2拼团购、3折扣
		View inflate = LayoutInflater.from(this).inflate(R.layout.layout_activity_type, null);
		//无活动
		inflate.findViewById(R.id.tv_activity_type_first).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Choosing none hides both activity sections. Dates, group size and vipPrice left
				// from earlier choices are not cleared; submit skips their checks when pBuyType is
				// 0 but still passes them along.
				vipType = 0;
				pBuyType = 0;
				mTv_create_lessons_type.setText("无活动");
				mTv_create_lessons_type.setTextColor(Color.parseColor("#000000"));
				mLl_activity_container.setVisibility(View.GONE);
				mLl_activity_group_container.setVisibility(View.GONE);
				CommonDialogUtils.getInstance().exitDialog();
			}
		});
		//折扣活动
		inflate.findViewById(R.id.tv_activity_type_second).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				vipType = 0;
				// Discount (3) shows the price and date section but not the group size; the price
				// is typed in and validated in submit.
				pBuyType = 3;
				mTv_create_lessons_type.setText("折扣活动");
				mTv_create_lessons_type.setTextColor(Color.parseColor("#000000"));
				mLl_activity_container.setVisibility(View.VISIBLE);
				mLl_activity_group_container.setVisibility(View.GONE);
				CommonDialogUtils.getInstance().exitDialog();
			}
		});
		//VIP活动
		inflate.findViewById(R.id.tv_activity_type_third).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The price field holds a typed number in the other types, so entering VIP from
				// them clears it and vipPrice. Picking VIP again while already in VIP keeps the
				// chosen preset.
				if (pBuyType != 1)
				{
					vipPrice = null;
					mTv_create_lessons_activity_price.setText("");
				}
				vipType = 1;
				pBuyType = 1;
				mTv_create_lessons_type.setText("vip活动");
				mTv_create_lessons_type.setTextColor(Color.parseColor("#000000"));
				mLl_activity_container.setVisibility(View.VISIBLE);
				mLl_activity_group_container.setVisibility(View.GONE);
				CommonDialogUtils.getInstance().exitDialog();
			}
		});
		//团购活动
		inflate.findViewById(R.id.tv_activity_type_fourth).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				vipType = 0;
				// Group buy (2) shows both sections, because submit requires the group size only
				// for this type.
				pBuyType = 2;
				mTv_create_lessons_type.setText("团购活动");
				mTv_create_lessons_type.setTextColor(Color.parseColor("#000000"));
				mLl_activity_container.setVisibility(View.VISIBLE);
				mLl_activity_group_container.setVisibility(View.VISIBLE);
				CommonDialogUtils.getInstance().exitDialog();
			}
		});
		// Shows the type options in the shared dialog; each option closes it through exitDialog.
		CommonDialogUtils.getInstance().createDialog(this, inflate, Gravity.CENTER, 0.7, 0.0);
	}

	/**
	 * 选择VIP活动价格
	 */
	private void selectActivityVip()
	{
		// VIP presets: each option sets vipPrice and shows a label in the activity price field.
		View inflate = LayoutInflater.from(this).inflate(R.layout.layout_activity_vip, null);
		//VIP免费
		inflate.findViewById(R.id.tv_activity_type_first).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Free for VIP is sent as the literal price "0.00".
				vipPrice = "0.00";
				mTv_create_lessons_activity_price.setText("VIP免费");
				mTv_create_lessons_activity_price.setTextColor(Color.parseColor("#000000"));
				CommonDialogUtils.getInstance().exitDialog();
			}
		});
		//VIP9.5折
		inflate.findViewById(R.id.tv_activity_type_second).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The discount is worked out from the price entered at this moment; changing the
				// price later does not update vipPrice.
				String price = mTv_create_lessons_price.getText().toString();
				if (TextUtils.isEmpty(price))
				{
					mToast.showShortToast("价格未输入");
					return;
				}
				double priceValue = Double.parseDouble(price);
				// A price of 80 gives 76.0, which ArithmeticUtils.round then rounds to two decimal
				// places.
				vipPrice = ArithmeticUtils.round(String.valueOf(priceValue * 0.95), 2);
				mTv_create_lessons_activity_price.setText("VIP9.5折");
				mTv_create_lessons_activity_price.setTextColor(Color.parseColor("#000000"));
				CommonDialogUtils.getInstance().exitDialog();
			}
		});
		//VIP专享
		inflate.findViewById(R.id.tv_activity_type_third).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// VIP-exclusive uses the full price as the activity price; if no price has been
				// entered yet, vipPrice becomes "" and submit reports that no activity price was
				// chosen.
				vipPrice = mTv_create_lessons_price.getText().toString();
				mTv_create_lessons_activity_price.setText("VIP专享");
				mTv_create_lessons_activity_price.setTextColor(Color.parseColor("#000000"));
				CommonDialogUtils.getInstance().exitDialog();
			}
		});
		CommonDialogUtils.getInstance().createDialog(this, inflate, Gravity.CENTER, 0.7, 0.0);
	}

	/**
	 * 提交
	 */
	private void submit()
	{
		// Validates in a fixed order and stops at the first failure, showing one toast: title,
		// introduction, category, lesson count, price, then the activity-specific fields.
		String title = mTv_create_lessons_title.getText().toString();
		if (TextUtils.isEmpty(title))
		{
			mToast.showShortToast("套课名称未输入");
		}
		else
		{
			String lessonsIntroduce = mTv_create_lessons_introduce.getText().toString();
			if (TextUtils.isEmpty(lessonsIntroduce))
			{
				mToast.showShortToast("套课介绍未输入");
			}
			else
			{
				if (TextUtils.isEmpty(cateid))
				{
					mToast.showShortToast("课程分类未选择");
				}
				else
				{
					String lessonsClasses = mTv_create_lessons_classes.getText().toString();
					if (TextUtils.isEmpty(lessonsClasses))
					{
						mToast.showShortToast("课时未输入");
					}
					else
					{
						// The lesson count row only accepts digits, so it is parsed as an int; a
						// value of 1 is rejected below.
						int num = Integer.parseInt(lessonsClasses);
						if (num < 2)
						{
							mToast.showShortToast("课时数不能少于2节");
						}
						else
						{
							String lessonPrice = mTv_create_lessons_price.getText().toString();
							if (TextUtils.isEmpty(lessonPrice))
							{
								mToast.showShortToast("价格未输入");
							}
							else
							{
								String startTime = mTv_create_lessons_activity_start.getText().toString();
								String endTime = mTv_create_lessons_activity_end.getText().toString();
								String groupNum = mTv_create_lessons_group_num.getText().toString();

								// Activity checks run only when a type other than none is chosen.
								if (pBuyType != 0)
								{
									//活动类型不为0原价
									if (pBuyType == 1 && TextUtils.isEmpty(vipPrice))
									{
										mToast.showShortToast("活动价格未选择");
										return;
									}
									// For discount and group types the typed price replaces
									// vipPrice. It must not exceed the original price: 120 against
									// 100 is rejected, while an equal price passes.
									if (pBuyType == 2 || pBuyType == 3)
									{
										//拼团、折扣的时候读取输入的活动价格
										vipPrice = mTv_create_lessons_activity_price.getText().toString();
										if (TextUtils.isEmpty(vipPrice))
										{
											mToast.showShortToast("活动价格未输入");
											return;
										}
										else
										{
											//活动价格不能高于原价
											if (Double.parseDouble(vipPrice) > Double.parseDouble(lessonPrice))
											{
												mToast.showShortToast("活动价格不能高于原价");
												return;
											}
										}
									}

									// Both dates are required for every activity type, including
									// VIP.
									if (TextUtils.isEmpty(startTime))
									{
										mToast.showShortToast("活动开始时间未输入");
										return;
									}

									if (TextUtils.isEmpty(endTime))
									{
										mToast.showShortToast("活动结束时间未输入");
										return;
									}

									// The group size is checked only for group buy; 0 is rejected
									// and 1 is the minimum.
									if (pBuyType == 2)
									{
										if (TextUtils.isEmpty(groupNum))
										{
											mToast.showShortToast("团购人数未输入");
											return;
										}
										else
										{
											if (Integer.parseInt(groupNum) < 1)
											{
												mToast.showShortToast("团购人数不能少于1人");
												return;
											}
										}
									}
								}
								//新增或编辑
								if (TextUtils.isEmpty(pid))
								{
									//新增
									if (TextUtils.isEmpty(imgUrl))
									{
										mToast.showShortToast("封面图片未选择");
									}
									else
									{
										// Reached only after a successful upload has set imgUrl. A
										// picked image whose upload is still running or has failed
										// leaves imgUrl empty and gets the toast above.
										HttpRequests.getInstance().requestCreateAllLessons(title, lessonsIntroduce, cateid, lessonsClasses, lessonPrice, pBuyType, imgUrl, vipPrice, groupNum, startTime, endTime, vipType, new RequestCallBack<String>()
										{
											@Override
											public void requestObj(String obj)
											{
												// The reply is parsed as JSON; only code "200"
												// counts as success, otherwise the server's message
												// is shown.
												JSONObject jsonObject = JSON.parseObject(obj);
												String code = jsonObject.getString("code");
												String message = jsonObject.getString("message");
												if (code.equals("200"))
												{
													mToast.showShortToast("创建成功");
													// Navigates 500 ms after the toast; CLEAR_TOP brings
													// an existing AllLessonActivity in the task to the
													// front and removes the activities above it.
													mHandler.postDelayed(new Runnable()
													{
														@Override
														public void run()
														{
															Intent intent = new Intent(CreateAllLessonActivity.this, AllLessonActivity.class);
															intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
															startActivity(intent);
															finish();
														}
													}, 500);
												}
												else
												{
													mToast.showShortToast(message);
												}

											}

											@Override
											public void requestFail(String info)
											{

											}
										});
									}
								}
								else
								{
									// The edit request sends pid in place of the image key, so no
									// upload is needed in edit mode.
									HttpRequests.getInstance().requestEditAllLessons(title, lessonsIntroduce, cateid, lessonsClasses, lessonPrice, pBuyType, pid, vipPrice, groupNum, startTime, endTime, vipType, new RequestCallBack<String>()
									{
										@Override
										public void requestObj(String obj)
										{
											JSONObject jsonObject = JSON.parseObject(obj);
											String code = jsonObject.getString("code");
											String message = jsonObject.getString("message");
											if (code.equals("200"))
											{
												mToast.showShortToast("修改成功");
												mHandler.postDelayed(new Runnable()
												{
													@Override
													public void run()
													{
														Intent intent = new Intent(CreateAllLessonActivity.this, AllLessonActivity.class);
														intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
														startActivity(intent);
														finish();
													}
												}, 500);
											}
											else
											{
												mToast.showShortToast(message);
											}
										}

										@Override
										public void requestFail(String info)
										{

										}
									});
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * **********************************获取照片、上传照片******************
	 */
	private static final int REQUEST_ALBUM1 = 0x02;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Every result with non-null data is passed on to upload the picked image.
		uploadImg(data);
	}

	/**
	 * Builds a storage client with temporary session credentials, shows the picked image as a
	 * preview and starts an asynchronous upload; imgUrl changes only in the success callback.
	 */
	private void uploadImg(Intent data)
	{
		if (data != null)
		{
			CosXmlService cosXmlService;
			TransferManager transferManager;
			String appid = "YOUR_APPID";//设置腾讯云账户的账户标识APPID
			String region = "ap-beijing";//设置一个默认的存储桶地域

			//创建 CosXmlServiceConfig 对象，根据需要修改默认的配置参数
			CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder().setAppidAndRegion(appid, region).setDebuggable(true).builder();
			//创建获取腾讯云临时密钥 CredentialProvider 实例
			QCloudCredentialProvider credentialProvider = null;
			URL url = null;
			try
			{
				// SessionCredentialProvider fetches the temporary credentials from this endpoint
				// with GET.
				url = new URL("https://203.0.113.10/sts.php");
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
			}
			credentialProvider = new SessionCredentialProvider(new HttpRequest.Builder<String>().url(url).method("GET").build());

			// A new service and transfer manager are built on every pick; nothing is reused
			// between uploads.
			cosXmlService = new CosXmlService(this, serviceConfig, credentialProvider);

			//拿到选中图片
			ArrayList<String> tmpResult = data.getStringArrayListExtra("picker_result");
			// Only the first path is used, matching the picker's max_num of 1.
			final String picturePath = tmpResult.get(0);
			// The preview appears at once, before the upload has finished or succeeded.
			Glide.with(this).load(picturePath).into(mIv_upload_img_icon);
			TransferConfig transferConfig = new TransferConfig.Builder().build();
			//初始化 TransferManager
			transferManager = new TransferManager(cosXmlService, transferConfig);

			String bucket = "wyk-img";

			// The object key is "/user/" followed by the user's phone field, the current epoch
			// seconds and "userimg.jpg"; at 1234 seconds it ends in "1234userimg.jpg".
			final String cosPath = "/user/" + MyApplication.mUserInfo.phone + System.currentTimeMillis() / 1000 + "userimg.jpg";//对象在存储桶中的位置，即称作键

			String srcPath = picturePath;    //本地文件的绝对路径
			String uploadId = null;    //若存在初始化分块上传的 UploadId，则传入 uploadId，若无则传入 null
			// A null uploadId starts a new upload rather than resuming a multipart one.
			COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, cosPath, srcPath, uploadId);

			/**可以根据设置进度回调设置该任务的进度回调*/
			cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener()
			{
				@Override
				public void onProgress(long complete, long target)
				{
					// Gives the completion percentage: 512 of 2048 bytes yields 25.0.
					float progress = 1.0f * complete / target * 100;
				}
			});
			/**可以根据任务的结果设置该任务的结果回调*/
			cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener()
			{
				@Override
				public void onSuccess(CosXmlRequest request, CosXmlResult result)
				{
					// Stores the bucket key, not a full URL; this key is what the create request
					// sends as the image.
					imgUrl = cosPath;
				}

				// A failure leaves imgUrl as it was, so creation stays blocked if no upload has
				// succeeded.
				@Override
				public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException)
				{

				}
			});

			TransferStateListener transferStateListener = new TransferStateListener()
			{
				@Override
				public void onStateChanged(TransferState state)
				{
					//可以根据任务不同的状态设置任务状态的回调
				}
			};
			cosxmlUploadTask.setTransferStateListener(transferStateListener);
		}

	}


	@Override
	public void onDestroy()
	{
		// Only defers to the base class.
		super.onDestroy();
	}

	/**
	 * 第三个adapter
	 */
	class ThirdTypeAdapter extends BaseAdapter
	{
		private Context context;
		private LayoutInflater layoutInflater;
		/**
		 * Index of the highlighted row; it starts at 0, so a fresh adapter highlights the first
		 * row.
		 */
		private int bgPos;

		public ThirdTypeAdapter(Context context)
		{
			this.context = context;
			this.layoutInflater = LayoutInflater.from(context);
		}

		/**
		 * Records the highlighted row and redraws the list; the picker also calls it with 0 to
		 * reset the highlight after a parent level changes.
		 */
		private void changeBg(int position)
		{
			bgPos = position;
			notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			// Reads the outer list directly, so the picker's clear/addAll followed by setAdapter
			// is what refreshes this list.
			return mSonClassBeanList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mSonClassBeanList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = layoutInflater.inflate(R.layout.item_type_layout, null);
			LinearLayout layout = (LinearLayout) v.findViewById(R.id.view);
			TextView tv_type_item = (TextView) v.findViewById(R.id.tv_type_item);
			// The selected row gets the grey background #f5f5f5, every other row white.
			if (bgPos == position)
			{
				tv_type_item.setBackgroundColor(Color.parseColor("#f5f5f5"));
			}
			else
			{
				tv_type_item.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			tv_type_item.setText(mSonClassBeanList.get(position).getCName());
			return v;
		}
	}

	/**
	 * 第二个分类
	 */
	class SecondTypeAdapter extends BaseAdapter
	{
		private Context context;
		private LayoutInflater layoutInflater;
		/**
		 * Highlighted row index for the second level, reset to 0 on each first-level change.
		 */
		private int bgPos;

		public SecondTypeAdapter(Context context)
		{
			this.context = context;
			this.layoutInflater = LayoutInflater.from(context);
		}

		private void changeBg(int position)
		{
			bgPos = position;
			notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			// Counts the children of the current first-level selection, which the picker refills
			// in place.
			return mSonClassBeanXList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mSonClassBeanXList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = layoutInflater.inflate(R.layout.item_type_layout, null);
			LinearLayout layout = (LinearLayout) v.findViewById(R.id.view);
			TextView tv_type_item = (TextView) v.findViewById(R.id.tv_type_item);
			// Same highlight rule as the third level: grey for the selected row, white otherwise.
			if (bgPos == position)
			{
				tv_type_item.setBackgroundColor(Color.parseColor("#f5f5f5"));
			}
			else
			{
				tv_type_item.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			tv_type_item.setText(mSonClassBeanXList.get(position).getCName());
			return v;
		}
	}

	/**
	 * 第一个分类
	 */
	class FirstTypeAdapter extends BaseAdapter
	{
		private Context context;
		private LayoutInflater layoutInflater;
		/**
		 * Highlighted first-level row; changed only by a first-level tap.
		 */
		private int bgPos;

		public FirstTypeAdapter(Context context)
		{
			this.context = context;
			this.layoutInflater = LayoutInflater.from(context);
		}

		private void changeBg(int position)
		{
			bgPos = position;
			notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			// Backed by the full top-level category list loaded once by initCateData.
			return mDataBeanList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mDataBeanList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = layoutInflater.inflate(R.layout.item_type_layout, null);
			LinearLayout layout = (LinearLayout) v.findViewById(R.id.view);
			TextView tv_type_item = (TextView) v.findViewById(R.id.tv_type_item);
			// The selected top-level row is shown grey and the rest white.
			if (bgPos == position)
			{
				tv_type_item.setBackgroundColor(Color.parseColor("#f5f5f5"));
			}
			else
			{
				tv_type_item.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			tv_type_item.setText(mDataBeanList.get(position).getCName());
			return v;
		}
	}
}
