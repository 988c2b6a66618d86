/*
 * Lists live sessions in three tabs, fetched page by page from the server, and opens a player when
 * a row is tapped. The field type selects the tab and pageNum the page; a tab click, a
 * pull-to-refresh or a lift at the bottom of the scroll view sets these and calls initData, which
 * empties mDataBeanList, sends the request and refills the list from the reply. A sequence counter
 * lets only the latest list request change the screen. Edit and complete pass the current type and
 * an on/off flag to the adapter, and a row tap fetches course detail before starting
 * MediaPlayActivity.
 */
package com.talbefen.lessononline.core.course.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.adapter.LivingAdapter;
import com.talbefen.lessononline.adapter.OnItemClickListener;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.play.MediaPlayActivity;
import com.talbefen.lessononline.entity.CourseDetail;
import com.talbefen.lessononline.entity.LivingList;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播列表
 */

public class LivingsActivity extends BaseActivity implements View.OnTouchListener {

    @BindView(R.id.sfl_living)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.nsv_living)
    NestedScrollView mNsv_living;
    @BindView(R.id.tv_live_wait)
    TextView mTv_live_wait;
    @BindView(R.id.tv_live_end)
    TextView mTv_live_end;
    @BindView(R.id.tv_live_examine)
    TextView mTv_live_examine;
    @BindView(R.id.tv_common_title)
    TextView mTv_common_title;
    @BindView(R.id.tv_common_create)
    TextView mTv_common_create;
    @BindView(R.id.tv_common_edit)
    TextView mTv_common_edit;
    @BindView(R.id.tv_common_complete)
    TextView mTv_common_complete;
    @BindView(R.id.sdrv_living)
    RecyclerView mSdrv_living;
    @BindView(R.id.ll_empty_data)
    LinearLayout mLl_empty_data;

    /**
     * Created in initRecyclerView; initData calls notifyDataSetChanged on it, so it must exist
     * before the first request.
     */
    private LivingAdapter mLivingAdapter;
    /**
     * The same list object is handed to the adapter and read by position on item taps, so it is
     * cleared and refilled in place rather than replaced.
     */
    List<LivingList.ResultBean.DataBean> mDataBeanList = new ArrayList<>();

    /**
     * Current tab, 0, 1 or 2, set by the three tab clicks and sent with each list request and to
     * editFunction.
     */
    private int type = 0;
    /**
     * One-based page of the current request; reset to 1 on tab change and refresh, and raised by
     * the bottom-of-scroll check in onTouch.
     */
    private int pageNum = 1;
    /**
     * Page count from the last reply with code "200"; starting at 1 means no further page is asked
     * for before the first reply arrives.
     */
    private int totalPage = 1;
    /**
     * Raised by every initData call; a reply whose captured number differs belongs to an older
     * request and is dropped.
     */
    private int mListRequestSeq = 0;

    String cid = "";
    String title = "";
    String isFree = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_living);
        // Binding comes before initRecyclerView, which uses the bound views, and initRecyclerView
        // comes before initData, which needs mLivingAdapter.
        ButterKnife.bind(this);
        mTv_common_title.setText("直播设置");
        initRecyclerView();
        initData(type, pageNum);
    }

    @OnClick({R.id.iv_common_left, R.id.tv_live_wait, R.id.tv_live_end, R.id.tv_live_examine, R.id.tv_common_create, R.id.tv_common_edit, R.id.tv_common_complete})
    public void clickButton(View view) {
        switch (view.getId()) {
            case R.id.iv_common_left:
                finish();
                break;
            case R.id.tv_live_wait:
                // Each tab resets pageNum to 1 so the new tab starts from its first page, then
                // fetches and recolors the tabs.
                type = 0;
                pageNum = 1;
                initData(type, pageNum);
                changeSelectedTabState(0);
                break;
            case R.id.tv_live_end:
                type = 1;
                pageNum = 1;
                initData(type, pageNum);
                changeSelectedTabState(1);
                break;
            case R.id.tv_live_examine:
                type = 2;
                pageNum = 1;
                initData(type, pageNum);
                changeSelectedTabState(2);
                break;
            case R.id.tv_common_create:
                startActivity(new Intent(this, CreateLivingActivity.class));
                break;
            case R.id.tv_common_edit:
                // Entering edit mode: create turns INVISIBLE so it keeps its space, edit is
                // removed and complete takes its place; the complete case reverses this.
                mTv_common_create.setVisibility(View.INVISIBLE);
                mTv_common_edit.setVisibility(View.GONE);
                mTv_common_complete.setVisibility(View.VISIBLE);
                mLivingAdapter.editFunction(type, true);
                break;
            case R.id.tv_common_complete:
                mTv_common_complete.setVisibility(View.GONE);
                mTv_common_create.setVisibility(View.VISIBLE);
                mTv_common_edit.setVisibility(View.VISIBLE);
                mLivingAdapter.editFunction(type, false);
                break;
        }
    }

    private void initRecyclerView() {
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mNsv_living.setOnTouchListener(this);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        mSdrv_living.setLayoutManager(llm);
        mSdrv_living.setHasFixedSize(true);
        mSdrv_living.setItemAnimator(new DefaultItemAnimator());
        // With nested scrolling off, the outer NestedScrollView does all the scrolling, and
        // onTouch measures that view to detect the bottom.
        mSdrv_living.setNestedScrollingEnabled(false);
        mLivingAdapter = new LivingAdapter(this, mDataBeanList);
        mLivingAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {
                // position indexes mDataBeanList, the list given to the adapter, so it must match
                // the row the adapter shows.
                LivingList.ResultBean.DataBean dataBean = mDataBeanList.get(position);
                final String pid = dataBean.getPid();
                initVideoId(pid);
            }

            @Override
            public void setOnItemLongClickListener(View view, int position) {

            }
        });
        mSdrv_living.setAdapter(mLivingAdapter);
    }

    /**
     * The list is cleared before the request, so each call shows only the page it fetched, not the
     * pages before it. Only a "200" code updates totalPage, the list and the empty view.
     * requestFail shows the failure.
     */
    private void initData(int type, int page) {
        mDataBeanList.clear();
        mLivingAdapter.notifyDataSetChanged();
        // Captured per call so the callback can tell whether a newer request was sent meanwhile;
        // switching tab twice quickly gives seq 2 and 3, and the reply for 2 returns early.
        final int seq = ++mListRequestSeq;
        HttpRequests.getInstance().requestLivingList(type, page, new RequestCallBack<LivingList>() {
            @Override
            public void requestObj(LivingList obj) {
                if (seq != mListRequestSeq) {
                    return;
                }
                // The new page is added to the list emptied above, so the list holds just that
                // page; an empty page shows the empty-data view instead of the list.
                if (obj.getCode().equals("200")) {
                    LivingList.ResultBean resultBean = obj.getResult();
                    totalPage = resultBean.getTotal_page();
                    List<LivingList.ResultBean.DataBean> dataBeanList = resultBean.getData();
                    mDataBeanList.addAll(dataBeanList);

                    if (mDataBeanList.isEmpty()) {
                        mSdrv_living.setVisibility(View.GONE);
                        mLl_empty_data.setVisibility(View.VISIBLE);
                    } else {
                        mSdrv_living.setVisibility(View.VISIBLE);
                        mLl_empty_data.setVisibility(View.GONE);
                    }

                    mLivingAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void requestFail(String info) {
                mToast.showShortToastBottom(info);
            }
        });
    }

    private void initVideoId(final String pid) {
        HttpRequests.getInstance().requestCourseDetail(pid, new RequestCallBack<CourseDetail.ResultBean>() {
            @Override
            public void requestObj(final CourseDetail.ResultBean obj) {
                // The player opens only after the detail request succeeds, because fileid and
                // stock come from its reply.
                Intent intent = new Intent(LivingsActivity.this, MediaPlayActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if a MediaPlayActivity is already in the task, the
                // activities above it are closed and it receives this intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putString("pid", pid);
                bundle.putString("fileid", obj.getFileid());
                bundle.putInt("playType", 3);     //3直播
                bundle.putBoolean("isHideBottom", true);
                bundle.putString("stock", obj.getStock());
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void requestFail(String info) {
                mToast.showShortToastBottom(info);
            }
        });
    }

    private void changeSelectedTabState(int position) {
        // Every tab is first set to the plain color, then only the chosen one gets the highlight;
        // a position outside 0 to 2 leaves all three plain.
        mTv_live_wait.setTextColor(Color.parseColor("#666666"));
        mTv_live_end.setTextColor(Color.parseColor("#666666"));
        mTv_live_examine.setTextColor(Color.parseColor("#666666"));
        switch (position) {
            case 0:
                mTv_live_wait.setTextColor(Color.parseColor("#47C88A"));
                break;
            case 1:
                mTv_live_end.setTextColor(Color.parseColor("#47C88A"));
                break;
            case 2:
                mTv_live_examine.setTextColor(Color.parseColor("#47C88A"));
                break;
        }
    }

    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The reload runs after a 1000 ms delay, and the spinner is switched off as soon as
            // the request is sent, not when its reply arrives.
            mSdrv_living.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDataBeanList.clear();
                    pageNum = 1;
                    initData(type, pageNum);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }, 1000);
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Load the next page when the finger is lifted at the bottom of the scroll view
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // At the bottom, the scroll offset equals content height minus viewport height; a
                // 2000 px child in an 800 px view is at the bottom when getScrollY() is 1200.
                if (mNsv_living.getChildAt(0).getHeight() - mNsv_living.getHeight() == mNsv_living.getScrollY()) {
                    // pageNum 2 with totalPage 3 moves to page 3 and fetches it; at pageNum 3 the
                    // no-more-data toast is shown instead.
                    if (pageNum < totalPage) {
                        pageNum++;
                        initData(type, pageNum);
                    } else {
                        mToast.showShortToastBottom("暂无更多数据!");
                    }
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the scroll view still scrolls normally.
        return false;
    }
}
