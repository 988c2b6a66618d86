/*
 * Shows a teacher's bookable lessons across an eight-day strip of dates, lets the user select one
 * lesson, and starts an order for it. onViewCreated builds the date strip, then the lesson list,
 * then loads page 1. initLessonData fetches a page, flags the days that have lessons, and appends
 * only the lessons whose start time contains queryDate. Date taps, a lift at the top (refresh) and
 * a lift at the bottom (next page) all reset or advance pageNum and fetch again, while lastPos and
 * pid track the one selected lesson that createOrder needs. setSid should run before the view is
 * built, since initYueRecyclerView reads is_me and initLessonData reads sid.
 */
package com.talbefen.lessononline.core.mine.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.adapter.OnItemClickListener;
import com.talbefen.lessononline.adapter.ShopLessonYueAdapter;
import com.talbefen.lessononline.adapter.YueDateAdapter;
import com.talbefen.lessononline.base.BaseFragment;
import com.talbefen.lessononline.core.order.activity.EnsureOrderActivity;
import com.talbefen.lessononline.core.play.MediaPlayActivity;
import com.talbefen.lessononline.core.rong.db.Friend;
import com.talbefen.lessononline.core.rong.server.pinyin.CharacterParser;
import com.talbefen.lessononline.entity.CourseDetail;
import com.talbefen.lessononline.entity.CreateOrder;
import com.talbefen.lessononline.entity.DayBean;
import com.talbefen.lessononline.entity.ShopLesson;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;
import com.talbefen.lessononline.utils.CalendarUtilSimple;
import com.talbefen.lessononline.utils.DateTimeUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ShopShowYueFragment extends BaseFragment implements View.OnTouchListener {
    @BindView(R.id.rv_shop_date)
    RecyclerView mRv_shop_date;
    @BindView(R.id.sdrv_shop_list)
    RecyclerView mSdrv_shop_list;
    @BindView(R.id.nsv_shop)
    NestedScrollView mNsv_shop;

    @BindView(R.id.ll_refresh_header)
    LinearLayout mLl_refresh_header;
    @BindView(R.id.ll_load_footer)
    LinearLayout mLl_load_footer;
    @BindView(R.id.ll_empty_data)
    LinearLayout mLl_empty_data;

    @BindView(R.id.ll_bottom_function)
    LinearLayout mLl_bottom_function;
    @BindView(R.id.tv_actual_money)
    TextView mTv_actual_money;
    private String sid;
    /**
     * "1" hides the bottom bar in initYueRecyclerView; any other value shows it.
     */
    private String is_me = "0";

    /**
     * Only stores the values: nothing here rebuilds the UI, so they take effect when the view is
     * next created.
     */
    public void setSid(String sid, String is_me) {
        this.sid = sid;
        this.is_me = is_me;
    }

    /**
     * Root view kept so initHeaderAndFooter can look up the header and footer children by id.
     */
    private View view;


    /**
     * 1-based page last requested; requestFail steps it back after a failed load-more.
     */
    private int pageNum = 1;
    /**
     * Set from the server's total_page; onTouch only loads more while pageNum is below it.
     */
    private int totalPage = 1;
    /**
     * Set by onTouch when it schedules a load and cleared by both request callbacks, so a second
     * lift can't start an overlapping load.
     */
    private boolean isLoading;

    private YueDateAdapter mYueDateAdapter;
    private List<DayBean> mDayBeanList = new ArrayList<>();
    private ShopLessonYueAdapter mShopLessonYueAdapter;
    /**
     * The adapter holds this same list, so it is changed in place and then notified rather than
     * replaced.
     */
    private List<ShopLesson.ResultBean.DataBean> mDataBeanList = new ArrayList<>();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fragment_shop_lesson_yue, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        initDateRecyclerView();
        initYueRecyclerView();
        initLessonData();
    }

    @OnClick({R.id.ll_message, R.id.ll_call, R.id.tv_buy})
    public void clickButton(View view) {
        switch (view.getId()) {
            case R.id.ll_message:
                IM();
                break;
            case R.id.ll_call:
                dialogCall();
                break;
            case R.id.tv_buy:
                createOrder();
                break;
        }
    }

    private void initDateRecyclerView() {
        // Eight days, offsets 0 through 7 from the current day.
        for (int i = 0; i < 8; i++) {
            String day = CalendarUtilSimple.getCurrentDay(i);
            DayBean dayBean = new DayBean();
            // Each day string is split at "/": for "A/B", time becomes "A" (the substring matched
            // against lesson start times) and num becomes "B".
            String[] spDay = day.split("/");
            dayBean.setNum(spDay[1]);
            dayBean.setTime(spDay[0]);
            mDayBeanList.add(dayBean);
        }

        // The first day becomes the default filter, replacing the field's initial value.
        queryDate = mDayBeanList.get(0).getTime();

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRv_shop_date.setLayoutManager(llm);
        mRv_shop_date.setHasFixedSize(true);
        //创建并设置Adapter
        mRv_shop_date.setItemAnimator(new DefaultItemAnimator());
        mYueDateAdapter = new YueDateAdapter(getContext(), mDayBeanList);
        mYueDateAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {
                // Selection, price and pid are cleared and the list emptied before fetching,
                // because initLessonData appends and would otherwise mix the old day's rows with
                // the new day's.
                mYueDateAdapter.changeBgState(position);
                mShopLessonYueAdapter.setSelect(-1, false);
                mTv_actual_money.setText("实付款：￥0.00");
                lastPos = -1;
                pid = "";
                DayBean dayBean = mDayBeanList.get(position);
                queryDate = dayBean.getTime();
                pageNum = 1;
                mDataBeanList.clear();
                initLessonData();

            }

            @Override
            public void setOnItemLongClickListener(View view, int position) {

            }
        });

        mRv_shop_date.setAdapter(mYueDateAdapter);

    }

    private void initYueRecyclerView() {
        if (is_me.equals("1")) {
            mLl_bottom_function.setVisibility(View.GONE);
        } else {
            mLl_bottom_function.setVisibility(View.VISIBLE);
        }
        // Touches on the scroll view drive pull-to-refresh and load-more; onTouch returns false,
        // so normal scrolling still happens.
        mNsv_shop.setOnTouchListener(this);

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        mSdrv_shop_list.setLayoutManager(llm);
        mSdrv_shop_list.setHasFixedSize(true);
        //创建并设置Adapter
        mSdrv_shop_list.setItemAnimator(new DefaultItemAnimator());
        // With nested scrolling off, the list scrolls as part of the outer NestedScrollView, so
        // its scrollY covers all the content that onTouch's edge checks measure.
        mSdrv_shop_list.setNestedScrollingEnabled(false);
        mShopLessonYueAdapter = new ShopLessonYueAdapter(getContext(), mDataBeanList);
        mShopLessonYueAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {
                // Tapping the selected row again deselects it; tapping any other row selects it.
                // For example, tapping 2 sets lastPos 2 and shows its old price; tapping 2 again
                // resets lastPos to -1, the price to 0.00 and pid to empty.
                if (lastPos == position) {
                    mShopLessonYueAdapter.setSelect(position, false);
                    mTv_actual_money.setText("实付款：￥0.00");
                    lastPos = -1;
                    pid = "";
                } else {
                    mShopLessonYueAdapter.setSelect(position, true);
                    mTv_actual_money.setText("实付款：￥" + mDataBeanList.get(position).getOldprice());
                    pid = mDataBeanList.get(position).getpId();
                    lastPos = position;
                }

            }

            @Override
            public void setOnItemLongClickListener(View view, int position) {

            }
        });

        mSdrv_shop_list.setAdapter(mShopLessonYueAdapter);
    }


    /**
     * Initial filter value, overwritten by initDateRecyclerView with the first day's time.
     */
    private String queryDate = DateTimeUtils.getCurrentYMD();
    private boolean dateFlag = true;

    /**
     * Only sid and pageNum are sent; the date filtering happens here on the client. Results are
     * appended to mDataBeanList, so callers that want a fresh list clear it first.
     */
    public void initLessonData() {
        String function = "Teacher/teacher_yue";
        HttpRequests.getInstance().requestShopLessons(sid, pageNum, function, new RequestCallBack<ShopLesson>() {
            @Override
            public void requestObj(ShopLesson obj) {
                // Cleared on success too, so onTouch can trigger the next load.
                isLoading = false;
                String code = obj.getCode();
                String message = obj.getMessage();
                if (code.equals("200")) {
                    ShopLesson.ResultBean resultBean = obj.getResult();
                    totalPage = resultBean.getTotal_page();

                    List<ShopLesson.ResultBean.DataBean> dataBeanList = resultBean.getData();
                    // A day is flagged through setToday(true) when any returned lesson's start
                    // time contains its time string. Flags are only ever set, never cleared here,
                    // so they build up across pages and refreshes.
                    for (int i = 0; i < mDayBeanList.size(); i++) {
                        DayBean dayBean = mDayBeanList.get(i);
                        for (int j = 0; j < dataBeanList.size(); j++) {
                            if (dataBeanList.get(j).getStarttime().contains(dayBean.getTime())) {
                                dayBean.setToday(true);
                            }
                        }
                    }
                    mYueDateAdapter.notifyDataSetChanged();

                    // A page that returns no data shows the empty view. Otherwise only lessons
                    // matching queryDate are appended, so a non-empty page may still add no rows.
                    if (dataBeanList.isEmpty()) {
                        mSdrv_shop_list.setVisibility(View.GONE);
                        mLl_empty_data.setVisibility(View.VISIBLE);
                    } else {
                        mSdrv_shop_list.setVisibility(View.VISIBLE);
                        mLl_empty_data.setVisibility(View.GONE);
                        for (int i = 0; i < dataBeanList.size(); i++) {
                            if (dataBeanList.get(i).getStarttime().contains(queryDate)) {
                                mDataBeanList.add(dataBeanList.get(i));
                            }
                        }
                    }
                    mShopLessonYueAdapter.notifyDataSetChanged();
                    initHeaderAndFooter();
                } else {
                    mToast.showShortToastBottom(message);
                    // After the toast, a non-200 code goes through the failure path, so the page
                    // rollback and empty-view handling run as well.
                    requestFail(message);
                }
            }

            @Override
            public void requestFail(String info) {
                isLoading = false;
                // Undoes the load-more increment so the next pull asks for the same page again;
                // page 1 is never decremented.
                if (pageNum > 1) pageNum--;
                if (mDataBeanList.isEmpty()) {
                    mSdrv_shop_list.setVisibility(View.GONE);
                    mLl_empty_data.setVisibility(View.VISIBLE);
                }
                mShopLessonYueAdapter.notifyDataSetChanged();
                initHeaderAndFooter();
            }
        });
    }

    /**
     * Hides both loading indicators and resets the header: the arrow is hidden, the tip shows the
     * release text, and the last-update label gets the current time formatted as yyyy-MM-dd
     * HH:mm:ss.
     */
    private void initHeaderAndFooter() {
        mLl_refresh_header.setVisibility(View.GONE);
        mLl_load_footer.setVisibility(View.GONE);

        ImageView mArrowImageView = (ImageView) view.findViewById(R.id.arrow);
        mArrowImageView.setVisibility(View.GONE);
        TextView mHeadertTipsTextView = (TextView) view.findViewById(R.id.tip);
        mHeadertTipsTextView.setText(R.string.release_to_refresh);
        TextView mHeaderUpdateTextView = (TextView) view.findViewById(R.id.lastUpdate);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mHeaderUpdateTextView.setText(getString(R.string.lastUpdateTime, format.format(System.currentTimeMillis())));
        ProgressBar mLoadingBar = (ProgressBar) view.findViewById(R.id.refreshing);
    }

    private int lastPos = -1;

    private String pid;

    /**
     * Fetches the course detail for pid, then opens MediaPlayActivity with pid, the returned
     * fileid and playType 3.
     */
    private void initVideoId(final String pid) {
        HttpRequests.getInstance().requestCourseDetail(pid, new RequestCallBack<CourseDetail.ResultBean>() {
            @Override
            public void requestObj(CourseDetail.ResultBean obj) {
                // The response can arrive after the fragment has detached; without an activity
                // there is nothing to start from.
                if (getActivity() == null) return;
                Intent intent = new Intent(getContext(), MediaPlayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pid", pid);
                bundle.putString("fileid", obj.getFileid());
                bundle.putInt("playType", 3);
                bundle.putBoolean("isHideBottom", false);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void requestFail(String info) {
                mToast.showShortToastBottom(info);
            }
        });
    }

    /**
     * Acts only on finger lift and only when no load is pending. The top check and the bottom
     * check are independent, so when the content is shorter than the viewport (scrollY 0 and the
     * bottom already reached) both can schedule work on the same lift.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (isLoading) break;
                View contentView = mNsv_shop.getChildAt(0);
                // 下拉刷新
                if (mNsv_shop.getScrollY() == 0) {
                    mLl_refresh_header.setVisibility(View.VISIBLE);
                    isLoading = true;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The refresh clears the selection and the list and notifies the
                            // adapter before the request, so the old rows disappear while the
                            // fetch runs.
                            mShopLessonYueAdapter.setSelect(-1, false);
                            mTv_actual_money.setText("实付款：￥0.00");
                            lastPos = -1;
                            pid = "";
                            mDataBeanList.clear();
                            mShopLessonYueAdapter.notifyDataSetChanged();
                            pageNum = 1;
                            initLessonData();
                        }
                    }, 500);
                }
                // 上拉加载
                if (contentView.getMeasuredHeight() <= mNsv_shop.getScrollY()
                        + mNsv_shop.getHeight()) {

                    if (pageNum < totalPage) {
                        mLl_load_footer.setVisibility(View.VISIBLE);
                        isLoading = true;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The increment happens inside the delayed task, so pageNum
                                // changes only when the load actually starts.
                                pageNum++;
                                initLessonData();
                            }
                        }, 1000);
                    } else {
                        // The "no more data" toast is skipped when the list is empty, so an empty
                        // day doesn't show it on every lift.
                        if (!mDataBeanList.isEmpty()) {
                            mToast.showShortToastBottom("暂无更多数据!");
                        }
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Shows a confirm dialog with the phone number; confirming dials that same number through
     * call() and closes the dialog.
     */
    private void dialogCall() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final View v = LayoutInflater.from(getContext()).inflate(R.layout.vip_dialog_layout, null);
        TextView content = (TextView) v.findViewById(R.id.dialog_content);
        Button btn_sure = (Button) v.findViewById(R.id.dialog_btn_sure);
        Button btn_cancel = (Button) v.findViewById(R.id.dialog_btn_cancel);
        content.setText("4000000000");

        final Dialog dialog = builder.create();
        dialog.show();
        // Set after show() so this layout replaces the content the dialog built for itself.
        dialog.getWindow().setContentView(v);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    /**
     * Connects to RongIM with the stored token. On success it registers a provider that answers
     * every userId with a Friend built from the current user's username and head picture. A
     * head_pic that doesn't start with "http" gets a base URL prefix. Success and errors are only
     * logged.
     */
    private void IM() {
        RongIM.connect(MyApplication.mUserInfo.rong_token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
            }

            @Override
            public void onSuccess(String userid) {
                RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                    @Override
                    public UserInfo getUserInfo(String userId) {
                        String h_pic;
                        if (MyApplication.mUserInfo.head_pic.startsWith("http")) {
                            h_pic = MyApplication.mUserInfo.head_pic;
                        } else {
                            h_pic = "https://images.example/" + MyApplication.mUserInfo.head_pic;
                        }
                        Uri h_pic_uri = Uri.parse(h_pic);
                        return new Friend(userId, MyApplication.mUserInfo.username, h_pic_uri, MyApplication.mUserInfo.username, null, null, null, null
                                , CharacterParser.getInstance().getSpelling(MyApplication.mUserInfo.username),
                                CharacterParser.getInstance().getSpelling(MyApplication.mUserInfo.username));
                    }
                }, true);

                Log.i("ShopShowYue", "RongIM-链接服务器成功");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.i("ShopShowYue", "RongIM-链接服务器失败");
            }
        });
    }

    /**
     * Without CALL_PHONE permission, this requests it with request code 111 on API 23 and above
     * and does not dial; below 23 it does nothing. With permission, ACTION_CALL dials immediately,
     * with no dialer confirmation.
     */
    private void call(String phone) {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                        111);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            startActivity(intent);
        }
    }

    /**
     * pid is set only by selecting a lesson row and is cleared by deselecting, changing date or
     * refreshing, so a null or empty pid means nothing is selected.
     */
    private void createOrder() {
        if (TextUtils.isEmpty(pid)) {
            mToast.showShortToastBottom("请选择课程");
        } else {
            // On code "200" it opens EnsureOrderActivity with the server's order result. Other
            // codes show the server message, and a failed request shows the failure.
            HttpRequests.getInstance().requestCreateOrder(pid, "0", "0", new RequestCallBack<CreateOrder>() {
                @Override
                public void requestObj(CreateOrder obj) {
                    String code = obj.getCode();
                    if (code.equals("200")) {
                        CreateOrder.ResultBean resultBean = obj.getResult();
                        Intent intent = new Intent(getContext(), EnsureOrderActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("pid", pid);
                        // EnsureOrderActivity receives IS_YUE true and playType 3 along with the
                        // serialized server result.
                        bundle.putBoolean("IS_YUE", true);
                        bundle.putInt("playType", 3);
                        bundle.putSerializable("resultBean", obj.getResult());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        String message = obj.getMessage();
                        mToast.showShortToastBottom(message);
                    }
                }

                @Override
                public void requestFail(String info) {
                    mToast.showShortToastBottom(info);
                }
            });

        }
    }
}
