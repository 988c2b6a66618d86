/*
 * Shows the user's video lessons as a paged list with pull-to-refresh, and shows an empty-state
 * view when nothing has loaded. onViewCreated sets up the list and fetches page 1. When scrolling
 * stops on the last row, the next page is requested while pageNum < totalPage. Pull-down clears
 * everything and starts again at page 1. Each response is appended to mDataBeanList, the same list
 * the adapter reads, so every change to it is followed by notifyDataSetChanged. Tapping a row
 * fetches the course detail to get its file id, then opens MediaPlayActivity.
 */
package com.talbefen.lessononline.core.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.adapter.CommonAdapter;
import com.talbefen.lessononline.adapter.CommonViewHolder;
import com.talbefen.lessononline.base.BaseFragment;
import com.talbefen.lessononline.core.play.MediaPlayActivity;
import com.talbefen.lessononline.entity.CourseDetail;
import com.talbefen.lessononline.entity.MyLessonsVideo;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * @see 功能描述: 我的课程-视频
 */


public class MyLessonsVideoFragment extends BaseFragment {


    @BindView(R.id.common_swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.common_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_empty_data)
    LinearLayout mLl_empty_data;

    /**
     * Created in initRecyclerView, so it must run before initVideoData or any listener touches the
     * adapter.
     */
    private CommonAdapter mMyLessonsVideoAdapter;

    /**
     * 1-based page to request next. It is raised before a load-more request and stepped back when
     * that request fails, so it stays on the last page that loaded.
     */
    private int pageNum = 1;

    /**
     * Taken from the last successful response. Starting at 1 means load-more is refused until a
     * response reports more pages.
     */
    private int totalPage = 1;
    /**
     * Set when a load-more request starts and cleared in both callbacks, so repeated idle events
     * cannot send a second request for the same page.
     */
    private boolean mLoadingMore = false;
    /**
     * The adapter is built on this exact instance, so the list is cleared and appended in place
     * and never replaced.
     */
    private List<MyLessonsVideo.ResultBean.DataBean> mDataBeanList = new ArrayList<>();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_lesson_living, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
        initVideoData();
    }

    private void initRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setNestedScrollingEnabled(false);

        //下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);

        //上拉加载
        mRecyclerView.setOnScrollListener(onLoadMoreListener);

        // The adapter is handed mDataBeanList itself, so click positions and data changes refer to
        // the same list.
        mMyLessonsVideoAdapter = new CommonAdapter<MyLessonsVideo.ResultBean.DataBean>(getContext(),
                R.layout.layout_adapter_my_lessons_video, mDataBeanList);

        mMyLessonsVideoAdapter.setItemDataListener(new CommonAdapter.ItemDataListener<MyLessonsVideo.ResultBean.DataBean>() {
            @Override
            public void setItemData(CommonViewHolder holder, MyLessonsVideo.ResultBean.DataBean dataBean) {
                ImageView mIv_video_icon = holder.getView(R.id.iv_video_icon);
                TextView mTv_video_title = holder.getView(R.id.tv_video_title);
                TextView mTv_video_num = holder.getView(R.id.tv_video_num);
                TextView mTv_video_new_price = holder.getView(R.id.tv_video_new_price);
                TextView mTv_video_old_price = holder.getView(R.id.tv_video_old_price);
                TextView mTv_video_time = holder.getView(R.id.tv_video_time);

                Glide.with(mContext).load(dataBean.getPImgURL()).into(mIv_video_icon);
                mTv_video_num.setText("已有" + dataBean.getSignUpNum() + "人报名");
                mTv_video_title.setText(dataBean.getPName());
                mTv_video_new_price.setText(dataBean.getMoney());

                // Only the exact string "0.00" is shown as free (免费). Any other form, such as "0"
                // or "0.0", is shown as the raw price text.
                String money = dataBean.getMoney();
                if (money.equals("0.00")) {
                    mTv_video_new_price.setText("免费");
                } else {
                    mTv_video_new_price.setText(money);
                }
                mTv_video_time.setText("上架时间：" + dataBean.getGroundingTime());
            }
        });

        mMyLessonsVideoAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {
                // The position indexes mDataBeanList directly, which matches the adapter rows
                // because both use the same list.
                MyLessonsVideo.ResultBean.DataBean dataBean = mDataBeanList.get(position);
                String pid = dataBean.getPid();
                String pType = dataBean.getPType();
                // Types "3" and "4" open the player with playType 2, and type "2" with playType 1.
                // A tap on any other type does nothing.
                if (pType.equals("3") || pType.equals("4")) {
                    initVideoId(pid, 2);
                } else if (pType.equals("2")) {
                    initVideoId(pid, 1);
                }
            }

            @Override
            public void setOnItemLongClickListener(View view, int position) {

            }
        });

        mRecyclerView.setAdapter(mMyLessonsVideoAdapter);
    }

    private void initVideoData() {
        // Requests whatever page pageNum holds right now, so load-more must raise pageNum before
        // calling here.
        HttpRequests.getInstance().requestMyLessonsVideo(pageNum, new RequestCallBack<MyLessonsVideo>() {
            @Override
            public void requestObj(MyLessonsVideo obj) {
                String code = obj.getCode();
                String msg = obj.getMessage();
                if (code.equals("200")) {
                    MyLessonsVideo.ResultBean resultBean = obj.getResult();
                    // Updated on every success, so a refresh also picks up a changed page count.
                    totalPage = resultBean.getTotal_page();

                    List<MyLessonsVideo.ResultBean.DataBean> dataBeanList = resultBean.getData();
                    // Appends, not replaces. A refresh clears the list first, so page 1 is not
                    // duplicated.
                    mDataBeanList.addAll(dataBeanList);
                } else {
                    // Undoes the load-more step. For example, if pageNum was raised to 3 and the
                    // call fails, it returns to 2 and the next scroll asks for 3 again.
                    if (pageNum > 1) pageNum--;
                    mToast.showShortToastBottom(obj.getMessage());
                }

                // Visibility depends on the whole list, not just this page, so a failed load-more
                // keeps the rows already shown.
                if (mDataBeanList.isEmpty()) {
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    mLl_empty_data.setVisibility(View.VISIBLE);
                } else {
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    mLl_empty_data.setVisibility(View.GONE);
                }

                mLoadingMore = false;
                mSwipeRefreshLayout.setRefreshing(false);
                mMyLessonsVideoAdapter.notifyDataSetChanged();
            }

            @Override
            public void requestFail(String info) {
                // On failure the spinner stops and a load-more page is stepped back. The list and
                // the visibility are left as they were.
                if (pageNum > 1) {
                    pageNum -= 1;
                }
                mLoadingMore = false;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 上拉加载
     */
    RecyclerView.OnScrollListener onLoadMoreListener = new RecyclerView.OnScrollListener() {
        // Written by onScrolled and read when scrolling settles.
        int lastVisibleItem;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // True when the last visible index is the final adapter row. For example, with 10
            // items the last visible position must be 9.
            boolean isLastItem = (lastVisibleItem + 1 == mMyLessonsVideoAdapter.getItemCount()) ? true : false;

            if (newState == RecyclerView.SCROLL_STATE_IDLE && isLastItem) {
                // With pageNum 2 and totalPage 2 no request is sent, and the "no more data" toast
                // appears instead.
                if (pageNum < totalPage) {
                    if (!mLoadingMore) {
                        mLoadingMore = true;
                        pageNum += 1;
                        initVideoData();
                    }
                } else {
                    mToast.showShortToastBottom("暂无更多数据!");
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //获取最后一个可见的ItemPosition
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        }
    };

    /**
     * 下拉刷新
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Resets to page 1 and empties the list, notifying the adapter before the request so
            // it holds no stale rows while waiting.
            pageNum = 1;
            mDataBeanList.clear();
            mMyLessonsVideoAdapter.notifyDataSetChanged();
            initVideoData();
        }
    };

    /**
     * Fetches the course detail for pid to get its file id, then launches the player with pid,
     * file id, playType and the bottom bar shown.
     */
    private void initVideoId(final String pid,final int playType) {
        HttpRequests.getInstance().requestCourseDetail(pid, new RequestCallBack<CourseDetail.ResultBean>() {
            @Override
            public void requestObj(CourseDetail.ResultBean obj) {
                // The response may arrive after the fragment has detached. Without this check,
                // getContext and startActivity would fail.
                if (getActivity() == null) return;
                Intent intent = new Intent(getContext(), MediaPlayActivity.class);
                // If a MediaPlayActivity is already in the task, the activities above it are
                // cleared instead of another player being stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putString("pid", pid);
                bundle.putString("fileid", obj.getFileid());//视频id
                bundle.putInt("playType", playType);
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
}
