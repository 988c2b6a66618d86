/*
 * Sends a single lesson's fields as a new lesson, or as an edit when the launching intent carries
 * extras; pid and cateid then come from those extras, and a course detail request fills the text
 * fields. onCreate also starts the category download that the three-level picker waits for. Row
 * clicks in clickButton open input dialogs, date pickers, the category, activity-type or VIP-price
 * choosers, or the video chooser. Each writes into a TextView or into shared fields such as
 * cateid, pBuyType and vipPrice. submit() validates these in a fixed order and picks create or
 * edit by whether pid is empty.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.entity.AllCate;
import com.talbefen.lessononline.entity.CourseDetail;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;
import com.talbefen.lessononline.utils.ArithmeticUtils;
import com.talbefen.lessononline.utils.CommonDialogUtils;
import com.talbefen.lessononline.utils.DateTimeUtils;
import com.talbefen.lessononline.utils.InputDialogUtils;
import com.talbefen.lessononline.utils.PreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Description: 创建单课
 */
public class CreateSingleLessonActivity extends BaseActivity
{
    /**
     * Request code passed to startActivityForResult for the video chooser; onActivityResult reads
     * the returned extras only when the result arrives with this code.
     */
    private static final int REQUEST_CHOOSE_VIDEO = 2;

    /**
     * Header back arrow and title. onCreate sets their image and text, and a click on the arrow
     * finishes the screen without saving.
     */
    @BindView(R.id.iv_common_left)
    ImageView mIv_common_left;

    @BindView(R.id.tv_common_title)
    TextView mTv_common_title;

    /**
     * Shows the label of the activity type picked in selectActivityTpye ("无活动", "折扣活动", "vip活动" or
     * "团购活动"); the numeric type itself lives in pBuyType.
     */
    @BindView(R.id.tv_create_single_lesson_type)
    TextView mTv_create_single_lesson_type;
    @BindView(R.id.tv_create_single_teacher_name)
    TextView mTv_create_single_teacher_name;
    @BindView(R.id.tv_create_single_lesson_introduce)
    TextView mTv_create_single_lesson_introduce;
    /**
     * Lesson price as typed. submit sends this text unchanged and compares it with the activity
     * price through Double.parseDouble, and two of the VIP options derive vipPrice from it.
     */
    @BindView(R.id.tv_create_single_lesson_price)
    TextView mTv_create_single_lesson_price;
    /**
     * Shows the chosen category path as "first-second-third", but the value sent is cateid. When
     * editing, this text comes from the course detail while cateid comes from the intent extras.
     */
    @BindView(R.id.tv_create_single_lesson_classify)
    TextView mTv_create_single_lesson_classify;
    /**
     * For discount and group activities this holds the typed price, which submit copies into
     * vipPrice. For the VIP activity it holds only a label such as "VIP免费", and the price itself
     * is kept in vipPrice.
     */
    @BindView(R.id.tv_create_single_activity_price)
    TextView mTv_create_single_activity_price;
    /**
     * Start and end of the activity, in the picker's "yyyy年MM月dd日 HH:mm" text form. selectDate
     * reads both to keep them in order, and submit sends them as text.
     */
    @BindView(R.id.tv_create_single_activity_start)
    TextView mTv_create_single_activity_start;
    @BindView(R.id.tv_create_single_activity_end)
    TextView mTv_create_single_activity_end;
    /**
     * Group size for a group activity; submit checks it with Integer.parseInt to be at least 1.
     */
    @BindView(R.id.tv_create_single_group_num)
    TextView mTv_create_single_group_num;
    @BindView(R.id.tv_create_single_title)
    TextView mTv_create_single_title;

    /**
     * Visible only while pBuyType is 2 (group), so the group size row shows for that type alone.
     */
    @BindView(R.id.ll_activity_group_container)
    LinearLayout mLl_activity_group_container;
    /**
     * Visible for every activity type except "无活动"; it holds the activity price and time rows.
     */
    @BindView(R.id.ll_activity_container)
    LinearLayout mLl_activity_container;

    /**
     * Cover of the chosen video. The tip below it is hidden once a cover is loaded, either from
     * the course detail or from the video chooser result.
     */
    @BindView(R.id.iv_upload_video_icon)
    ImageView mIv_upload_video_icon;
    @BindView(R.id.tv_upload_video_tips)
    TextView mTv_upload_video_tips;

    /**
     * Created with the activity, so it posts to the main thread. submit uses it to delay the move
     * to the lesson list by 500 ms.
     */
    private Handler mHandler = new Handler();

    //课程分类
    private FirstTypeAdapter mFirstTypeAdapter;
    /**
     * New adapter instances are made each time the category dialog opens, so every opening starts
     * with the highlight on index 0.
     */
    private SecondTypeAdapter mSecondTypeAdapter;
    private ThirdTypeAdapter mThirdTypeAdapter;

    /**
     * Display names of the current picker selection. The confirm button joins them with "-" into
     * the category text, and only the first two are checked for emptiness there.
     */
    private String lessonFirstType;
    private String lessonSecondType;
    private String lessonThirdType;

    /**
     * Top-level categories, appended once by initCateData. The picker indexes into this list and
     * FirstTypeAdapter renders it.
     */
    private List<AllCate.ResultBean.DataBean> mDataBeanList = new ArrayList<>();
    /**
     * Children of the selected first-level category. The list is cleared and refilled on every
     * first-level change, then rendered by SecondTypeAdapter after setAdapter.
     */
    private List<AllCate.ResultBean.DataBean.SonClassBeanX> mSonClassBeanXList = new ArrayList<>();
    /**
     * Children of the selected second-level category, cleared and refilled the same way for
     * ThirdTypeAdapter. Inside the picker, cateid is taken from this list.
     */
    private List<AllCate.ResultBean.DataBean.SonClassBeanX.SonClassBean> mSonClassBeanList = new ArrayList<>();
    /**
     * Third-level category id sent by submit. It is set from the extras when editing, overwritten
     * by each picker selection, and restored to its earlier value if the picker is cancelled. An
     * empty value stops submit with "课程分类未选择".
     */
    private String cateid;
    //活动类型 0:无活动 1:vip活动 2:团购活动 3:折扣活动
    private int pBuyType = 0;
    /**
     * For VIP it is set by selectActivityVip to "0.00", to the lesson price times 0.95, or to the
     * lesson price. For discount and group, submit overwrites it from the activity price text,
     * which replaces any earlier VIP value.
     */
    private String vipPrice;//活动价格
    /**
     * Set to 1 only by the "vip活动" option and back to 0 by the other three; it is sent alongside
     * pBuyType.
     */
    private int vipType = 0;//是否vip 0:不限制 1：vip

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_single_lesson);
        // Binding has to follow setContentView, because the bound views are looked up in the
        // layout set just above.
        ButterKnife.bind(this);

        mIv_common_left.setImageResource(R.mipmap.back);
        mTv_common_title.setText("创建单课");

        //获取课程类型
        initCateData();

        //初始化课程信息
        initData();
    }

    /**
     * One handler for all rows, switched on the clicked view's id. The rows only open a chooser or
     * dialog; nothing is sent until the submit button reaches submit().
     */
    @OnClick({R.id.iv_common_left, R.id.ll_create_single_title, R.id.ll_create_single_lesson_price
            , R.id.ll_create_single_lesson_classify, R.id.ll_create_single_teacher_name,
            R.id.ll_create_single_lesson_introduce,
            R.id.ll_create_single_activity_start, R.id.ll_create_single_lesson_type,
            R.id.ll_create_single_group_num, R.id.rl_upload_video_icon,
            R.id.ll_create_single_activity_price, R.id.tv_create_single_lesson_submit,
            R.id.ll_create_single_activity_end})
    public void clickButton(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_common_left:
                finish();
                break;

            case R.id.ll_create_single_lesson_type://课程类型
                selectActivityTpye();
                break;

            case R.id.ll_create_single_title:
                //课程标题
                inputDialog(mTv_create_single_title, InputType.TYPE_CLASS_TEXT, "课程标题");
                break;

            case R.id.ll_create_single_teacher_name:
                //教师姓名
                inputDialog(mTv_create_single_teacher_name, InputType.TYPE_CLASS_TEXT, "教师姓名");
                break;

            case R.id.ll_create_single_lesson_introduce:
                //课程介绍
                inputDialog(mTv_create_single_lesson_introduce, InputType.TYPE_CLASS_TEXT, "课程介绍");
                break;

            case R.id.ll_create_single_lesson_classify:
                //课程分类
                selectLessonClassify();
                break;

            // The lesson price dialog sets the decimal flag so a value such as "99.5" can be
            // typed.
            case R.id.ll_create_single_lesson_price:
                //价格
                inputDialog(mTv_create_single_lesson_price, InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER, "价格");
                break;

            // For the VIP activity the price row opens the three VIP pricing options instead of a
            // text input, because the VIP price is chosen from those options, not typed.
            case R.id.ll_create_single_activity_price:
                //活动价格
                if (pBuyType == 1)
                {
                    selectActivityVip();
                } else
                {
                    // Plain number input without the decimal flag, unlike the lesson price row;
                    // submit still parses the result with Double.parseDouble.
                    inputDialog(mTv_create_single_activity_price, InputType.TYPE_CLASS_NUMBER, "活动价格");
                }
                break;

            // Both time rows share selectDate, which knows which field it writes only through the
            // TextView passed in.
            case R.id.ll_create_single_activity_start:
                //活动开始时间
                selectDate(mTv_create_single_activity_start);
                break;

            case R.id.ll_create_single_activity_end:
                //活动结束时间
                selectDate(mTv_create_single_activity_end);
                break;

            case R.id.ll_create_single_group_num:
                //团购人数
                inputDialog(mTv_create_single_group_num, InputType.TYPE_CLASS_NUMBER, "团购人数");
                break;

            case R.id.rl_upload_video_icon:
                //上传视频、图片
                Intent intent = new Intent(this, ChooseVideosActivity.class);
                // The chosen video comes back through onActivityResult under REQUEST_CHOOSE_VIDEO.
                startActivityForResult(intent, REQUEST_CHOOSE_VIDEO);
                break;

            case R.id.tv_create_single_lesson_submit:
                //提交
                submit();
                break;
        }
    }

    /**
     * Called after initCateData has started. A missing extras Bundle means a new lesson. Any
     * Bundle puts the screen in edit mode: pid marks the edit for submit, and cateid is preset so
     * submit's category check passes without reopening the picker.
     */
    private void initData()
    {
        //第一次打开创建单课弹框
        boolean is_first_create = PreferencesUtils.getBoolean(this,"IS_FIRST_CREATE",true);
        if(is_first_create)
        {
            // The flag is cleared before createAlarmDialog runs, so that dialog is shown on the
            // first opening only.
            PreferencesUtils.putBoolean(CreateSingleLessonActivity.this,"IS_FIRST_CREATE",false);
            createAlarmDialog();
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            // Lesson id being edited. Its presence makes submit call the edit request and skip the
            // video requirement.
            pid = bundle.getString("pid");
            cateid = bundle.getString("cateid");
            //此时为编辑单课 ---  根据pid获取课程信息
            HttpRequests.getInstance().requestCourseDetail(pid, new RequestCallBack<CourseDetail.ResultBean>()
            {
                // Fills the cover and text fields from the detail. The activity type, activity
                // price, times and group size are not filled, so pBuyType stays 0 unless the user
                // picks a type again.
                @Override
                public void requestObj(CourseDetail.ResultBean obj)
                {
                    //视频
                    Glide.with(CreateSingleLessonActivity.this).load(obj.getPImgURL()).into(mIv_upload_video_icon);
                    mTv_upload_video_tips.setVisibility(View.GONE);

                    //标题
                    mTv_create_single_title.setText(obj.getPName());
                    //教师姓名
                    mTv_create_single_teacher_name.setText(obj.getTeacherName());
                    //课程介绍
                    mTv_create_single_lesson_introduce.setText(obj.getPInfo());
                    //课程分类
                    mTv_create_single_lesson_classify.setText(obj.getClassName());
                    //课程价格
                    mTv_create_single_lesson_price.setText(obj.getOldPrice());

                }

                // On failure the fields stay empty, and the user can still fill them in by hand.
                @Override
                public void requestFail(String info)
                {

                }
            });
        }
    }

    /**
     * Loads the full category tree. Only a response whose code is "200" fills mDataBeanList;
     * otherwise the list stays empty and selectLessonClassify keeps showing its loading toast.
     */
    private void initCateData()
    {
        //获取全部分类
        HttpRequests.getInstance().requestAllCate(new RequestCallBack<AllCate>()
        {
            @Override
            public void requestObj(AllCate obj)
            {
                if (obj.getCode().equals("200"))
                {
                    AllCate.ResultBean resultBean = obj.getResult();
                    List<AllCate.ResultBean.DataBean> dataBeanList = resultBean.getData();
                    // Appended rather than replaced, so the list holds one copy of the tree
                    // because this runs once per screen.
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
     * 输入框
     */
    private void inputDialog(TextView textView, int inputType, String title)
    {
        // Writes whatever text the dialog returns into the TextView that opened it and turns that
        // text black, so one method serves every text row.
        InputDialogUtils.showSecurityCodeInputDialog(CreateSingleLessonActivity.this, inputType, title, Gravity.CENTER, 0.8, 0.0, new InputDialogUtils.DialogOnClickListener()
        {
            @Override
            public void onClick(String s)
            {
                textView.setText(s);
                textView.setTextColor(Color.parseColor("#000000"));
                // The shared dialog is closed through InputDialogUtils only after the text is
                // written.
                InputDialogUtils.dialogDismiss();
            }
        });
    }

    /**
     * 选择日期
     */
    private void selectDate(TextView textView)
    {
        try
        {
            // The picker opens at the field's current value, or at the current time when the field
            // is empty.
            String currentTime = textView.getText().toString();
            if (TextUtils.isEmpty(currentTime))
            {
                currentTime = DateTimeUtils.getCurrentYMDHM();
            }

            Calendar calendar = Calendar.getInstance();
            final SimpleDateFormat sdf_ymd = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            // The text must match the pattern above. A parse failure is caught at the end of the
            // method, which only prints the stack trace, so no picker is shown.
            Date date = sdf_ymd.parse(currentTime);
            calendar.setTime(date);
            // The range below sets both the start and end year to the current year, so the picker
            // offers dates within this year only.
            TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener()
            {
                @Override
                public void onTimeSelect(Date date, View v)
                {
                    String newTime = sdf_ymd.format(date);
                    // The helper compares the picked time with the current time. When it returns
                    // true, the pick is refused with "活动时间已过" and the field keeps its old text.
                    boolean flag = DateTimeUtils.getRemainTimeYMDHMFlag(newTime, DateTimeUtils.getCurrentYMDHM());
                    if (flag)
                    {
                        mToast.showShortToast("活动时间已过");
                    } else
                    {
                        textView.setText(newTime);

                        // Both fields are read after the write, so the pair is checked whichever
                        // row was picked.
                        String start = mTv_create_single_activity_start.getText().toString();
                        String end = mTv_create_single_activity_end.getText().toString();
                        if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end))
                        {
                            // When the helper flags the end against the start, the field just
                            // written is cleared, not the other one. Picking a start that is
                            // flagged against an existing end therefore blanks the start.
                            if (DateTimeUtils.getRemainTimeYMDHMFlag(end, start))
                            {
                                mToast.showShortToastBottom("活动结束时间不可小于活动开始时间");
                                textView.setText("");
                            }
                        }
                    }
                }
            }).setSubmitText("确定").setSubmitColor(Color.parseColor("#0195ff"))
                    .setCancelText("取消").setCancelColor(Color.parseColor("#999999"))
                    .setTextColorCenter(Color.parseColor("#0195ff"))//设置选中项文字颜色
                    .setContentSize(16)
                    .setTextColorOut(Color.parseColor("#999999"))
                    .setDividerColor(Color.parseColor("#0195ff"))
                    .isCenterLabel(true)
                    .setRange(DateTimeUtils.getCurrentYear(), DateTimeUtils.getCurrentYear())
                    .setLabel("年 ", "月 ", "日 ", "时 ", "分 ", "")
                    .setLineSpacingMultiplier(2.5f)
                    .build();

            // Preselects the time parsed above before the picker is shown.
            pvTime.setDate(calendar);
            pvTime.show();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 选择 课程分类
     */
    private void selectLessonClassify()
    {
        // Builds a three-column category dialog from mDataBeanList and selects index 0 at every
        // level, writing cateid as soon as it opens. It must not open on an empty list, because it
        // reads index 0 below. The list stays empty until initCateData's response arrives with
        // code "200".
        if (mDataBeanList.isEmpty())
        {
            mToast.showShortToast("课程分类加载中");
            return;
        }
        //选择标签类型 dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(CreateSingleLessonActivity.this);
        //获取Dialog
        final Dialog dialog = builder.create();
        // Captured before the defaults below overwrite cateid. The cancel button, or any other
        // cancel of the dialog, restores it; confirm's dismiss() does not fire the cancel
        // listener, so the new value stays.
        final String oldCateid = cateid;
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface d)
            {
                cateid = oldCateid;
            }
        });
        View inflate = LayoutInflater.from(CreateSingleLessonActivity.this).inflate(R.layout.all_type_select_layout, null);

        View tv_type_cancle = inflate.findViewById(R.id.tv_type_cancle);
        tv_type_cancle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.cancel();
            }
        });

        View tv_type_confirm = inflate.findViewById(R.id.tv_type_confirm);
        tv_type_confirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Checks only the first two names. The third is set whenever the second is,
                // because each second-level change defaults it to index 0.
                if (!TextUtils.isEmpty(lessonFirstType) && !TextUtils.isEmpty(lessonSecondType))
                {
                    mTv_create_single_lesson_classify.setText(lessonFirstType + "-" + lessonSecondType + "-" + lessonThirdType);
                    mTv_create_single_lesson_classify.setTextColor(Color.parseColor("#000000"));
                    dialog.dismiss();

                } else
                {
                    mToast.showShortToast("请选择分类");
                }
            }
        });

        final ListView lv_first_type = (ListView) inflate.findViewById(R.id.lv_first_type);
        final ListView lv_second_type = (ListView) inflate.findViewById(R.id.lv_second_type);
        final ListView lv_third_type = (ListView) inflate.findViewById(R.id.lv_third_type);

        // Fresh adapters start with bgPos 0, matching the index-0 defaults chosen below.
        mFirstTypeAdapter = new FirstTypeAdapter(CreateSingleLessonActivity.this);
        mSecondTypeAdapter = new SecondTypeAdapter(CreateSingleLessonActivity.this);
        mThirdTypeAdapter = new ThirdTypeAdapter(CreateSingleLessonActivity.this);


        //初始化条件
        //1、第一级分类选中第一个
        lessonFirstType = mDataBeanList.get(0).getCName();
        //2、第二级分类数据
        List<AllCate.ResultBean.DataBean.SonClassBeanX> sonClassBeanXList = mDataBeanList.get(0).getSonClass();
        // Defaults are the first category, its first child and that child's first child. An empty
        // child list at the first or second level makes get(0) throw, so every category needs at
        // least one child down to the third level.
        mSonClassBeanXList.clear();
        mSonClassBeanXList.addAll(sonClassBeanXList);
        // This second-level listener serves the first category until a first-level click replaces
        // it with one of the same body.
        lv_second_type.setAdapter(mSecondTypeAdapter);
        //第二级分类监听
        lv_second_type.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                lessonSecondType = mSonClassBeanXList.get(i).getCName();
                mSecondTypeAdapter.changeBg(i);
                //第二级 选中后 第三级分类选中第一个 此时清除第三级第一个
                mThirdTypeAdapter.changeBg(0);

                // The third-level highlight was reset to 0 just above, because lessonThirdType and
                // cateid are reset to the first third-level entry below.
                List<AllCate.ResultBean.DataBean.SonClassBeanX.SonClassBean> sonClassBeanList = mSonClassBeanXList.get(i).getSonClass();
                mSonClassBeanList.clear();
                mSonClassBeanList.addAll(sonClassBeanList);

                //设置第三级分类默认选中
                //1、分类名称
                lessonThirdType = mSonClassBeanList.get(0).getCName();
                //2、cid
                cateid = mSonClassBeanList.get(0).getCid();

                // setAdapter again makes the third column redraw from the refilled list. The
                // third-level listener is set again with the same body each time.
                lv_third_type.setAdapter(mThirdTypeAdapter);
                //第三级 设置对应分类
                lv_third_type.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
                    {
                        lessonThirdType = mSonClassBeanList.get(i).getCName();
                        cateid = mSonClassBeanList.get(i).getCid();
                        mThirdTypeAdapter.changeBg(i);

                    }
                });
            }
        });
        //默认第二级选中第一个
        lessonSecondType = mSonClassBeanXList.get(0).getCName();
        //设置第三级分类数据
        List<AllCate.ResultBean.DataBean.SonClassBeanX.SonClassBean> sonClassBeanList = mSonClassBeanXList.get(0).getSonClass();
        mSonClassBeanList.clear();
        mSonClassBeanList.addAll(sonClassBeanList);
        // Shows the third level for the default second entry. This listener stays until a
        // second-level click replaces it.
        lv_third_type.setAdapter(mThirdTypeAdapter);
        //第三级 设置对应分类
        lv_third_type.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                lessonThirdType = mSonClassBeanList.get(i).getCName();
                cateid = mSonClassBeanList.get(i).getCid();
                mThirdTypeAdapter.changeBg(i);
            }
        });
        //3、第三级分类选中第一个
        lessonThirdType = mSonClassBeanList.get(0).getCName();
        // Written as soon as the dialog opens, which is why oldCateid was captured first.
        cateid = mSonClassBeanList.get(0).getCid();
        //第一条点击事件
        lv_first_type.setAdapter(mFirstTypeAdapter);
        //设置条目点击监听
        lv_first_type.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            // A first-level click resets the second and third highlights to 0 and refills both
            // child lists from the clicked category. It then defaults lessonSecondType,
            // lessonThirdType and cateid to index 0 of the new lists. Example: clicking the third
            // category sets cateid to the cid of its first child's first child.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
            {
                //选中状态
                lessonFirstType = mDataBeanList.get(position).getCName();
                mFirstTypeAdapter.changeBg(position);
                mSecondTypeAdapter.changeBg(0);
                mThirdTypeAdapter.changeBg(0);

                List<AllCate.ResultBean.DataBean.SonClassBeanX> sonClassBeanXList = mDataBeanList.get(position).getSonClass();
                mSonClassBeanXList.clear();
                mSonClassBeanXList.addAll(sonClassBeanXList);
                lv_second_type.setAdapter(mSecondTypeAdapter);
                //设置第二级分类默认选中
                lessonSecondType = mSonClassBeanXList.get(0).getCName();

                //设置第三级分类数据
                List<AllCate.ResultBean.DataBean.SonClassBeanX.SonClassBean> sonClassBeanList = mSonClassBeanXList.get(0).getSonClass();
                mSonClassBeanList.clear();
                mSonClassBeanList.addAll(sonClassBeanList);
                lv_third_type.setAdapter(mThirdTypeAdapter);
                //默认第三级选中第一个
                lessonThirdType = mSonClassBeanList.get(0).getCName();
                cateid = mSonClassBeanList.get(0).getCid();

                //第二条点击事件
                lv_second_type.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    // Same body as the second-level listener set when the dialog opened; it
                    // replaces that listener on each first-level click.
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
                    {
                        lessonSecondType = mSonClassBeanXList.get(i).getCName();
                        mSecondTypeAdapter.changeBg(i);
                        //第二级 选中后 第三级分类选中第一个 此时清除第三级第一个
                        mThirdTypeAdapter.changeBg(0);

                        List<AllCate.ResultBean.DataBean.SonClassBeanX.SonClassBean> sonClassBeanList = mSonClassBeanXList.get(i).getSonClass();
                        mSonClassBeanList.clear();
                        mSonClassBeanList.addAll(sonClassBeanList);

                        //设置第三级分类默认选中
                        //1、分类名称
                        lessonThirdType = mSonClassBeanList.get(0).getCName();
                        //2、cid
                        cateid = mSonClassBeanList.get(0).getCid();

                        lv_third_type.setAdapter(mThirdTypeAdapter);
                        //第三级 设置对应分类
                        lv_third_type.setOnItemClickListener(new AdapterView.OnItemClickListener()
                        {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
                            {
                                lessonThirdType = mSonClassBeanList.get(i).getCName();
                                cateid = mSonClassBeanList.get(i).getCid();
                                mThirdTypeAdapter.changeBg(i);

                            }
                        });
                    }
                });

            }
        });

        // The view is installed on the window after show(), once the dialog's window content
        // exists, so it replaces the default AlertDialog layout.
        dialog.show();
        dialog.getWindow().setContentView(inflate);
    }

    //设置课程类型
    private void selectActivityTpye()
    {
        // Four choices map to pBuyType 0 (none), 3 (discount), 1 (VIP) and 2 (group). Each also
        // sets vipType and the visibility of the activity and group rows, then closes the shared
        // dialog. Switching between 2 and 3 keeps a typed activity price. Entering 2 or 3 from 0
        // or 1 clears that price. Entering 1 from any other type clears both vipPrice and the
        // text.
        View inflate = LayoutInflater.from(CreateSingleLessonActivity.this).inflate(R.layout.layout_activity_type, null);
        inflate.findViewById(R.id.tv_activity_type_first).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // "无活动" keeps the price and time texts and vipPrice, only hiding their rows.
                // submit skips the activity checks for type 0 but still sends these values.
                vipType = 0;
                pBuyType = 0;
                mTv_create_single_lesson_type.setText("无活动");
                mTv_create_single_lesson_type.setTextColor(Color.parseColor("#000000"));
                mLl_activity_container.setVisibility(View.GONE);
                mLl_activity_group_container.setVisibility(View.GONE);
                CommonDialogUtils.getInstance().exitDialog();
            }
        });
        inflate.findViewById(R.id.tv_activity_type_second).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The typed number is kept only when switching between discount and group, which
                // both use a typed price. Coming from VIP, the text is a label such as "VIP免费" and
                // is cleared.
                if (pBuyType != 2 && pBuyType != 3)
                {
                    mTv_create_single_activity_price.setText("");
                }
                vipType = 0;
                pBuyType = 3;
                mTv_create_single_lesson_type.setText("折扣活动");
                mTv_create_single_lesson_type.setTextColor(Color.parseColor("#000000"));
                mLl_activity_container.setVisibility(View.VISIBLE);
                mLl_activity_group_container.setVisibility(View.GONE);
                CommonDialogUtils.getInstance().exitDialog();
            }
        });

        inflate.findViewById(R.id.tv_activity_type_third).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Re-selecting VIP keeps the existing VIP price. From any other type, vipPrice and
                // the text are cleared, so submit shows "活动价格未选择" until a VIP option is chosen.
                if (pBuyType != 1)
                {
                    vipPrice = null;
                    mTv_create_single_activity_price.setText("");
                }
                vipType = 1;
                pBuyType = 1;
                mTv_create_single_lesson_type.setText("vip活动");
                mTv_create_single_lesson_type.setTextColor(Color.parseColor("#000000"));
                mLl_activity_container.setVisibility(View.VISIBLE);
                mLl_activity_group_container.setVisibility(View.GONE);
                CommonDialogUtils.getInstance().exitDialog();
            }
        });

        inflate.findViewById(R.id.tv_activity_type_fourth).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (pBuyType != 2 && pBuyType != 3)
                {
                    mTv_create_single_activity_price.setText("");
                }
                vipType = 0;
                pBuyType = 2;
                mTv_create_single_lesson_type.setText("团购活动");
                mTv_create_single_lesson_type.setTextColor(Color.parseColor("#000000"));
                mLl_activity_container.setVisibility(View.VISIBLE);
                // Group is the only type that shows the group size row.
                mLl_activity_group_container.setVisibility(View.VISIBLE);
                CommonDialogUtils.getInstance().exitDialog();
            }
        });

        // Each option's click closes the dialog through the same CommonDialogUtils singleton that
        // opens it here.
        CommonDialogUtils.getInstance().createDialog(CreateSingleLessonActivity.this, inflate, Gravity.CENTER, 0.7, 0.0);
    }

    //设置vip计价方式
    private void selectActivityVip()
    {
        // Offered from the activity price row when pBuyType is 1. Each option stores the real
        // price in vipPrice and a label in the activity price text.
        View inflate = LayoutInflater.from(CreateSingleLessonActivity.this).inflate(R.layout.layout_activity_vip, null);
        inflate.findViewById(R.id.tv_activity_type_first).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Free option: the stored price is "0.00" while the row shows "VIP免费".
                vipPrice = "0.00";
                mTv_create_single_activity_price.setText("VIP免费");
                mTv_create_single_activity_price.setTextColor(Color.parseColor("#000000"));
                CommonDialogUtils.getInstance().exitDialog();
            }
        });
        inflate.findViewById(R.id.tv_activity_type_second).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                String price = mTv_create_single_lesson_price.getText().toString();
                if (TextUtils.isEmpty(price))
                {
                    mToast.showShortToast("价格未输入");
                    return;
                }
                // Derived from the lesson price text at the moment this option is tapped. For
                // example, "99" gives 99 × 0.95, stored as "94.05". Changing the lesson
                // price afterwards does not update it. Non-numeric price text makes
                // parseDouble throw.
                vipPrice = ArithmeticUtils.round(String.valueOf(Double.parseDouble(price) * 0.95), 2);
                mTv_create_single_activity_price.setText("VIP9.5折");
                mTv_create_single_activity_price.setTextColor(Color.parseColor("#000000"));
                CommonDialogUtils.getInstance().exitDialog();
            }
        });

        inflate.findViewById(R.id.tv_activity_type_third).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // VIP-only at full price: vipPrice is a copy of the lesson price text at tap time,
                // so "99" gives "99". If the price is still empty, vipPrice becomes empty and
                // submit refuses with "活动价格未选择".
                vipPrice = mTv_create_single_lesson_price.getText().toString();
                mTv_create_single_activity_price.setText("VIP专享");
                mTv_create_single_activity_price.setTextColor(Color.parseColor("#000000"));
                CommonDialogUtils.getInstance().exitDialog();
            }
        });

        CommonDialogUtils.getInstance().createDialog(CreateSingleLessonActivity.this, inflate, Gravity.CENTER, 0.7, 0.0);
    }

    /**
     * Validates in this order and stops at the first failure with a toast: title, teacher name,
     * introduction, cateid, lesson price, video, then the activity fields when pBuyType is not 0.
     * pid then picks the create or edit request. Both requests send the same fields, with
     * vipPrice, times and group size passed even for type 0.
     */
    private void submit()
    {
        String title = mTv_create_single_title.getText().toString();
        if (TextUtils.isEmpty(title))
        {
            mToast.showShortToast("标题未输入");
            return;
        }
        String teacherName = mTv_create_single_teacher_name.getText().toString();
        if (TextUtils.isEmpty(teacherName))
        {
            mToast.showShortToast("教师姓名未输入");
            return;
        }
        String lessonIntroduce = mTv_create_single_lesson_introduce.getText().toString();
        if (TextUtils.isEmpty(lessonIntroduce))
        {
            mToast.showShortToast("课程介绍未输入");
            return;
        }
        if (TextUtils.isEmpty(cateid))
        {
            mToast.showShortToast("课程分类未选择");
            return;
        }
        String lessonPrice = mTv_create_single_lesson_price.getText().toString();
        if (TextUtils.isEmpty(lessonPrice))
        {
            mToast.showShortToast("价格未输入");
            return;
        }

        // A new lesson needs a chosen video. An edited lesson passes without one, and videoPid is
        // then still "" when sent.
        if (TextUtils.isEmpty(videoFileid) && TextUtils.isEmpty(pid))
        {
            mToast.showShortToast("视频未选择");
            return;
        }

        String startTime = mTv_create_single_activity_start.getText().toString();
        String endTime = mTv_create_single_activity_end.getText().toString();
        // Read for every type and sent as is; for types other than 2, the group size may be empty.
        String groupNum = mTv_create_single_group_num.getText().toString();

        if (pBuyType != 0)
        {

            if (pBuyType == 1 && TextUtils.isEmpty(vipPrice))
            {
                mToast.showShortToast("活动价格未选择");
                return;
            }

            // For discount and group, the typed text replaces any earlier vipPrice. Example: with
            // lesson price "99", an activity price of "120" is refused, while "80" and "99" pass,
            // because only a higher price is refused.
            if (pBuyType == 2 || pBuyType == 3)
            {
                vipPrice = mTv_create_single_activity_price.getText().toString();
                if (TextUtils.isEmpty(vipPrice))
                {
                    mToast.showShortToast("活动价格未输入");
                    return;
                } else
                {
                    if (Double.parseDouble(vipPrice) > Double.parseDouble(lessonPrice))
                    {
                        mToast.showShortToast("活动价格不能高于原价");
                        return;
                    }
                }
            }

            // Both times are required for every activity type, VIP included; selectDate has
            // already kept them in order.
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

            if (pBuyType == 2)
            {
                if (TextUtils.isEmpty(groupNum))
                {
                    mToast.showShortToast("团购人数未输入");
                    return;
                } else
                {
                    // Example: "0" is refused with the minimum-size toast, while "1" passes.
                    if (Integer.parseInt(groupNum) < 1)
                    {
                        mToast.showShortToast("团购人数不能少于1人");
                        return;
                    }
                }
            }
        }
        // An empty pid means a new lesson; a pid from the extras makes this an edit of that
        // lesson.
        if (TextUtils.isEmpty(pid))
        {
            // videoPid is the id returned by the video chooser, not the lesson pid. A "200" code
            // in the JSON response means success; any other code shows the response's message.
            HttpRequests.getInstance().requestCreateSingleLesson(title, teacherName, lessonIntroduce, cateid, lessonPrice, pBuyType, videoPid, vipPrice, groupNum, startTime, endTime, vipType, new RequestCallBack<String>()
            {
                @Override
                public void requestObj(String obj)
                {
                    JSONObject jsonObject = JSON.parseObject(obj);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("200"))
                    {
                        // The success toast shows first, and the move to the lesson list runs 500
                        // ms later on the main-thread Handler.
                        mToast.showShortToast("创建成功");
                        //跳转单课列表
                        mHandler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Intent intent = new Intent(CreateSingleLessonActivity.this, SingleLessonActivity.class);
                                //先判断activity是否已经创建，如果已创建则不会再创建而是将此Activity置于栈顶后面处理你想处理的事情
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                //删除当前Activity
                                finish();
                            }
                        }, 500);

                    } else
                    {
                        mToast.showShortToast(message);
                    }

                }

                @Override
                public void requestFail(String info)
                {
                    mToast.showShortToast(info);
                }
            });
        } else
        {
            //编辑单课
            HttpRequests.getInstance().requestEditSingleLesson(pid, title, teacherName, lessonIntroduce, cateid, lessonPrice, pBuyType, videoPid, vipPrice, groupNum, startTime, endTime, vipType, new RequestCallBack<String>()
            {
                // Handles the edit response the same way as create, with "修改成功" as the success
                // toast; the lesson pid goes first in the edit request.
                @Override
                public void requestObj(String obj)
                {
                    JSONObject jsonObject = JSON.parseObject(obj);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("200"))
                    {
                        mToast.showShortToast("修改成功");
                        //跳转单课列表
                        mHandler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Intent intent = new Intent(CreateSingleLessonActivity.this, SingleLessonActivity.class);
                                //先判断activity是否已经创建，如果已创建则不会再创建而是将此Activity置于栈顶后面处理你想处理的事情
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                //删除当前Activity
                                finish();
                            }
                        }, 500);

                    } else
                    {
                        mToast.showShortToast(message);
                    }

                }

                // When the edit request fails, nothing is shown and the screen stays open.
                @Override
                public void requestFail(String info)
                {
                }
            });
        }
    }

    /**
     * Third-level column. It holds no data of its own and reads mSonClassBeanList from the
     * activity, so the list must be refilled before setAdapter or notifyDataSetChanged. bgPos is
     * the highlighted row, which the click listeners move through changeBg.
     */
    class ThirdTypeAdapter extends BaseAdapter
    {

        private Context context;
        private LayoutInflater layoutInflater;
        //默认选中第一个
        private int bgPos;

        public ThirdTypeAdapter(Context context)
        {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        /**
         * Only moves the highlight; the caller writes the selected name and cateid.
         */
        private void changeBg(int pos)
        {
            bgPos = pos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return mSonClassBeanList.size();
        }

        @Override
        public Object getItem(int item)
        {
            return mSonClassBeanList.get(item);
        }

        @Override
        public long getItemId(int id)
        {
            // The position doubles as the row id.
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A new row is inflated on every call. The row at bgPos gets #f5f5f5 and all others
            // #ffffff, so exactly one row is marked whenever bgPos is within the list.
            View v = layoutInflater.inflate(R.layout.item_type_layout, null);
            LinearLayout ll_type_root = (LinearLayout) v.findViewById(R.id.view);
            TextView tv_type_item = (TextView) v.findViewById(R.id.tv_type_item);
            //选中项背景
            if (bgPos == position)
            {
                tv_type_item.setBackgroundColor(Color.parseColor("#f5f5f5"));
            } else
            {
                tv_type_item.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            tv_type_item.setText(mSonClassBeanList.get(position).getCName());
            return v;
        }
    }

    /**
     * Second-level column over mSonClassBeanXList, working like ThirdTypeAdapter; each first-level
     * click refills the list and resets this highlight to 0.
     */
    class SecondTypeAdapter extends BaseAdapter
    {

        private Context context;
        private LayoutInflater layoutInflater;
        //默认选中第一个
        private int bgPos;

        public SecondTypeAdapter(Context context)
        {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        private void changeBg(int pos)
        {
            bgPos = pos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return mSonClassBeanXList.size();
        }

        @Override
        public Object getItem(int item)
        {
            return mSonClassBeanXList.get(item);
        }

        @Override
        public long getItemId(int id)
        {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View v = layoutInflater.inflate(R.layout.item_type_layout, null);
            LinearLayout ll_type_root = (LinearLayout) v.findViewById(R.id.view);
            TextView tv_type_item = (TextView) v.findViewById(R.id.tv_type_item);
            //选中项背景
            if (bgPos == position)
            {
                tv_type_item.setBackgroundColor(Color.parseColor("#f5f5f5"));
            } else
            {
                tv_type_item.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            tv_type_item.setText(mSonClassBeanXList.get(position).getCName());
            return v;
        }
    }

    /**
     * First-level column over mDataBeanList. That list is filled once, so only the highlight
     * changes while the dialog is open.
     */
    class FirstTypeAdapter extends BaseAdapter
    {
        private Context context;
        private LayoutInflater layoutInflater;
        //默认选中第一个
        private int bgPos;

        public FirstTypeAdapter(Context context)
        {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        /**
         * Called only from the first-level click listener.
         */
        private void changeBg(int pos)
        {
            bgPos = pos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return mDataBeanList.size();
        }

        @Override
        public Object getItem(int item)
        {
            return mDataBeanList.get(item);
        }

        @Override
        public long getItemId(int id)
        {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View v = layoutInflater.inflate(R.layout.item_type_layout, null);
            LinearLayout ll_type_root = (LinearLayout) v.findViewById(R.id.view);
            TextView tv_type_item = (TextView) v.findViewById(R.id.tv_type_item);
            //选中项背景
            if (bgPos == position)
            {
                tv_type_item.setBackgroundColor(Color.parseColor("#f5f5f5"));
            } else
            {
                tv_type_item.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            tv_type_item.setText(mDataBeanList.get(position).getCName());
            return v;
        }
    }

    /**
     * Id returned by the video chooser and sent with both requests. It starts as "", so a lesson
     * edited without a new video sends an empty value.
     */
    private String videoPid = "";
    /**
     * Lesson id from the extras. It is null for a new lesson, which TextUtils.isEmpty in submit
     * treats as empty.
     */
    private String pid;
    /**
     * Only checked for emptiness in submit, where a non-empty value counts as a chosen video.
     */
    private String videoFileid = "";
    /**
     * Used only for the cover preview.
     */
    private String videoImgUrl = "";

    /**
     * Reads the chooser's extras whenever data is present and the request code matches. The "pid"
     * extra goes into videoPid and leaves the lesson pid untouched, so an edit stays an edit.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null)
        {
            if (requestCode == REQUEST_CHOOSE_VIDEO)
            {
                Bundle bundle = data.getExtras();
                videoPid = bundle.getString("pid");
                videoFileid = bundle.getString("fileid");
                videoImgUrl = bundle.getString("imgUrl");
                // videoPid and videoFileid are stored even when no cover URL comes back; only the
                // preview and the tip depend on the URL.
                if (!TextUtils.isEmpty(videoImgUrl))
                {
                    mTv_upload_video_tips.setVisibility(View.GONE);
                    Glide.with(CreateSingleLessonActivity.this).load(videoImgUrl).into(mIv_upload_video_icon);
                }
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
