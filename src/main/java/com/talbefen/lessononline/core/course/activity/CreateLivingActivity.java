/*
 * Screen for creating a new live lesson or editing an existing one. onCreate binds the views.
 * initData fills the form from a "living" extra when one is passed, which switches to edit mode.
 * Two asynchronous requests then load the three-level category tree and set videoFlag from the
 * video library. The cover image goes from PhotoPickerActivity through onActivityResult to
 * uploadImg, which stores the uploaded object key in picPath. The category dialog sets the three
 * lesson type names and cateid, and the time picker sets startTime. submit checks the form, sends
 * a create or edit request built from these shared fields, and returns to LivingsActivity.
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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.talbefen.lessononline.entity.LivingList;
import com.talbefen.lessononline.entity.VideoLibrary;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;
import com.talbefen.lessononline.utils.CommonDialogUtils;
import com.talbefen.lessononline.utils.DateTimeUtils;
import com.talbefen.lessononline.utils.PreferencesUtils;
import com.talbefen.lessononline.utils.ToastUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 创建直播
 */

public class CreateLivingActivity extends BaseActivity {

    @BindView(R.id.iv_common_left)
    ImageView mIv_common_left;
    @BindView(R.id.tv_common_title)
    TextView mTv_common_title;
    @BindView(R.id.iv_create_living_icon)
    ImageView mIv_create_living_icon;
    @BindView(R.id.tv_create_living_tips)
    TextView mTv_create_living_tips;
    @BindView(R.id.et_create_living_title)
    EditText mEt_create_living_title;
    @BindView(R.id.et_create_living_introduce)
    EditText mEt_create_living_introduce;
    @BindView(R.id.tv_create_living_type)
    TextView mTv_create_living_type;
    /**
     * Despite its tv_ name this is an EditText, and submit sends its current text as the stock
     * value without any check.
     */
    @BindView(R.id.tv_create_living_stock)
    EditText mTv_create_living_stock;
    @BindView(R.id.tv_create_living_classify1)
    TextView mTv_create_living_classify1;
    @BindView(R.id.tv_create_living_classify2)
    TextView mTv_create_living_classify2;
    @BindView(R.id.tv_create_living_classify3)
    TextView mTv_create_living_classify3;
    @BindView(R.id.et_create_living_price)
    EditText mEt_create_living_price;
    /**
     * Holds only the date part ("yyyy年MM月dd日") of the chosen start time, not a start time of its
     * own; the time picker and initData both write it.
     */
    @BindView(R.id.tv_create_living_start)
    TextView mTv_create_living_start;
    /**
     * Holds the "HH:mm" time part of the same start time, not an end time; selectDate joins it
     * back to the date part with a space.
     */
    @BindView(R.id.tv_create_living_end)
    TextView mTv_create_living_end;
    @BindView(R.id.tv_create_living_duration)
    EditText mEt_create_living_duration;


    /**
     * Request code that onActivityResult matches to route the photo picker result to uploadImg.
     */
    private static final int REQUEST_ALBUM = 2;

    /**
     * Top level of the category tree, appended once by initCateData. The adapters read these three
     * lists directly. Each list must be refilled before its ListView is given its adapter again,
     * or the column shows stale rows.
     */
    private List<AllCate.ResultBean.DataBean> mDataBeanList = new ArrayList<>();
    /**
     * Children of the first-level entry now selected in the dialog; cleared and refilled on each
     * first-level click.
     */
    private List<AllCate.ResultBean.DataBean.SonClassBeanX> mSonClassBeanXList = new ArrayList<>();
    /**
     * Children of the second-level entry now selected; each entry here carries the cid that
     * becomes cateid.
     */
    private List<AllCate.ResultBean.DataBean.SonClassBeanX.SonClassBean> mSonClassBeanList = new ArrayList<>();

    /**
     * New instances are created every time the category dialog opens, so each starts with its
     * highlight on row 0.
     */
    private FirstTypeAdapter mFirstTypeAdapter;
    private ThirdTypeAdapter mThirdTypeAdapter;
    private SecondTypeAdapter mSecondTypeAdapter;

    /**
     * Names picked in the category dialog; confirm copies them into the three classify TextViews,
     * and the first two must be non-empty.
     */
    private String lessonFirstType;
    private String lessonSecondType;
    private String lessonThirdType;

    /**
     * Created while the activity is built on the main thread, so posts and delayed runnables on it
     * run on the UI thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Object key of the uploaded cover, set only by a successful upload; create mode refuses to
     * send while it is null.
     */
    private String picPath;
    /**
     * Full "yyyy年MM月dd日 HH:mm" start string sent to the server; set by initData in edit mode or by
     * an accepted picker choice.
     */
    private String startTime;
    /**
     * The time the picker wheels open at, rebuilt on every selectDate call.
     */
    private String currentTime;

    /**
     * Stays true unless the launching Intent carries any extras, which makes initData switch to
     * edit mode.
     */
    private boolean isCreate = true;
    /**
     * Server id of the entry being edited, passed as the first argument of requestEditLiving.
     */
    private String editCid;
    /**
     * Third-level category id submitted to the server; submit rejects an empty value.
     */
    private String cateid;
    private String stock;

    /**
     * Starts false and only becomes true once the video library response lists at least five
     * items. Until then submit shows the shortage message and sends nothing.
     */
    private boolean videoFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and ButterKnife binding must come before any view field is touched below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_living);
        ButterKnife.bind(this);

        mIv_common_left.setImageResource(R.mipmap.back);
        mTv_common_title.setText("创建直播");
        // Title and introduction are right-aligned; price and duration are centred.
        mEt_create_living_title.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        mEt_create_living_introduce.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        mEt_create_living_price.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        mEt_create_living_duration.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        // initData runs at once and may fill the form. The two requests that follow return later,
        // so the category dialog and submit can run before their data arrives.
        initData();
        initCateData();
        initVideoNum();
    }

    /**
     * One handler for six clickable views, dispatched on the view id.
     */
    @OnClick({R.id.bt_create_living_confirm, R.id.ll_create_living_time, R.id.iv_common_left,
            R.id.ll_create_living_type, R.id.ll_create_living_classify,R.id.iv_create_living_icon})
    public void clickButton(View v) {
        switch (v.getId()) {
            case R.id.bt_create_living_confirm:
                submit();
                break;

            case R.id.iv_common_left:
                finish();
                break;

            case R.id.ll_create_living_type:
                selectLivingTpye();
                break;

            case R.id.ll_create_living_classify:
                selectLessonClassify();
                break;

            case R.id.ll_create_living_time:
                selectDate();
                break;
            case R.id.iv_create_living_icon:
                // Asks the picker for albums only with no camera, selection mode 0 and at most one
                // image; the result comes back under REQUEST_ALBUM.
                Intent intent = new Intent(CreateLivingActivity.this, PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", false);
                intent.putExtra("select_mode", 0);
                intent.putExtra("max_num", 1);
                startActivityForResult(intent, REQUEST_ALBUM);
                break;
        }
    }

    /**
     * 创建课程提示
     */
    private void initData() {
        // The flag is written false before the prompt is shown, so createAlarmDialog runs only on
        // the first visit, even if the screen closes at once.
        boolean is_first_create = PreferencesUtils.getBoolean(CreateLivingActivity.this, "IS_FIRST_CREATE", true);
        if (is_first_create) {
            PreferencesUtils.putBoolean(CreateLivingActivity.this, "IS_FIRST_CREATE", false);
            createAlarmDialog();
        }

        //通过bundle判断是创建课程还是修改课程
        Bundle bundle = getIntent().getExtras();
        // Any extras at all mean edit mode; the entry to edit is read from the serializable
        // "living" extra.
        if (bundle != null) {
            isCreate = false;

            LivingList.ResultBean.DataBean living = (LivingList.ResultBean.DataBean) bundle.getSerializable("living");

            editCid = living.getPid(); //课程ID

            mEt_create_living_title.setText(living.getPName());  //课程标题
            mEt_create_living_introduce.setText(living.getIntroduce()); //课程介绍

            // Keeps the original stock in the field, though submit reads the EditText into a local
            // of the same name.
            stock = living.getStock();
            mTv_create_living_stock.setText(living.getStock());

            mTv_create_living_classify1.setText(living.getOnecate_name());  //课程分类 和cateid 选个就行
            mTv_create_living_classify2.setText(living.getTwocate_name());
            mTv_create_living_classify3.setText(living.getThreecate_name()); //创建课程时  展示数据
            // Presetting cateid from the third-level id lets an edit pass submit's category check
            // without reopening the dialog.
            cateid = living.getThreecate_id(); //调接口提交数据时用

            mEt_create_living_price.setText(living.getCurrentPrice());
            // Keeps the first 17 characters, which is exactly the length of "yyyy年MM月dd日 HH:mm".
            // Anything after that, such as seconds, is dropped. Splitting on the single space then
            // yields the date part and the time part for the two TextViews.
            startTime = living.getLiveStartTime().substring(0, 17);
            String[] split = startTime.split(" ");
            mTv_create_living_start.setText(split[0]);
            mTv_create_living_end.setText(split[1]);
            mEt_create_living_duration.setText(living.getLiveTime());

            // In edit mode the cover picker is hidden, so no new image is chosen and picPath stays
            // null when the edit request is sent.
            mIv_create_living_icon.setVisibility(View.INVISIBLE);
            mTv_create_living_tips.setVisibility(View.INVISIBLE);

        } else {
            isCreate = true;
        }
    }

    /**
     * Decides videoFlag from how many items the returned data list holds. For example, 5 or more
     * items set it true and 4 set it false. A code other than "200" or a failed request leaves the
     * previous value, which is false at first.
     */
    private void initVideoNum() {
        HttpRequests.getInstance().requestVideoLibrary(0, 1, new RequestCallBack<VideoLibrary>() {
            @Override
            public void requestObj(VideoLibrary obj) {
                if(obj.getCode().equals("200")){
                    VideoLibrary.ResultBean result = obj.getResult();
                    List<VideoLibrary.ResultBean.DataBean> data = result.getData();
                    if(data.size() >= 5){ //只有审核通过的数量 》= 5才可以创建直播
                        videoFlag =true;
                    }else {
                        videoFlag =false;
                    }
                }
            }

            @Override
            public void requestFail(String info) {

            }
        });
    }

    /**
     * 分类数据
     */
    private void initCateData() {
        // Appends the whole tree to mDataBeanList on a "200" reply. Until then the list is empty,
        // and selectLessonClassify only shows a waiting toast.
        HttpRequests.getInstance().requestAllCate(new RequestCallBack<AllCate>() {
            @Override
            public void requestObj(AllCate obj) {
                if (obj.getCode().equals("200")) {
                    AllCate.ResultBean result = obj.getResult();
                    List<AllCate.ResultBean.DataBean> data = result.getData();
                    mDataBeanList.addAll(data);
                }
            }

            @Override
            public void requestFail(String info) {

            }
        });
    }

    /**
     * 直播类型
     */
    private void selectLivingTpye() {
        // Builds the live type dialog from its layout. Both cancel and confirm only close it
        // through CommonDialogUtils.exitDialog.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_living_type, null);

        view.findViewById(R.id.tv_type_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialogUtils.getInstance().exitDialog();
            }
        });

        view.findViewById(R.id.tv_type_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialogUtils.getInstance().exitDialog();
            }
        });

        TextView tv_living_type_first = (TextView) view.findViewById(R.id.tv_living_type_first);
        TextView tv_living_type_second = (TextView) view.findViewById(R.id.tv_living_type_second);

        CommonDialogUtils.getInstance().createDialog(this, view, Gravity.CENTER, 0.7, 0.0);
    }

    /**
     * 课程分类
     */
    private void selectLessonClassify() {

        // Builds a three-column cascading picker for first, second and third level categories
        // inside a plain AlertDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final Dialog dialog = builder.create();
        // List clicks write cateid at once. Saving the old value lets cancelling, by the button,
        // back or an outside touch, put it back.
        final String oldCateid = cateid;
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                cateid = oldCateid;
            }
        });
        View view = LayoutInflater.from(this).inflate(R.layout.all_type_select_layout, null);

        View tv_type_cancle = view.findViewById(R.id.tv_type_cancle);
        tv_type_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss() so the OnCancelListener above runs and restores
                // cateid.
                dialog.cancel();
            }
        });

        View tv_type_confirm = view.findViewById(R.id.tv_type_confirm);
        tv_type_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first two levels are required. The third name may be null when the
                // chosen second-level entry has no children, and then cateid is null too, so
                // submit will reject it.
                if (TextUtils.isEmpty(lessonFirstType) || TextUtils.isEmpty(lessonSecondType)) {
                    mToast.showShortToast("请选择分类");
                } else {
                    mTv_create_living_classify1.setText(lessonFirstType);
                    mTv_create_living_classify2.setText(lessonSecondType);
                    mTv_create_living_classify3.setText(lessonThirdType);
                    dialog.dismiss();
                }

            }
        });

        ListView lv_first_type = (ListView) view.findViewById(R.id.lv_first_type);
        final ListView lv_second_type = (ListView) view.findViewById(R.id.lv_second_type);
        final ListView lv_third_type = (ListView) view.findViewById(R.id.lv_third_type);

        // Fresh adapters start with bgPos 0, so row 0 of each column is highlighted, matching the
        // defaults picked below.
        mFirstTypeAdapter = new FirstTypeAdapter(this);
        mSecondTypeAdapter = new SecondTypeAdapter(this);
        mThirdTypeAdapter = new ThirdTypeAdapter(this);

        // Without loaded categories the dialog is not shown at all; the user must try again once
        // initCateData has answered.
        if (!mDataBeanList.isEmpty()) {
            lessonFirstType = mDataBeanList.get(0).getCName();
        } else {
            ToastUtils.getInstance().showShortToast("正在请求网络数据！");
            return;
        }

        // Opens on the first top-level entry, so its children fill the second column before any
        // click.
        List<AllCate.ResultBean.DataBean.SonClassBeanX> data = mDataBeanList.get(0).getSonClass();
        mSonClassBeanXList.clear();
        mSonClassBeanXList.addAll(data);

        lv_second_type.setAdapter(mSecondTypeAdapter);
        // A second-level click picks that entry, moves the highlight, resets the third column
        // highlight to row 0 and reloads the third list from the entry's children.
        lv_second_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lessonSecondType = mSonClassBeanXList.get(position).getCName();
                mSecondTypeAdapter.changeBg(position);
                mThirdTypeAdapter.changeBg(0);

                List<AllCate.ResultBean.DataBean.SonClassBeanX.SonClassBean> sonClassBeans = mSonClassBeanXList.get(position).getSonClass();
                mSonClassBeanList.clear();
                mSonClassBeanList.addAll(sonClassBeans);

                // With children, the first child becomes the default third level and cateid. With
                // none, both become null, so confirm leaves the third TextView empty.
                if (!mSonClassBeanList.isEmpty()) {
                    lessonThirdType = mSonClassBeanList.get(0).getCName();
                    cateid = mSonClassBeanList.get(0).getCid();
                } else {
                    lessonThirdType = null;
                    cateid = null;
                }

                // Setting the adapter again makes the third ListView re-read the refilled list;
                // the click listener is registered again with it.
                lv_third_type.setAdapter(mThirdTypeAdapter);
                lv_third_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        lessonThirdType = mSonClassBeanList.get(position).getCName();
                        cateid = mSonClassBeanList.get(position).getCid();
                        mThirdTypeAdapter.changeBg(position);
                    }
                });
            }
        });

        // Default second level is the first child of the first top-level entry; the tree is
        // expected to have at least one child there.
        lessonSecondType = mSonClassBeanXList.get(0).getCName();

        List<AllCate.ResultBean.DataBean.SonClassBeanX.SonClassBean> sonClassBeanList = mSonClassBeanXList.get(0).getSonClass();
        mSonClassBeanList.clear();
        mSonClassBeanList.addAll(sonClassBeanList);

        // Initial third column listener; it sets the name and cateid from the tapped row and moves
        // the highlight.
        lv_third_type.setAdapter(mThirdTypeAdapter);
        lv_third_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lessonThirdType = mSonClassBeanList.get(position).getCName();
                cateid = mSonClassBeanList.get(position).getCid();

                mThirdTypeAdapter.changeBg(position);
            }
        });

        // Opening the dialog already moves cateid to the first leaf; only cancelling restores the
        // earlier value.
        lessonThirdType = mSonClassBeanList.get(0).getCName();
        cateid = mSonClassBeanList.get(0).getCid();

        // A first-level click repeats the whole cascade for the new branch. The second and third
        // columns are refilled and reset to row 0. Then the second-level listener is registered
        // again so later clicks read from the new lists.
        lv_first_type.setAdapter(mFirstTypeAdapter);
        lv_first_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lessonFirstType = mDataBeanList.get(position).getCName();
                mFirstTypeAdapter.changeBg(position);
                mSecondTypeAdapter.changeBg(0);
                mThirdTypeAdapter.changeBg(0);

                List<AllCate.ResultBean.DataBean.SonClassBeanX> data = mDataBeanList.get(position).getSonClass();
                mSonClassBeanXList.clear();
                mSonClassBeanXList.addAll(data);
                lv_second_type.setAdapter(mSecondTypeAdapter);

                lessonSecondType = mSonClassBeanXList.get(0).getCName();

                List<AllCate.ResultBean.DataBean.SonClassBeanX.SonClassBean> sonClassBeans = mSonClassBeanXList.get(0).getSonClass();
                mSonClassBeanList.clear();
                mSonClassBeanList.addAll(sonClassBeans);

                lv_third_type.setAdapter(mThirdTypeAdapter);
                lessonThirdType = mSonClassBeanList.get(0).getCName();
                cateid = mSonClassBeanList.get(0).getCid();

                // Same second-level behaviour as the listener above, bound again after each
                // first-level change.
                lv_second_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        lessonSecondType = mSonClassBeanXList.get(position).getCName();
                        mSecondTypeAdapter.changeBg(position);
                        mThirdTypeAdapter.changeBg(0);

                        List<AllCate.ResultBean.DataBean.SonClassBeanX.SonClassBean> sonClassBeans = mSonClassBeanXList.get(position).getSonClass();
                        mSonClassBeanList.clear();
                        mSonClassBeanList.addAll(sonClassBeans);

                        lessonThirdType = mSonClassBeanList.get(0).getCName();
                        cateid = mSonClassBeanList.get(0).getCid();

                        lv_third_type.setAdapter(mThirdTypeAdapter);
                        lv_third_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                lessonThirdType = mSonClassBeanList.get(position).getCName();
                                cateid = mSonClassBeanList.get(position).getCid();
                                mThirdTypeAdapter.changeBg(position);
                            }
                        });
                    }
                });
            }
        });

        // The content view is set after show(). AlertDialog installs its own layout when first
        // shown, so setting it before would be replaced.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(view);
    }

    /**
     * 自定义时间选择器
     */
    private void selectDate() {
        // The whole method sits in one try block. A parse failure of the joined text is caught and
        // printed, and then no picker appears.
        try {
            // Joins the date and time parts back into one string. When both are empty the result
            // is a single space, which the next check treats as no value yet.
            currentTime = mTv_create_living_start.getText().toString() + " " + mTv_create_living_end.getText().toString();
            if (TextUtils.isEmpty(currentTime) || currentTime.equals(" ")) {
                currentTime = DateTimeUtils.getNextMinuteFive(DateTimeUtils.getCurrentYMDHM());
            }
            // Must match the format the two TextViews and startTime use, or parse and later splits
            // break.
            final SimpleDateFormat sdf_ymd = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            Calendar calendar = Calendar.getInstance();
            Date date = sdf_ymd.parse(currentTime);
            calendar.setTime(date);
            TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // Local startTime shadows the field, which is why the accepted value is stored
                    // through CreateLivingActivity.this below.
                    String startTime = sdf_ymd.format(date); //时间

                    // First check: a choice that getRemainTimeYMDHMFlag reports as earlier than
                    // the value from getNextMinuteFive is rejected as already past.
                    boolean flag = DateTimeUtils.getRemainTimeYMDHMFlag(startTime, DateTimeUtils.getNextMinuteFive(DateTimeUtils.getCurrentYMDHM())); //选择的时间是否小于当前时间
                    if (flag) {
                        mToast.showShortToast("直播时间已过");
                    } else {
                        String[] split = startTime.split(" ");
                        // The hour is the first two characters of "HH:mm". For example, "22:45"
                        // gives 22.
                        String hour = split[1].substring(0, 2);
                        // Second check: getRemainTime from now to the choice must not exceed 7,
                        // matching the within-a-week toast.
                        if (DateTimeUtils.getRemainTime(DateTimeUtils.getCurrentYMDHM(), startTime) > 7) {
                            mToast.showShortToast("直播课程预约时间应在一周内");
                        } else {
                            // Third check, inclusive on both ends: 9 and 22 pass, 8 and 23 fail.
                            // So 22:59 is accepted but 08:59 and 23:00 are not. Only a choice that
                            // passes all three checks updates the TextViews and the field.
                            if (9 <= Integer.parseInt(hour) && Integer.parseInt(hour) <= 22) {
                                mTv_create_living_start.setText(split[0]);
                                mTv_create_living_end.setText(split[1]);
                                CreateLivingActivity.this.startTime = startTime;
                            } else {
                                mToast.showShortToast("直播课程时间在09:00-22:00");
                            }
                        }
                    }
                }
            })
                    .setSubmitText("确定")//确定按钮文字
                    .setSubmitColor(Color.parseColor("#0195ff"))//确定按钮文字颜色
                    .setCancelText("取消")//取消按钮文字
                    .setCancelColor(Color.parseColor("#999999"))//取消按钮文字颜色
                    .setTextColorCenter(Color.parseColor("#0195ff"))//选中项文字颜色
                    .setContentSize(16)//滚轮文字大小
                    .setTextColorOut(Color.parseColor("#999999"))//滚轮文字颜色
                    .setDividerColor(Color.parseColor("#0195ff"))//分割线颜色
                    .isCenterLabel(true)
                    .setRange(DateTimeUtils.getCurrentYear(), DateTimeUtils.getCurrentYear())
                    .setLabel("年 ", "月 ", "日 ", "时 ", "分 ", "")
                    .setLineSpacingMultiplier(2.5f)
                    .build();

            // Positions the wheels on the parsed starting time before showing the picker.
            pvTime.setDate(calendar);
            pvTime.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建课程  / 修改课程
     */
    private void submit() {
        //判断录播课程是否达到5个
        if(!videoFlag){
            mToast.showShortToast("您视频库已审核通过资源不足5个，无法创建直播。");
        }else {
            String title = mEt_create_living_title.getText().toString();
            if (TextUtils.isEmpty(title)) {
                mToast.showLongToast("直播标题未输入");
                return;
            }

            String introduce = mEt_create_living_introduce.getText().toString();
            if (TextUtils.isEmpty(introduce)) {
                mToast.showLongToast("课程介绍未输入");
                return;
            }

            String liveType = mTv_create_living_type.getText().toString(); //直播类型

            // This local, not the field set in initData, is what gets sent; it is not checked for
            // emptiness.
            String stock = mTv_create_living_stock.getText().toString();

            if (TextUtils.isEmpty(cateid)) {
                mToast.showLongToast("课程分类未选择");
                return;
            }

            String price = mEt_create_living_price.getText().toString();
            if (TextUtils.isEmpty(price)) {
                mToast.showLongToast("价格未输入");
                return;
            }

            // These locals are only checked for emptiness; the request itself sends the full
            // this.startTime string.
            String startTime = mTv_create_living_start.getText().toString();
            String endTime = mTv_create_living_end.getText().toString();

            if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                mToast.showLongToast("开播时间未选择");
                return;
            }

            String liveTime = mEt_create_living_duration.getText().toString();
            if (TextUtils.isEmpty(liveTime)) {
                mToast.showLongToast("直播时长未输入");
                return;
            }

            // In create mode with no uploaded cover this toast is shown, and the next condition is
            // false, so no request is sent.
            if(picPath == null && isCreate){
                mToast.showLongToast("图片上传中，请稍后再试！");
            }

            if (isCreate && picPath != null) {

                // Sends the form plus the uploaded object key picPath. The reply body is a JSON
                // string whose "code" and "message" fields are read.
                HttpRequests.getInstance().requestCreateLiving(title, introduce, cateid, price, this.startTime, liveTime, picPath, stock, new RequestCallBack<String>() {
                    @Override
                    public void requestObj(String obj) {
                        JSONObject jsonObject = JSON.parseObject(obj);
                        String code = jsonObject.getString("code");
                        String message = jsonObject.getString("message");
                        // The code is compared as the string "200"; any other code shows the
                        // server's message and keeps the form open.
                        if (code.equals("200")) {
                            mToast.showShortToast("创建成功");
                            // Waits 500 ms so the success toast appears first. CLEAR_TOP returns
                            // to an existing LivingsActivity in the task and closes the activities
                            // above it, then this screen finishes.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(CreateLivingActivity.this, LivingsActivity.class);
                                    //清除栈中目标 activity 之上的所有 activity
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    CreateLivingActivity.this.finish();
                                }
                            }, 500);

                        } else {
                            mToast.showShortToast(message);
                        }
                    }

                    @Override
                    public void requestFail(String info) {

                    }
                });

            } else if (!isCreate) {
                // Edit mode always sends, whatever picPath holds, and identifies the entry by
                // editCid.
                HttpRequests.getInstance().requestEditLiving(editCid, title, introduce, cateid, price, this.startTime, liveTime, picPath, stock, new RequestCallBack<String>() {
                    @Override
                    public void requestObj(String obj) {
                        JSONObject jsonObject = JSON.parseObject(obj);
                        String code = jsonObject.getString("code");
                        String message = jsonObject.getString("message");
                        if (code.equals("200")) {
                            mToast.showShortToast("修改成功");
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(CreateLivingActivity.this, LivingsActivity.class);
                                    //清除栈中目标 activity 之上的所有 activity
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    CreateLivingActivity.this.finish();
                                }
                            }, 500);
                        } else {
                            mToast.showShortToast(message);
                        }
                    }

                    @Override
                    public void requestFail(String info) {

                    }
                });
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any result code. A cancelled picker usually returns null data, which uploadImg
        // ignores.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ALBUM) {
            uploadImg(data);
        }
    }

    /**
     * Creates a new COS service and transfer manager on each call. SessionCredentialProvider
     * fetches temporary credentials with a GET to the configured URL. The chosen image is
     * previewed at once and uploaded in the background. picPath changes only when the upload
     * succeeds.
     */
    private void uploadImg(Intent data) {
        if (data != null) {

            // 1 创建 CosXmlServiceConfig 对象，根据需要修改默认的配置参数
            String appid = "YOUR_APP_ID";
            String region = "ap-beijing";
            CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                    .setAppidAndRegion(appid, region)
                    .setDebuggable(true)
                    .builder();

            URL url = null;
            try {
                url = new URL("https://203.0.113.10/sts.php");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            QCloudCredentialProvider credentialProvider = new SessionCredentialProvider
                    (new HttpRequest.Builder()
                            .url(url)
                            .method("GET")
                            .build());
            // 3 创建 CosXmlService 和 TransferManager 实例具体如何获取临时密钥和 SessionCredentialProvider 有关
            CosXmlService cosXml = new CosXmlService(this, serviceConfig, credentialProvider);

            // Only the first path is used, matching the max_num of 1 passed to the picker.
            final ArrayList<String> tmpResult = data.getStringArrayListExtra("picker_result");
            String picturePath = tmpResult.get(0);
            // The preview appears before the upload finishes, so the image on screen can differ
            // from picPath while an upload is running or after it fails.
            Glide.with(this).load(picturePath).into(mIv_create_living_icon);

            // 4 带进度上传
            TransferConfig transferConfig = new TransferConfig.Builder().build();
            TransferManager transferManager = new TransferManager(cosXml, transferConfig);

            String bucket = "YOUR_BUCKET";
            // The key joins "/user/", the user's phone field, the current epoch seconds and
            // "userimg.jpg" with no separators. Choosing again in a later second therefore gives a
            // new key.
            final String cosPath = "/user/" + MyApplication.mUserInfo.phone + System.currentTimeMillis() / 1000 + "userimg.jpg";
            String srcPath = picturePath;
            // A null uploadId starts a new upload instead of resuming an earlier one.
            String uploadId = null;
            COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, cosPath, srcPath, uploadId);
            //设置上传进度回调
            cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
                @Override
                public void onProgress(long complete, long target) {
                    // Percent done. For example, 512 of 2048 bytes gives 1.0 × 512 / 2048 × 100 =
                    // 25.0. The 1.0f factor forces float division so the result is not truncated
                    // to 0.
                    float progress = 1.0f * complete / target * 100;  //进度
                }
            });
            //设置返回结果回调
            cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
                @Override
                public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                    // Stores the object key, not a full URL, and submit later sends that key.
                    picPath = cosPath;
                }

                @Override
                public void onFail(CosXmlRequest request,
                                   CosXmlClientException exception, CosXmlServiceException serviceException) {
                    // mHandler belongs to the main thread, so the toast runs there whichever
                    // thread delivers the failure.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mToast.showShortToast("图片上传失败，请重新选择");
                        }
                    });
                }
            });
            //设置任务状态回调, 可以查看任务过程
            cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {
                @Override
                public void onStateChanged(TransferState state) {

                }
            });
        }
    }


    /**
     * Renders the second column straight from mSonClassBeanXList, so the list's contents decide
     * the rows shown.
     */
    class SecondTypeAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater;
        private Context context;

        public SecondTypeAdapter(Context context) {

            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        /**
         * Highlighted row index, 0 until changeBg is called.
         */
        private int bgPos;

        /**
         * Stores the new highlight and calls notifyDataSetChanged, which redraws every visible row
         * so only that row keeps the highlight colour.
         */
        private void changeBg(int position) {
            this.bgPos = position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mSonClassBeanXList.size();
        }

        @Override
        public Object getItem(int position) {
            return mSonClassBeanXList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row view is inflated for every position, and the holder's view is looked up
            // though only the TextView is used.
            View v = layoutInflater.inflate(R.layout.item_type_layout, null);
            LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.view);
            TextView tv_type_item = (TextView) v.findViewById(R.id.tv_type_item);

            // The highlighted row gets the grey background; all other rows get white.
            if (bgPos == position) {
                tv_type_item.setBackgroundColor(Color.parseColor("#f5f5f5"));
            } else {
                tv_type_item.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            tv_type_item.setText(mSonClassBeanXList.get(position).getCName());
            return v;
        }
    }

    /**
     * Renders the third column from mSonClassBeanList, with the same highlight logic as the second
     * column.
     */
    class ThirdTypeAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater;
        private Context context;

        public ThirdTypeAdapter(Context context) {

            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        private int bgPos;

        /**
         * Called with the tapped row, or with 0 after a higher level changes, so the highlight
         * follows the defaults chosen there.
         */
        private void changeBg(int position) {
            this.bgPos = position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mSonClassBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return mSonClassBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View v = layoutInflater.inflate(R.layout.item_type_layout, null);
            LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.view);
            TextView tv_type_item = (TextView) v.findViewById(R.id.tv_type_item);

            if (bgPos == position) {
                tv_type_item.setBackgroundColor(Color.parseColor("#f5f5f5"));
            } else {
                tv_type_item.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            tv_type_item.setText(mSonClassBeanList.get(position).getCName());

            return v;
        }
    }

    /**
     * Renders the first column from mDataBeanList, which initCateData fills once.
     */
    class FirstTypeAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater;
        private Context context;

        public FirstTypeAdapter(Context context) {

            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        private int bgPos;

        /**
         * Called only from the first-level click, so this column's highlight resets to row 0 only
         * when the dialog is opened again.
         */
        private void changeBg(int position) {
            this.bgPos = position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDataBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View v = layoutInflater.inflate(R.layout.item_type_layout, null);
            LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.view);
            TextView tv_type_item = (TextView) v.findViewById(R.id.tv_type_item);

            if (bgPos == position) {
                tv_type_item.setBackgroundColor(Color.parseColor("#f5f5f5"));
            } else {
                tv_type_item.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            tv_type_item.setText(mDataBeanList.get(position).getCName());

            return v;
        }
    }
}
