/*
 * Lets a user create a new appointment, or edit one passed in as an Appointment extra, by picking
 * a three-level category, a start date and time, a price and a duration, then sending them to the
 * server. onCreate starts two background requests: one fills the top-level category list that the
 * category dialog needs, the other sets videoFlag, which submit requires to be true. The category
 * dialog and the date picker write their choices into shared fields (cateid, startTime and the
 * three category names). submit checks those fields plus the typed price and duration before
 * calling the create or edit endpoint, and pId decides which. Three inner adapters draw the
 * category columns straight from the activity's lists and highlight one row each.
 */
package com.talbefen.lessononline.core.course.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.entity.AllCate;
import com.talbefen.lessononline.entity.Appointment;
import com.talbefen.lessononline.entity.VideoLibrary;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;
import com.talbefen.lessononline.utils.DateTimeUtils;
import com.talbefen.lessononline.utils.PreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 创建预约
 */

public class CreateAppointmentActivity extends BaseActivity {

    @BindView(R.id.iv_common_left)
    ImageView mIv_common_left;

    @BindView(R.id.tv_common_title)
    TextView mTv_common_title;

    @BindView(R.id.et_create_appointment_price)
    EditText mEt_create_appointment_price;

    @BindView(R.id.tv_create_appointment_duration)
    EditText mEt_create_appointment_duration;

    /**
     * Shows the date part of the chosen start time, not an end; the view below shows its HH:mm
     * part.
     */
    @BindView(R.id.tv_create_appointment_start)
    TextView mTv_create_appointment_start;

    /**
     * Holds the time-of-day part (HH:mm) of the start time; submit derives the real end time from
     * startTime and the typed duration.
     */
    @BindView(R.id.tv_create_appointment_end)
    TextView mTv_create_appointment_end;

    @BindView(R.id.tv_create_appointment_classify1)
    TextView mTv_create_appointment_classify1;

    @BindView(R.id.tv_create_appointment_classify2)
    TextView mTv_create_appointment_classify2;

    @BindView(R.id.tv_create_appointment_classify3)
    TextView mTv_create_appointment_classify3;

    /**
     * Names chosen in the category dialog for each level; they reach the three classify views only
     * when the dialog is confirmed.
     */
    private String lessonFirstType;
    private String lessonSecondType;
    private String lessonThirdType;
    /**
     * Id of the chosen third-level category, sent on submit; an empty value blocks submit. It is
     * rewritten live while the dialog is open and restored if the dialog is cancelled.
     */
    private String cateid;
    /**
     * Full start string in the pattern yyyy年MM月dd日 HH:mm when set by the picker; submit converts
     * it and derives the end time from it.
     */
    private String startTime;
    /**
     * Scratch value used only inside selectDate to seed the picker.
     */
    private String currentTime;
    private FirstTypeAdapter mFirstTypeAdapter;
    private SecondTypeAdapter mSecondTypeAdapter;
    private ThirdTypeAdapter mThirdTypeAdapter;
    /**
     * Backing lists for the three adapters: top-level categories from the server, the children of
     * the chosen top-level row, and the children of the chosen second-level row. The last two are
     * cleared and refilled in place on each selection, since the adapters hold no copies.
     */
    private List<AllCate.ResultBean.DataBean> mDataBeanList = new ArrayList<>();
    private List<AllCate.ResultBean.DataBean.SonClassBeanX> mSonClassBeanXList = new ArrayList<>();
    private List<AllCate.ResultBean.DataBean.SonClassBeanX.SonClassBean> mSonClassBeanList = new ArrayList<>();

    /**
     * Id of the appointment being edited; null for a new one. A non-empty value switches submit to
     * the edit endpoint and lifts the same-day rule in selectDate.
     */
    private String pId;
    /**
     * Set by initVideoNum from the server response; it stays false until that response arrives, or
     * if the request fails, so submit refuses until then.
     */
    private boolean videoFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_appointment);
        ButterKnife.bind(this);
        mEt_create_appointment_price.setTextAlignment(EditText.TEXT_ALIGNMENT_CENTER);  //提示文字居中
        mEt_create_appointment_duration.setTextAlignment(EditText.TEXT_ALIGNMENT_CENTER);  //提示文字居中
        // The requests start first so their answers can arrive while the user fills the form; both
        // only write fields that are read later, on user taps.
        initCateData();
        initData();
        initVideoNum();
    }

    @OnClick({R.id.iv_common_left,R.id.ll_create_appointment_time,R.id.ll_create_appointment_classify,R.id.bt_create_appointment_confirm})
    public void clickButton(View view){
        switch (view.getId()){
            case R.id.iv_common_left:
                finish();
                break;
            case R.id.ll_create_appointment_time:
                selectDate();
                break;
            case R.id.ll_create_appointment_classify:
                selectLessonClassify();
                break;
            case R.id.bt_create_appointment_confirm:
                submit();
                break;
        }
    }

    /**
     * Sets the title and shows a dialog on first use; when extras exist, fills the form from the
     * passed appointment and sets pId, which puts the screen in edit mode.
     */
    private void initData() {
        boolean is_first_create = PreferencesUtils.getBoolean(this, "IS_FIRST_CREATE", true);
        if (is_first_create){
            // The flag is cleared before the dialog is shown, so the dialog appears only once
            // while the stored preference is kept.
            PreferencesUtils.putBoolean(this, "IS_FIRST_CREATE", false);
            createAlarmDialog();
        }

        mIv_common_left.setImageResource(R.mipmap.back);

        Bundle bundle = getIntent().getExtras();
        // Any extras at all are taken as edit mode, so the Appointment entry must then be present.
        if (bundle != null){
            mTv_common_title.setText("修改预约");
            Appointment.ResultBean.DataBean appointment = (Appointment.ResultBean.DataBean)bundle.getSerializable("Appointment");
            pId = appointment.getPId();
            mTv_create_appointment_classify1.setText(appointment.getOnecate_name());
            mTv_create_appointment_classify2.setText(appointment.getTwocate_name());
            mTv_create_appointment_classify3.setText(appointment.getThreecate_name());
            // Only the third-level id is kept; it is the only category value submit sends.
            cateid = appointment.getThreecate_id();

            // The stored start is split on spaces: the first part goes to the date view and the
            // first five characters of the second part to the time view, e.g. a second part
            // 14:30:00 shows as 14:30.
            startTime = appointment.getStartTime();
            String[] split = startTime.split(" ");
            mTv_create_appointment_start.setText(split[0]);
            mTv_create_appointment_end.setText(split[1].substring(0,5));
        }else {
            mTv_common_title.setText("创建预约");
        }
    }

    private void initCateData() {

        // Fills mDataBeanList when the server answers with code 200; other codes and failures
        // leave it empty, and selectLessonClassify then does nothing.
        HttpRequests.getInstance().requestAllCate(new RequestCallBack<AllCate>() {
            @Override
            public void requestObj(AllCate obj) {
                if (obj.getCode().equals("200")){
                    AllCate.ResultBean resultBean = obj.getResult();
                    List<AllCate.ResultBean.DataBean> dataBeanList = resultBean.getData();
                    mDataBeanList.addAll(dataBeanList);
                }
            }

            @Override
            public void requestFail(String info) {
            }
        });
    }
    private void initVideoNum() {
        // Sets videoFlag only when the returned data list has at least 5 entries, e.g. 4 entries
        // leave it false and submit shows the not-enough-videos toast.
        HttpRequests.getInstance().requestVideoLibrary(0, 1, new RequestCallBack<VideoLibrary>() {
            @Override
            public void requestObj(VideoLibrary obj) {
                if (obj.getCode().equals("200")){
                    VideoLibrary.ResultBean resultBean = obj.getResult();
                    List<VideoLibrary.ResultBean.DataBean> dataBeanList = resultBean.getData();
                    if (dataBeanList.size() >= 5){
                        videoFlag = true;
                    }else {
                        videoFlag = false;
                    }
                }
            }

            @Override
            public void requestFail(String info) {
            }
        });
    }

    /**
     * Builds a three-column category picker where each column is the child list of the row chosen
     * in the column to its left; every choice immediately updates the name fields and cateid.
     */
    private void selectLessonClassify() {

        // Categories load asynchronously; a tap before they arrive, or after a failed load, does
        // nothing.
        if (mDataBeanList.isEmpty()){
            return;
        }
        // cateid changes on every tap inside the dialog, so its value from before opening is kept
        // and put back when the dialog is cancelled by the cancel text, back key or an outside
        // tap. Confirm uses dismiss, which does not fire this listener.
        final String oldCateid = cateid;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final Dialog dialog = builder.create();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                cateid = oldCateid;
            }
        });
        View inflate = LayoutInflater.from(this).inflate(R.layout.all_type_select_layout, null);

        View tv_type_cancle = inflate.findViewById(R.id.tv_type_cancle);
        tv_type_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel rather than dismiss, so the cancel listener restores cateid.
                dialog.cancel();
            }
        });

        View tv_type_confirm = inflate.findViewById(R.id.tv_type_confirm);
        tv_type_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Confirm only copies the names into the form; cateid was already set by the taps
                // or defaults.
                if (TextUtils.isEmpty(lessonFirstType) || TextUtils.isEmpty(lessonSecondType)){
                    mToast.showShortToast("请选择分类");
                }else{
                    mTv_create_appointment_classify1.setText(lessonFirstType);
                    mTv_create_appointment_classify2.setText(lessonSecondType);
                    mTv_create_appointment_classify3.setText(lessonThirdType);
                    dialog.dismiss();
                }
            }
        });

        // New adapters are made on each opening, so their highlight index starts at 0 again,
        // matching the row-0 defaults chosen below.
        ListView lv_first_type = (ListView) inflate.findViewById(R.id.lv_first_type);
        final ListView lv_second_type = (ListView) inflate.findViewById(R.id.lv_second_type);
        final ListView lv_third_type = (ListView) inflate.findViewById(R.id.lv_third_type);
        //一级分类
        mFirstTypeAdapter = new FirstTypeAdapter(this);
        //二级分类
        mSecondTypeAdapter = new SecondTypeAdapter(this);
        //三级分类
        mThirdTypeAdapter = new ThirdTypeAdapter(this);
        //一级分类的默认选择为mDataBeanList第0条
        lessonFirstType = mDataBeanList.get(0).getCName();
        //二级分类列表为一级分类第0条的子分类
        List<AllCate.ResultBean.DataBean.SonClassBeanX> sonClassBeanXList = mDataBeanList.get(0).getSonClass();
        // Refilled in place because the second adapter reads this same list object.
        mSonClassBeanXList.clear();
        mSonClassBeanXList.addAll(sonClassBeanXList);

        lv_second_type.setAdapter(mSecondTypeAdapter);
        // Tapping second-level row p loads row p's children into the third list, defaults the
        // third name and cateid to its row 0, and moves the third highlight back to row 0.
        lv_second_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lessonSecondType = mSonClassBeanXList.get(position).getCName();
                mSecondTypeAdapter.changeBg(position);
                mThirdTypeAdapter.changeBg(0);

                List<AllCate.ResultBean.DataBean.SonClassBeanX.SonClassBean> sonClassBeanList = mSonClassBeanXList.get(position).getSonClass();
                mSonClassBeanList.clear();
                mSonClassBeanList.addAll(sonClassBeanList);

                // get(0) is read without a check, so every tapped second-level row must have at
                // least one child.
                lessonThirdType = mSonClassBeanList.get(0).getCName();
                cateid = mSonClassBeanList.get(0).getCid();

                // Setting the adapter again redraws the third column from the refilled list.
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

        // Defaults for a fresh dialog: if top-level row 0 has children [A, B] and A has children
        // [x, y], confirming without any tap gives the names A and x and x's cid.
        lessonSecondType = mSonClassBeanXList.get(0).getCName();
        List<AllCate.ResultBean.DataBean.SonClassBeanX.SonClassBean> sonClassBeanList =
                mSonClassBeanXList.get(0).getSonClass();
        mSonClassBeanList.clear();
        mSonClassBeanList.addAll(sonClassBeanList);

        lv_third_type.setAdapter(mThirdTypeAdapter);
        // Third-column taps change only the third name, cateid and the highlight; the other
        // columns stay as they are.
        lv_third_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lessonThirdType = mSonClassBeanList.get(position).getCName();
                cateid = mSonClassBeanList.get(position).getCid();
                mThirdTypeAdapter.changeBg(position);
            }
        });

        lessonThirdType = mSonClassBeanList.get(0).getCName();
        cateid = mSonClassBeanList.get(0).getCid();


        lv_first_type.setAdapter(mFirstTypeAdapter);
        // Tapping top-level row p rebuilds both lower columns from row p, defaults each to its row
        // 0 and sets cateid to that first third-level child, keeping the id in step with the
        // highlighted rows.
        lv_first_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                lessonFirstType = mDataBeanList.get(position).getCName();
                mFirstTypeAdapter.changeBg(position);
                mSecondTypeAdapter.changeBg(0);
                mThirdTypeAdapter.changeBg(0);

                List<AllCate.ResultBean.DataBean.SonClassBeanX> sonClassBeanXList =
                        mDataBeanList.get(position).getSonClass();
                mSonClassBeanXList.clear();
                mSonClassBeanXList.addAll(sonClassBeanXList);

                lv_second_type.setAdapter(mSecondTypeAdapter);

                lessonSecondType = mSonClassBeanXList.get(0).getCName();
                List<AllCate.ResultBean.DataBean.SonClassBeanX.SonClassBean> sonClassBeanList =
                        mSonClassBeanXList.get(0).getSonClass();
                mSonClassBeanList.clear();
                mSonClassBeanList.addAll(sonClassBeanList);

                lv_third_type.setAdapter(mThirdTypeAdapter);
                lessonThirdType = mSonClassBeanList.get(0).getCName();
                cateid = mSonClassBeanList.get(0).getCid();


                // The second-column listener is installed again with the same behaviour, working
                // on the refilled list.
                lv_second_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        lessonSecondType = mSonClassBeanXList.get(position).getCName();
                        mSecondTypeAdapter.changeBg(position);
                        mThirdTypeAdapter.changeBg(0);

                        List<AllCate.ResultBean.DataBean.SonClassBeanX.SonClassBean> sonClassBeanList = mSonClassBeanXList.get(position).getSonClass();
                        mSonClassBeanList.clear();
                        mSonClassBeanList.addAll(sonClassBeanList);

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
        // The custom layout is set after show, because AlertDialog fills its window with its own
        // layout when first shown and would replace content set earlier.
        dialog.show();
        dialog.getWindow().setContentView(inflate);
    }

    /**
     * Opens a date-time wheel seeded with the already chosen start, or a time derived from now. A
     * pick is accepted only after four checks in order: not today for a new appointment, not
     * already passed, at most 7 days ahead, and hour from 9 to 22.
     */
    private void selectDate() {
        try {

            //已选的开播时间，未选时取当前时间
            currentTime = mTv_create_appointment_start.getText().toString() + " " + mTv_create_appointment_end.getText().toString();

            // With both views empty the joined string is a single space, hence the " " test; the
            // picker then starts from DateTimeUtils.getNextMinuteFive of the current time.
            if (TextUtils.isEmpty(currentTime) || currentTime.equals(" ")) {
                currentTime = DateTimeUtils.getNextMinuteFive(DateTimeUtils.getCurrentYMDHM());
            }
            Calendar calendar = Calendar.getInstance();

            final SimpleDateFormat sdf_ymd = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            // The joined texts must match this pattern; a parse failure lands in the catch below
            // and the picker is not shown.
            Date date = sdf_ymd.parse(currentTime);
            calendar.setTime(date);

            TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调

                    String pickedTime = sdf_ymd.format(date);

                    // The same-day rule applies only when creating (pId empty); an edit may keep a
                    // start on the current day.
                    if (pickedTime.contains(DateTimeUtils.getCurrentYMD()) && TextUtils.isEmpty(pId)){
                        mToast.showShortToast("预约时间不可为当天");
                    }else {
                        // The pick is compared with getNextMinuteFive of now rather than with now
                        // itself; a true flag rejects it.
                        boolean remainTimeFlag = DateTimeUtils.getRemainTimeYMDHMFlag(pickedTime,DateTimeUtils.getNextMinuteFive(DateTimeUtils.getCurrentYMDHM()));
                        if (remainTimeFlag){
                            mToast.showShortToast("预约时间已过");
                        }else {
                            String[] split = pickedTime.split(" ");
                            // The first two characters of HH:mm, e.g. 21:40 gives 21.
                            String hour = split[1].substring(0, 2);

                            // This measures from the clock, so the seven-day window is always
                            // counted from now.
                            if (DateTimeUtils.getRemainTime(sdf_ymd.format(new Date()),pickedTime)>7){
                                mToast.showShortToast("预约课程预约时间应在一周内");
                            }else {
                                // Only the hour is compared, so 22:45 is accepted while 08:59 and
                                // 23:00 are rejected.
                                if (9 <= Integer.parseInt(hour) && Integer.parseInt(hour) <= 22){
                                    // Only an accepted pick updates startTime and the two views; a
                                    // rejected pick leaves the earlier choice in place.
                                    startTime = pickedTime;
                                    mTv_create_appointment_start.setText(split[0]);
                                    mTv_create_appointment_end.setText(split[1]);
                                }else {
                                    mToast.showShortToast("直播课程时间在09:00-22:00");
                                }
                            }
                        }
                    }

                }
            }).setSubmitText("确定")
                    .setSubmitColor(Color.parseColor("#0195ff"))
                    .setCancelText("取消")
                    .setCancelColor(Color.parseColor("#999999"))
                    .setTextColorCenter(Color.parseColor("#0195ff"))
                    .setContentSize(16)
                    .setTextColorOut(Color.parseColor("#999999"))
                    .setDividerColor(Color.parseColor("#0195ff"))
                    .isCenterLabel(true)
                    .setRange(DateTimeUtils.getCurrentYear(), DateTimeUtils.getCurrentYear())
                    .setLabel("年 ", "月 ", "日 ", "时 ", "分 ", "")
                    .setLineSpacingMultiplier(2.5f)
                    .build();

            // The wheel opens at the seeded time; the builder's setRange above limits the year
            // wheel to the current year.
            pvTime.setDate(calendar);
            pvTime.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure with a toast; only after all
     * pass is the end time derived and the create or edit request sent.
     */
    private void submit() {

        // 1、检查视频资源是否>=5个，否->返回
        if (!videoFlag){
            mToast.showShortToast("您视频库已审核通过资源不足5个，无法创建预约。");
            return;
        }

        //2、课程分类未选择
        if (TextUtils.isEmpty(cateid)){
            mToast.showShortToast("课程分类未选择");
            return;
        }

        //3、价格未输入
        String price = mEt_create_appointment_price.getText().toString();
        if (TextUtils.isEmpty(price)){
            mToast.showShortToast("价格未输入");
            return;
        }

        //4、开播时间未选择
        String start = mTv_create_appointment_start.getText().toString();
        String end = mTv_create_appointment_end.getText().toString();
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)){
            mToast.showShortToast("开播时间未选择");
            return;
        }

        //5、直播时长输入
        String duration = mEt_create_appointment_duration.getText().toString();
        if (TextUtils.isEmpty(duration)){
            mToast.showShortToast("直播时长未输入");
            return;
        }
        // Inclusive range: 20 and 90 pass, 19 and 91 fail.
        if (Integer.parseInt(duration)<20 || Integer.parseInt(duration)>90){
            mToast.showShortToast("直播时长应在20-90分钟内");
            return;
        }
        //直播结束时间
        String endTime = DateTimeUtils.getNextMinuteNum(startTime,Integer.parseInt(duration));

        if (TextUtils.isEmpty(pId)){//创建预约

            //1、请求接口
            HttpRequests.getInstance().requestCreateAppointment(""+(DateTimeUtils.convertDateToMsec(startTime)/1000),""+(DateTimeUtils.convertDateToMsec(endTime)/1000),price,cateid, new RequestCallBack<String>() {
                @Override
                public void requestObj(String obj) {
                    JSONObject jsonObject = JSON.parseObject(obj);

                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");

                    // Only code 200 counts as success; any other code shows the server's message
                    // as a toast.
                    if (code.equals("200")){
                        mToast.showShortToast("创建成功");
                        // After 1000 ms the list screen is opened with FLAG_ACTIVITY_CLEAR_TOP,
                        // which clears activities above an existing list instance, and this screen
                        // finishes.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(CreateAppointmentActivity.this, AppointmentListActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }
                        },1000);
                    }else {
                        mToast.showShortToast(message);
                    }
                }

                @Override
                public void requestFail(String info) {
                }
            });
        }else {
            //1、修改接口
            HttpRequests.getInstance().requestEditAppointment(pId,""+(DateTimeUtils.convertDateToMsec(startTime)/1000),""+(DateTimeUtils.convertDateToMsec(endTime)/1000),price,cateid, new RequestCallBack<String>() {
                @Override
                public void requestObj(String obj) {
                    JSONObject jsonObject = JSON.parseObject(obj);

                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");

                    if (code.equals("200")){
                        mToast.showShortToast("修改成功");
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(CreateAppointmentActivity.this, AppointmentListActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }
                        },1000);
                    }else {
                        mToast.showShortToast(message);
                    }
                }

                @Override
                public void requestFail(String info) {
                }
            });
        }

    }


    // 一级分类的adapter
    class FirstTypeAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater layoutInflater;

        /**
         * Row to highlight; the int default 0 matches the dialog's default choice of row 0.
         */
        private int bgPos;

        public FirstTypeAdapter(Context context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        /**
         * Moves the highlight and redraws every visible row.
         */
        private void changeBg(int bgPos){
            this.bgPos = bgPos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Reads the activity's list directly, so a refilled list shows up after
            // notifyDataSetChanged or setAdapter.
            return mDataBeanList.size();
        }

        @Override
        public Object getItem(int item) {
            return mDataBeanList.get(item);
        }

        @Override
        public long getItemId(int id) {
            // The position doubles as the id.
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on each call, and the highlighted row gets the grey
            // background.
            View v = layoutInflater.inflate(R.layout.item_type_layout, null);
            LinearLayout layout = (LinearLayout) v.findViewById(R.id.view);
            TextView tv_type_item = (TextView) v.findViewById(R.id.tv_type_item);
            if (bgPos == position){
                tv_type_item.setBackgroundColor(Color.parseColor("#f5f5f5"));
            }else {
                tv_type_item.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            tv_type_item.setText(mDataBeanList.get(position).getCName());
            return v;
        }
    }

    // 二级分类的adapter
    class SecondTypeAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater layoutInflater;

        /**
         * Highlighted row; reset to 0 whenever a different top-level row is tapped.
         */
        private int bgPos;

        public SecondTypeAdapter(Context context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        private void changeBg(int bgPos){
            this.bgPos = bgPos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Counts the children of the chosen top-level row, which selectLessonClassify refills
            // in place.
            return mSonClassBeanXList.size();
        }

        @Override
        public Object getItem(int item) {
            return mSonClassBeanXList.get(item);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = layoutInflater.inflate(R.layout.item_type_layout, null);
            LinearLayout layout = (LinearLayout) v.findViewById(R.id.view);
            TextView tv_type_item = (TextView) v.findViewById(R.id.tv_type_item);
            if (bgPos == position){
                tv_type_item.setBackgroundColor(Color.parseColor("#f5f5f5"));
            }else {
                tv_type_item.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            tv_type_item.setText(mSonClassBeanXList.get(position).getCName());
            return v;
        }
    }

    // 三级分类的adapter
    class ThirdTypeAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater layoutInflater;

        /**
         * Highlighted row; reset to 0 whenever a different first or second-level row is tapped.
         */
        private int bgPos;

        public ThirdTypeAdapter(Context context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        private void changeBg(int bgPos){
            this.bgPos = bgPos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Counts the children of the chosen second-level row, refilled in place on each upper
            // selection.
            return mSonClassBeanList.size();
        }

        @Override
        public Object getItem(int item) {
            return mSonClassBeanList.get(item);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = layoutInflater.inflate(R.layout.item_type_layout, null);
            LinearLayout layout = (LinearLayout) v.findViewById(R.id.view);
            TextView tv_type_item = (TextView) v.findViewById(R.id.tv_type_item);
            if (bgPos == position){
                tv_type_item.setBackgroundColor(Color.parseColor("#f5f5f5"));
            }else {
                tv_type_item.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            tv_type_item.setText(mSonClassBeanList.get(position).getCName());
            return v;
        }
    }
}
