/*
 * Shows the appointments of one day picked from a horizontal strip of eight days. On creation the
 * strip is built, and each of its eight days is queried once so that its item can be flagged when
 * that day has appointments. The list for queryDate, which starts as today, is then loaded.
 * Tapping a day changes queryDate and reloads the list through initData, and a release at the top
 * of the scroll view also reloads after a delay. Title-bar buttons close the screen, open
 * CreateAppointmentActivity, or switch the list adapter in and out of edit mode.
 */
package com.talbefen.lessononline.core.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.adapter.AppointmentAdapter;
import com.talbefen.lessononline.adapter.OnItemClickListener;
import com.talbefen.lessononline.adapter.YueDateAdapter;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.entity.Appointment;
import com.talbefen.lessononline.entity.DayBean;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;
import com.talbefen.lessononline.utils.CalendarUtilSimple;
import com.talbefen.lessononline.utils.DateTimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AppointmentListActivity extends BaseActivity implements View.OnTouchListener {

    @BindView(R.id.tv_common_title)
    TextView mTv_common_title;
    @BindView(R.id.tv_common_right_create)
    TextView mTv_common_right_create;
    @BindView(R.id.tv_common_right_edit)
    TextView mTv_common_right_edit;
    @BindView(R.id.tv_common_right_complete)
    TextView mTv_common_right_complete;
    @BindView(R.id.rv_appointment_date)
    RecyclerView mRv_appointment_date;
    @BindView(R.id.sdrv_appointment_list)
    RecyclerView mSdrv_appointment_list;
    @BindView(R.id.nsv_appointment)
    NestedScrollView mNsv_appointment;
    @BindView(R.id.ll_refresh_header)
    LinearLayout mLl_refresh_header;
    @BindView(R.id.ll_load_footer)
    LinearLayout mLl_load_footer;
    @BindView(R.id.ll_empty_data)
    LinearLayout mLl_empty_data;

    /**
     * Paging counters read by onTouch to decide whether a release at the bottom of the scroll view
     * asks for another page.
     */
    private int pageNum = 1;
    private int totalPage = 1;
    /**
     * Eight DayBean entries for day offsets 0 to 7, shared with mYueDateAdapter; initDate's
     * callbacks change these entries in place and then refresh the strip.
     */
    private List<DayBean> mDayBeanList = new ArrayList<>();
    private YueDateAdapter mYueDateAdapter;
    /**
     * Backing list of mAppointmentAdapter; every initData clears it before refilling it from the
     * reply, so the adapter is notified after each change.
     */
    private List<Appointment.ResultBean.DataBean> mDataBeanList = new ArrayList<>();
    private AppointmentAdapter mAppointmentAdapter;

    /**
     * Date string for the list query; initData appends " 00:00" to it, so it must be in the date
     * format DateTimeUtils.convertDateToMsec accepts. A tap on a day replaces it with that day's
     * time string.
     */
    private String queryDate = DateTimeUtils.getCurrentYMD();

    private boolean dateFlag = true;

    /** Incremented on each list request; only the latest request's reply is applied. */
    private int mRequestSeq;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_list);
        ButterKnife.bind(this);

        mTv_common_title.setText("预约");
        // initDateRecyclerView must run before initDate, which loops over the list it fills, and
        // initRecyclerView before initData, which notifies mAppointmentAdapter.
        initDateRecyclerView();
        initRecyclerView();
        initDate();
        initData();

    }

    /**
     * Edit and complete act as a pair. Edit hides create (INVISIBLE, so it keeps its space) and
     * itself and shows complete. Complete restores create and edit and hides itself. The adapter's
     * editState follows the same mode.
     */
    @OnClick({R.id.iv_common_left,R.id.tv_common_right_create,R.id.tv_common_right_edit,R.id.tv_common_right_complete})
    public void clickButton(View view){
        switch (view.getId()){
            case R.id.iv_common_left:
                finish();
                break;
            case R.id.tv_common_right_create:
                startActivity(new Intent(this,CreateAppointmentActivity.class));
                break;
            case R.id.tv_common_right_edit:
                mTv_common_right_create.setVisibility(View.INVISIBLE);
                mTv_common_right_edit.setVisibility(View.GONE);
                mTv_common_right_complete.setVisibility(View.VISIBLE);
                mAppointmentAdapter.editState(true);
                break;
            case R.id.tv_common_right_complete:
                mTv_common_right_create.setVisibility(View.VISIBLE);
                mTv_common_right_edit.setVisibility(View.VISIBLE);
                mTv_common_right_complete.setVisibility(View.GONE);
                mAppointmentAdapter.editState(false);
                break;
        }
    }

    private void initDateRecyclerView() {
        // Offsets 0 to 7 are passed to CalendarUtilSimple.getCurrentDay. Each result is split on
        // "/", with part 0 stored as the time and part 1 via setNum, so a result without "/" would
        // throw ArrayIndexOutOfBoundsException.
        for(int i=0;i<8;i++){
            String currentDay = CalendarUtilSimple.getCurrentDay(i);
            DayBean dayBean = new DayBean();
            String[] split = currentDay.split("/");
            dayBean.setNum(split[1]);
            dayBean.setTime(split[0]);
            mDayBeanList.add(dayBean);
        }

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRv_appointment_date.setLayoutManager(llm);
        mRv_appointment_date.setHasFixedSize(true);
        mRv_appointment_date.setItemAnimator(new DefaultItemAnimator());
        mYueDateAdapter = new YueDateAdapter(this, mDayBeanList);
        // A tap highlights the day, sets queryDate to its time and reloads the list. Because of
        // initData's request counter, a late reply for the previously tapped day is dropped.
        mYueDateAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {
                mYueDateAdapter.changeBgState(position);
                DayBean dayBean = mDayBeanList.get(position);
                queryDate = dayBean.getTime();
                initData();
            }
            @Override
            public void setOnItemLongClickListener(View view, int position) {

            }
        });
        mRv_appointment_date.setAdapter(mYueDateAdapter);
    }

    /**
     * Sends one request per day, all in flight together. Each callback captures its own final
     * DayBean, marks it true when the day's data list is non-empty and false when it is empty,
     * then redraws the whole strip. Failures and codes other than 200 leave the flag as it was.
     */
    private void initDate() {
        for(int i=0;i<mDayBeanList.size();i++){
            final DayBean dayBean = mDayBeanList.get(i);
            String currentDay = dayBean.getTime();
            // Keeps the text before the first "/" (the whole string if there is none), appends
            // midnight, and divides milliseconds by 1000 to get seconds, sent as a decimal string.
            Long queryTime = DateTimeUtils.convertDateToMsec(currentDay.split("/")[0] + " 00:00") / 1000;
            HttpRequests.getInstance().requestYueList(queryTime + "", new RequestCallBack<Appointment>() {
                @Override
                public void requestObj(Appointment obj) {
                    if(obj.getCode().equals("200")){
                        Appointment.ResultBean resultBean = obj.getResult();
                        List<Appointment.ResultBean.DataBean> dataBeanList = resultBean.getData();
                        if(dataBeanList.isEmpty()){
                            dayBean.setToday(false);
                        }else {
                            dayBean.setToday(true);
                        }
                        mYueDateAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void requestFail(String info) {

                }
            });
        }
    }

    private void initRecyclerView() {
        // The outer NestedScrollView's touches drive refresh and load-more through onTouch; nested
        // scrolling is off on the inner list so that the scroll view does all the scrolling.
        mNsv_appointment.setOnTouchListener(this);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        mSdrv_appointment_list.setLayoutManager(llm);
        mSdrv_appointment_list.setHasFixedSize(true);
        mSdrv_appointment_list.setItemAnimator(new DefaultItemAnimator());
        mSdrv_appointment_list.setNestedScrollingEnabled(false);
        mAppointmentAdapter = new AppointmentAdapter(this, mDataBeanList);
        mAppointmentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {

            }

            @Override
            public void setOnItemLongClickListener(View view, int position) {

            }
        });
        mSdrv_appointment_list.setAdapter(mAppointmentAdapter);
    }

    /**
     * Clears and redraws the list at once so no rows from another day stay visible while the
     * request is pending, then asks for queryDate's appointments from midnight. For example, two
     * quick taps give seq 1 and then seq 2; if reply 1 arrives last, 1 != 2 and it is ignored. A
     * matching reply with code 200 fills the list, while another code or a failure shows the
     * failure state.
     */
    private void initData() {
        mDataBeanList.clear();
        mAppointmentAdapter.notifyDataSetChanged();
        final int seq = ++mRequestSeq;
        Long queryTime = DateTimeUtils.convertDateToMsec(queryDate + " 00:00") / 1000;
        HttpRequests.getInstance().requestYueList(queryTime + "", new RequestCallBack<Appointment>() {
            @Override
            public void requestObj(Appointment obj) {
                if(seq != mRequestSeq){
                    return;
                }
                if(obj.getCode().equals("200")){
                    Appointment.ResultBean resultBean = obj.getResult();
                    List<Appointment.ResultBean.DataBean> dataBeanList = resultBean.getData();
                    mDataBeanList.addAll(dataBeanList);
                    // The list was cleared before the request, so emptiness here means the server
                    // returned no appointments for the day.
                    if(mDataBeanList.isEmpty()){
                        mSdrv_appointment_list.setVisibility(View.GONE);
                        mLl_empty_data.setVisibility(View.VISIBLE);
                    }else {
                        mSdrv_appointment_list.setVisibility(View.VISIBLE);
                        mLl_empty_data.setVisibility(View.GONE);
                    }
                    mAppointmentAdapter.notifyDataSetChanged();
                    // Hides the header and footer once the 200 reply is shown.
                    initHeaderAndFooter();
                }else {
                    showLoadFailed();
                }
            }

            @Override
            public void requestFail(String info) {
                if(seq == mRequestSeq){
                    showLoadFailed();
                }
            }
        });
    }

    /**
     * Puts the empty view in place of the list, resets header and footer, and toasts the failure.
     * mDataBeanList is already empty from initData's clear, so the notify leaves no old rows on
     * screen.
     */
    private void showLoadFailed() {
        mSdrv_appointment_list.setVisibility(View.GONE);
        mLl_empty_data.setVisibility(View.VISIBLE);
        mAppointmentAdapter.notifyDataSetChanged();
        initHeaderAndFooter();
        mToast.showShortToastBottom("加载失败");
    }

    /**
     * Returns the pull-to-refresh header to its idle look: header, footer and arrow are hidden,
     * the tip shows the release-to-refresh text, and lastUpdate gets the current local time as
     * yyyy-MM-dd HH:mm:ss. The arrow, tip and lastUpdate views are looked up by id on every call,
     * so the layout must contain them.
     */
    private void initHeaderAndFooter() {
        mLl_refresh_header.setVisibility(View.GONE);
        mLl_load_footer.setVisibility(View.GONE);
        ImageView arrow = (ImageView) findViewById(R.id.arrow);
        arrow.setVisibility(View.GONE);
        TextView tip = (TextView) findViewById(R.id.tip);
        tip.setText(R.string.release_to_refresh);
        TextView lastUpdate = (TextView) findViewById(R.id.lastUpdate);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long time = System.currentTimeMillis();
        String fianlTime = format.format(time);
        lastUpdate.setText(getString(R.string.lastUpdateTime, fianlTime));
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.refreshing);
    }

    /**
     * Acts only on ACTION_UP. At scrollY 0 it shows the header and reloads from page 1 after 500
     * ms. At the bottom it shows the footer and loads after 1000 ms while pageNum is below
     * totalPage; otherwise it toasts that there is no more data, but only when rows exist. Returns
     * false so the scroll view still handles the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                View contentView = mNsv_appointment.getChildAt(0);
                if(mNsv_appointment.getScrollY() == 0) {
                    mLl_refresh_header.setVisibility(View.VISIBLE);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mDataBeanList.clear();
                            pageNum = 1;
                            initData();
                        }
                    }, 500);
                }
                // Example: with content 2000 px tall and a viewport of 800 px, this fires once
                // scrollY reaches 1200. When the content is shorter than the viewport, both the
                // top and the bottom branch fire on the same release.
                if(contentView.getMeasuredHeight() <= (mNsv_appointment.getScrollY() + mNsv_appointment.getHeight())){
                    if(pageNum < totalPage) {
                        mLl_load_footer.setVisibility(View.VISIBLE);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pageNum++;
                                initData();
                            }
                        }, 1000);
                    }else {
                        if(!mDataBeanList.isEmpty()) {
                            mToast.showShortToastBottom("暂无更多数据!");
                        }
                    }
                }
                break;
        }
        return false;
    }

}
