/*
 * Shows a two-column grid of videos fetched page by page for the state set by setAvaliable, inside
 * a NestedScrollView wrapped by a SwipeRefreshLayout. onViewCreated builds the adapter and
 * requests page 1. A swipe refresh clears the list and starts again from page 1, and lifting a
 * finger at the exact bottom requests the next page while pages remain. requestGeneration is
 * raised on each refresh, and every request keeps the value it started with, so replies from
 * before a refresh are ignored. Tapping an item fetches that course's detail and opens
 * MediaPlayActivity only when a file id is present.
 */
package com.talbefen.lessononline.core.course.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.adapter.OnItemClickListener;
import com.talbefen.lessononline.base.BaseFragment;
import com.talbefen.lessononline.core.home.adapter.VideoLibraryAdapter;
import com.talbefen.lessononline.core.play.MediaPlayActivity;
import com.talbefen.lessononline.entity.CourseDetail;
import com.talbefen.lessononline.entity.VideoLibrary;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频媒体库
 */
public class VideoLibraryFragment extends BaseFragment implements View.OnTouchListener {


    @BindView(R.id.sfl_video_library)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.nsv_video)
    NestedScrollView mNsv_video;
    @BindView(R.id.sdrv_video_library)
    RecyclerView mSdrv_video_library;
    @BindView(R.id.ll_empty_data)
    LinearLayout mLl_empty_data;

    private VideoLibraryAdapter mVideoLibraryAdapter;
    private int pageNum = 1;
    private int totalPage = 1;
    private List<VideoLibrary.ResultBean.DataBean> mDataBeanList = new ArrayList<>();
    /**
     * Passed to the adapter when it is built and to every list request, so setAvaliable must be
     * called before the view is created to affect the adapter.
     */
    private int state = 0;
    private boolean delState = false;
    /**
     * Counts refreshes; a reply whose captured value differs from it belongs to an older list and
     * is discarded.
     */
    private int requestGeneration = 0;

    public void setAvaliable(int state) {
        this.state = state;
    }

    /**
     * Forwards straight to the adapter, so it must only be called after onViewCreated has built
     * mVideoLibraryAdapter.
     */
    public void setDelState(boolean delState) {
        this.delState = delState;
        mVideoLibraryAdapter.delState(delState);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_layout_video_library, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
        initData();
    }

    private void initRecyclerView() {
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mNsv_video.setOnTouchListener(this);
        GridLayoutManager glm = new GridLayoutManager(getContext(), 2);
        mSdrv_video_library.setLayoutManager(glm);
        mSdrv_video_library.setHasFixedSize(true);
        mSdrv_video_library.setItemAnimator(new DefaultItemAnimator());
        mSdrv_video_library.setNestedScrollingEnabled(false);
        mVideoLibraryAdapter = new VideoLibraryAdapter(getContext(), mDataBeanList, state);
        mVideoLibraryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {
                // The click position is used directly as an index into mDataBeanList, so the
                // adapter's items must match the list one to one.
                VideoLibrary.ResultBean.DataBean dataBean = mDataBeanList.get(position);
                String pId = dataBean.getPId();
                initVideoId(pId);
            }

            @Override
            public void setOnItemLongClickListener(View view, int position) {

            }
        });
        mSdrv_video_library.setAdapter(mVideoLibraryAdapter);
    }

    private void initData() {
        // Both values are captured when the request starts, so the callbacks can tell whether a
        // refresh or another page request happened in the meantime.
        final int generation = requestGeneration;
        final int requestedPage = pageNum;
        HttpRequests.getInstance().requestVideoLibrary(state, pageNum, new RequestCallBack<VideoLibrary>() {
            @Override
            public void requestObj(VideoLibrary obj) {
                if (generation != requestGeneration) {
                    return;
                }
                // Only code "200" changes the list; any other code leaves the list and pageNum as
                // they are.
                if (obj.getCode().equals("200")) {
                    VideoLibrary.ResultBean resultBean = obj.getResult();
                    totalPage = resultBean.getTotal_page();
                    List<VideoLibrary.ResultBean.DataBean> dataBeanList = resultBean.getData();
                    // Pages are appended in reply order; only mOnRefreshListener clears the list.
                    mDataBeanList.addAll(dataBeanList);
                    if (mDataBeanList.isEmpty()) {
                        mSdrv_video_library.setVisibility(View.GONE);
                        mLl_empty_data.setVisibility(View.VISIBLE);
                    } else {
                        mSdrv_video_library.setVisibility(View.VISIBLE);
                        mLl_empty_data.setVisibility(View.GONE);
                    }
                    mVideoLibraryAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void requestFail(String info) {
                // pageNum steps back only when no refresh happened, no other page was requested
                // meanwhile and the page is above 1. Example: page 3 fails while pageNum is still
                // 3, so it becomes 2.
                if (generation == requestGeneration && requestedPage == pageNum && pageNum > 1) {
                    pageNum--;
                }
            }
        });
    }

    private void initVideoId(String pid) {
        HttpRequests.getInstance().requestCourseDetail(pid, new RequestCallBack<CourseDetail.ResultBean>() {
            @Override
            public void requestObj(CourseDetail.ResultBean obj) {
                if (getActivity() == null) return;
                String fileid = obj.getFileid();
                // A course without a file id shows a message instead of opening the player.
                if (TextUtils.isEmpty(fileid)) {
                    mToast.showShortToastBottom("当前视频无法播放");
                } else {
                    Intent intent = new Intent(getContext(), MediaPlayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("pid", pid);
                    bundle.putString("fileid", fileid);
                    bundle.putInt("playType", 0);
                    bundle.putBoolean("isHideBottom", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

            @Override
            public void requestFail(String info) {
                mToast.showShortToastBottom(info);
            }
        });
    }

    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The reset runs 1000 ms later. requestGeneration is raised before initData, so the
            // new request captures the new value and older replies are dropped. The spinner stops
            // as soon as the request is sent, not when it returns.
            mSdrv_video_library.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDataBeanList.clear();
                    mVideoLibraryAdapter.notifyDataSetChanged();
                    requestGeneration++;
                    pageNum = 1;
                    initData();
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }, 1000);
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only finger-up is handled; returning false lets the scroll view process the event
        // normally.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                View contentView = mNsv_video.getChildAt(0);
                // This bottom test needs an exact match: content height minus view height must
                // equal the scroll offset. Example: 1500 - 600 = 900 when scrolled 900 pixels.
                if (contentView.getHeight() - mNsv_video.getHeight() == mNsv_video.getScrollY()) {
                    if (pageNum < totalPage) {
                        // Incremented before the request is sent; a failed request steps it
                        // back so the same page is requested again.
                        pageNum++;
                        initData();
                    } else {
                        mToast.showShortToastBottom("暂无更多数据!");
                    }
                }
                break;
        }
        return false;
    }
}
