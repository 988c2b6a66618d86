/*
 * Shows a paged list of single-subject lessons in two tabs, where tab 0 requests type 1 and tab 1
 * requests type 2, and lets the user create lessons, toggle edit mode, or open a lesson in the
 * player. Every load goes through initData. Tab clicks, pull-to-refresh and a release at the
 * bottom of the scroll view all change type or pageNum first and then call it. A generation
 * counter, bumped on each page-1 load, makes initData drop callbacks from requests that were
 * started before the list was reset. Tapping an item fetches that lesson's detail for its file id
 * and then starts MediaPlayActivity.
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
import com.talbefen.lessononline.adapter.OnItemClickListener;
import com.talbefen.lessononline.adapter.SingleLessonAdapter;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.play.MediaPlayActivity;
import com.talbefen.lessononline.entity.CourseDetail;
import com.talbefen.lessononline.entity.SingleLesson;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 单科课程列表View
 */
public class SingleLessonActivity extends BaseActivity implements View.OnTouchListener {

    @BindView(R.id.nsv_lesson)
    NestedScrollView mNsv_lesson;
    @BindView(R.id.sdrv_lesson)
    RecyclerView mSdrv_lesson;
    @BindView(R.id.ll_empty_data)
    LinearLayout mLl_empty_data;

    @BindView(R.id.tv_lesson_up)
    TextView mTv_lesson_up;
    @BindView(R.id.tv_lesson_down)
    TextView mTv_lesson_down;

    @BindView(R.id.tv_common_create)
    TextView mTv_common_create;
    @BindView(R.id.tv_common_edit)
    TextView mTv_common_edit;
    @BindView(R.id.tv_common_complete)
    TextView mTv_common_complete;
    @BindView(R.id.sfl_lesson)
    SwipeRefreshLayout mSwipeRefreshLayout;

    //分类
    private int type = 1;
    //页码
    private int pageNum = 1;
    //总页码
    private int totalPage = 1;
    //列表代数，每次从第1页加载时递增
    private int mListGeneration = 0;
    //单科课程列表
    private List<SingleLesson.ResultBean.DataBean> mDataBeanList = new ArrayList<>();
    private SingleLessonAdapter mSingleLessonAdapter;

    /**
     * True while tab 0 (type 1) is selected and false for tab 1 (type 2); it is passed to the
     * adapter after each successful load.
     */
    private boolean isUpOrDown = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initRecyclerView uses them, and initRecyclerView must create
        // the adapter before initData calls notifyDataSetChanged on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson);
        ButterKnife.bind(this);
        initRecyclerView();
        initData();
    }

    @OnClick({R.id.iv_common_left, R.id.tv_lesson_up, R.id.tv_lesson_down,
            R.id.tv_common_create, R.id.tv_common_complete, R.id.tv_common_edit})
    public void clickButton(View view) {
        switch (view.getId()) {
            case R.id.iv_common_left:
                finish();
                break;
            // Each tab sets type, resets pageNum to 1 and clears the list before initData, so the
            // page-1 path bumps the generation and discards responses still pending for the other
            // tab.
            case R.id.tv_lesson_up:
                isUpOrDown = true;
                type = 1;
                pageNum = 1;
                mDataBeanList.clear();
                initData();
                changeSelectedTabState(0);
                break;
            case R.id.tv_lesson_down:
                isUpOrDown = false;
                type = 2;
                pageNum = 1;
                mDataBeanList.clear();
                initData();
                changeSelectedTabState(1);
                break;

            //创建单科课程
            case R.id.tv_common_create:
                startActivity(new Intent(this, CreateSingleLessonActivity.class));
                break;

            //编辑
            case R.id.tv_common_edit:
                // Entering edit mode hides create and edit and shows complete. Completing reverses
                // this, and both pass the state to the adapter.
                mTv_common_create.setVisibility(View.INVISIBLE);
                mTv_common_edit.setVisibility(View.GONE);
                mTv_common_complete.setVisibility(View.VISIBLE);
                mSingleLessonAdapter.editState(true);
                break;

            //完成
            case R.id.tv_common_complete:
                mTv_common_complete.setVisibility(View.GONE);
                mTv_common_create.setVisibility(View.VISIBLE);
                mTv_common_edit.setVisibility(View.VISIBLE);
                mSingleLessonAdapter.editState(false);
                break;

        }
    }

    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // Waits 1000 ms, then reloads page 1 of the current type (type is left unchanged). The
            // spinner is stopped as soon as the request is issued, not when it returns.
            mSdrv_lesson.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDataBeanList.clear();
                    pageNum = 1;
                    initData();
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }, 1000);
        }
    };

    private void initRecyclerView() {
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mNsv_lesson.setOnTouchListener(this);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        mSdrv_lesson.setLayoutManager(llm);
        mSdrv_lesson.setHasFixedSize(true);
        mSdrv_lesson.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is off, so scrolling and the bottom check in onTouch are handled by the
        // enclosing NestedScrollView.
        mSdrv_lesson.setNestedScrollingEnabled(false);
        mSingleLessonAdapter = new SingleLessonAdapter(this, mDataBeanList);
        mSingleLessonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {
                // The position indexes mDataBeanList directly. The lesson's pid is used to look up
                // its file id before playing.
                final SingleLesson.ResultBean.DataBean dataBean = mDataBeanList.get(position);
                final String pid = dataBean.getPid();
                initVideoId(pid);
            }

            @Override
            public void setOnItemLongClickListener(View view, int position) {

            }
        });
        mSdrv_lesson.setAdapter(mSingleLessonAdapter);
    }

    /**
     * 初始化单科课程列表数据
     */
    private void initData() {
        // A page-1 load starts a new list generation and refreshes the adapter for the cleared
        // list. Example: while page 2 of type 1 is loading, a switch to tab 1 raises the
        // generation from 1 to 2, so the late page-2 reply, which captured 1, is ignored.
        if (pageNum == 1) {
            mListGeneration++;
            mSingleLessonAdapter.notifyDataSetChanged();
        }
        final int generation = mListGeneration;
        // The generation and page are captured now because both fields may change before the
        // callback runs.
        final int requestPage = pageNum;
        HttpRequests.getInstance().requestSingleLesson(type, pageNum, new RequestCallBack<SingleLesson>() {
            @Override
            public void requestObj(SingleLesson obj) {
                if (generation != mListGeneration) {
                    return;
                }
                // Only code "200" updates the list. Any other code leaves the list, visibility and
                // totalPage unchanged.
                if (obj.getCode().equals("200")) {
                    SingleLesson.ResultBean resultBean = obj.getResult();
                    // totalPage is refreshed on every successful reply and caps the
                    // bottom-of-scroll paging in onTouch.
                    totalPage = resultBean.getTotal_page();
                    List<SingleLesson.ResultBean.DataBean> dataBeanList = resultBean.getData();
                    // Pages are appended, so page 1 is only fresh because every path that sets
                    // pageNum to 1 clears the list first.
                    mDataBeanList.addAll(dataBeanList);

                    // The empty-state layout replaces the list only when the accumulated list is
                    // still empty after appending.
                    if (mDataBeanList.isEmpty()) {
                        mSdrv_lesson.setVisibility(View.GONE);
                        mLl_empty_data.setVisibility(View.VISIBLE);
                    } else {
                        mSdrv_lesson.setVisibility(View.VISIBLE);
                        mLl_empty_data.setVisibility(View.GONE);
                    }

                    mSingleLessonAdapter.UpOrDown(isUpOrDown);
                }
            }

            @Override
            public void requestFail(String info) {
                // Rolls back a failed next-page load. Example: pageNum 3 fails while pageNum is
                // still 3, so it becomes 2 and the next release at the bottom retries page 3.
                // Page-1 failures and stale generations are left alone.
                if (generation == mListGeneration && requestPage > 1 && pageNum == requestPage) {
                    pageNum = requestPage - 1;
                }
            }
        });
    }

    /**
     * Starts the player only after the detail request succeeds, because the file id comes from
     * that reply. On failure it shows a toast and stays on this page.
     */
    private void initVideoId(final String pid) {
        HttpRequests.getInstance().requestCourseDetail(pid, new RequestCallBack<CourseDetail.ResultBean>() {
            @Override
            public void requestObj(CourseDetail.ResultBean obj) {
                Intent intent = new Intent(SingleLessonActivity.this, MediaPlayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pid", pid);
                bundle.putString("fileid", obj.getFileid());
                bundle.putInt("playType", 1);//单课视频
                bundle.putBoolean("isHideBottom", true);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void requestFail(String info) {
                mToast.showShortToastBottom("获取课程信息失败!");
            }
        });
    }

    /**
     * 改变选中的按钮状态
     */
    private void changeSelectedTabState(int position) {
        // Both tabs are reset to grey first, so only the chosen position ends up green. Any
        // position other than 0 or 1 leaves both grey.
        mTv_lesson_up.setTextColor(Color.parseColor("#666666"));
        mTv_lesson_down.setTextColor(Color.parseColor("#666666"));
        switch (position) {
            case 0:
                mTv_lesson_up.setTextColor(Color.parseColor("#47C88A"));
                break;
            case 1:
                mTv_lesson_down.setTextColor(Color.parseColor("#47C88A"));
                break;
        }
    }

    /**
     * NestedScrollView滚动监听
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only finger release is checked. It counts as the bottom when the content height minus
        // the viewport height equals scrollY exactly. Example: 3000 - 1200 = 1800, so a scrollY of
        // 1800 loads the next page if pageNum < totalPage; otherwise a toast says there is no more
        // data.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                //当前滚动到底部
                if (mNsv_lesson.getChildAt(0).getHeight() - mNsv_lesson.getHeight() == mNsv_lesson.getScrollY()) {
                    //当前页码小于总页码
                    if (pageNum < totalPage) {
                        pageNum++;
                        initData();
                    } else {
                        mToast.showShortToastBottom("暂无更多数据!");
                    }
                }
                break;
        }
        // Returning false leaves the touch unconsumed, so the scroll view still scrolls normally.
        return false;
    }
}
