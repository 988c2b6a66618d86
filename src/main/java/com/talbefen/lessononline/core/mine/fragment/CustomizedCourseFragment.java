/*
 * Shows a paged, pull-to-refresh list of customized courses filtered by state. initData requests
 * the current pageNum with that state and appends the page to mDataBeanList, which
 * CustomizedCourseAdapter renders. Pull-to-refresh restarts from page 1, and scrolling to the end
 * asks for the next page until totalPage is reached. A sequence counter lets only the newest
 * request's callback apply, and isLoading keeps load-more from overlapping a running request.
 */
package com.talbefen.lessononline.core.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.adapter.OnItemClickListener;
import com.talbefen.lessononline.base.BaseFragment;
import com.talbefen.lessononline.core.home.adapter.CustomizedCourseAdapter;
import com.talbefen.lessononline.core.play.MediaPlayActivity;
import com.talbefen.lessononline.entity.CourseDetail;
import com.talbefen.lessononline.entity.CustomizedCourse;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class CustomizedCourseFragment extends BaseFragment {

    @BindView(R.id.common_swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.common_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_empty_data)
    LinearLayout mLl_empty_data;

    private CustomizedCourseAdapter mCustomizedCourseAdapter;

    private int pageNum = 1;
    private int totalPage = 1;
    private boolean isLoading;
    private int requestSeq;
    private List<CustomizedCourse.ResultBean.DataBean> mDataBeanList = new ArrayList<>();
    /**
     * Sent with every request and handed to the adapter once when it is built. Calling
     * setAvaliable after onViewCreated changes only later requests, not the value the adapter
     * already received.
     */
    private int state = 1;

    public void setAvaliable(int state) {
        this.state = state;
    }


    @Override
    protected View createView(LayoutInflater layout, ViewGroup container, Bundle savedInstanceState) {
        return layout.inflate(R.layout.fragment_layout_customized_course, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
        initData();
    }

    private void initRecyclerView() {
        final LinearLayoutManager llm = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setNestedScrollingEnabled(false);

        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        mRecyclerView.setOnScrollListener(onLoadMoreListener);


        // The adapter receives mDataBeanList itself, so appends and clears below become visible
        // after notifyDataSetChanged.
        mCustomizedCourseAdapter = new CustomizedCourseAdapter(getContext(), mDataBeanList, state);
        mCustomizedCourseAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {
                CustomizedCourse.ResultBean.DataBean dataBean = mDataBeanList.get(position);
            }

            @Override
            public void setOnItemLongClickListener(View view, int position) {

            }
        });

        mRecyclerView.setAdapter(mCustomizedCourseAdapter);

    }

    private void initData() {
        // A fresh sequence number per request. A response from an older request is ignored, so a
        // slow page cannot land after a refresh has cleared the list.
        final int seq = ++requestSeq;
        isLoading = true;
        HttpRequests.getInstance().requestCustomizedCourse(state, pageNum, new RequestCallBack<CustomizedCourse>() {
            @Override
            public void requestObj(CustomizedCourse obj) {
                // Only the sequence is compared here. Any newer request supersedes this one and
                // leaves isLoading to its own callback.
                if (seq != requestSeq) {
                    return;
                }
                isLoading = false;
                // Only code "200" updates totalPage and appends rows. Other codes step the page
                // back and show the server message.
                if (obj.getCode().equals("200")) {
                    CustomizedCourse.ResultBean resultBean = obj.getResult();
                    totalPage = resultBean.getTotal_page();
                    List<CustomizedCourse.ResultBean.DataBean> dataBeanList = resultBean.getData();
                    mDataBeanList.addAll(dataBeanList);
                } else {
                    // Keeps page 1 as the floor, so a failed later page is asked for again on the
                    // next scroll to the end.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    mToast.showShortToastBottom(obj.getMessage());
                }

                // Swaps the list for the empty-data layout when no rows exist. For example, a
                // refresh that returns zero items shows only the empty layout.
                if (mDataBeanList.isEmpty()) {
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    mLl_empty_data.setVisibility(View.VISIBLE);
                } else {
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    mLl_empty_data.setVisibility(View.GONE);
                }
                mSwipeRefreshLayout.setRefreshing(false);

                mCustomizedCourseAdapter.notifyDataSetChanged();
            }

            @Override
            public void requestFail(String info) {
                if (seq != requestSeq) {
                    return;
                }
                isLoading = false;
                if (pageNum > 1) {
                    pageNum--;
                }
                // On failure, the page is stepped back and the spinner stops; data and visibility stay as they were.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Resetting the page and clearing the list before the request keeps the appended
            // page-1 result from following the old rows.
            pageNum = 1;
            mDataBeanList.clear();
            mCustomizedCourseAdapter.notifyDataSetChanged();
            initData();
        }
    };

    RecyclerView.OnScrollListener onLoadMoreListener = new RecyclerView.OnScrollListener() {

        int lastVisibleItem;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // lastVisibleItem comes from onScrolled. With 10 rows and last visible index 9, the
            // end has been reached.
            boolean isLastItem = lastVisibleItem + 1 == mCustomizedCourseAdapter.getItemCount();
            if (newState == RecyclerView.SCROLL_STATE_IDLE && isLastItem && !isLoading) {
                // Stops at totalPage: with totalPage 2 and pageNum 2, the no-more-data toast is
                // shown and no request is made.
                if (pageNum < totalPage) {
                    pageNum++;
                    initData();
                } else {
                    mToast.showShortToastBottom("暂无更多数据!");
                }
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        }
    };


    /**
     * Looks up the course detail for pid and starts MediaPlayActivity with pid, the detail's
     * fileid and playType. Unlike the collection list, it passes no isHideBottom extra. The start
     * is skipped if the fragment is no longer attached.
     */
    private void initVideoId(final String pid, final int playType) {
        HttpRequests.getInstance().requestCourseDetail(pid, new RequestCallBack<CourseDetail.ResultBean>() {
            @Override
            public void requestObj(CourseDetail.ResultBean obj) {
                if (getActivity() == null) return;
                Intent intent = new Intent(getContext(), MediaPlayActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putString("pid", pid);
                bundle.putString("fileid", obj.getFileid());
                bundle.putInt("playType", playType);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void requestFail(String info) {
                mToast.showShortToastBottom(info);
            }
        });
    }

}
