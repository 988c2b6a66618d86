/*
 * Shows the user's live-session history as a paged list. Pages come from the server into
 * mDataBeanList, which the adapter draws directly. Pull-to-refresh resets to page 1 and clears the
 * list. Stopping the scroll on the last row loads the next page while pageNum is below totalPage,
 * and mLoading keeps a second load-more from starting mid-request. Tapping a row fetches its
 * course detail and then opens MediaPlayActivity. A long press deletes that one record on the
 * server and then locally. setDelType, called by the parent tab fragment, opens a dialog whose
 * confirm clears all records of that type.
 */
package com.talbefen.lessononline.core.mine.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.adapter.CommonAdapter;
import com.talbefen.lessononline.adapter.CommonViewHolder;
import com.talbefen.lessononline.base.BaseFragment;
import com.talbefen.lessononline.core.play.MediaPlayActivity;
import com.talbefen.lessononline.entity.CourseDetail;
import com.talbefen.lessononline.entity.HistoryLivingChild;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;
import com.talbefen.lessononline.utils.CommonDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryLivingChildFragment extends BaseFragment {

    /**
     * These three fields are filled by HistoryLivingChildFragment_ViewBinding once the view
     * exists, so they are only usable from onViewCreated on.
     */
    @BindView(R.id.common_swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.common_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_empty_data)
    LinearLayout mLl_empty_data;

    /**
     * One-based page to request. Load-more increments it before the request, and a failed or
     * non-200 load steps it back, so it ends on the last page that loaded.
     */
    private int pageNum = 1;//当前页
    /**
     * Replaced by total_page from each successful response. Before the first response it is 1, so
     * pageNum < totalPage is false and load-more only shows the no-more-data toast.
     */
    private int totalPage = 1;//总页数
    /**
     * True from the start of initLivingData until either callback runs. Only the load-more
     * listener checks it.
     */
    private boolean mLoading;

    private View view;
    private CommonAdapter mHistoryAdapter;
    private List<HistoryLivingChild.ResultBean.DataBean> mDataBeanList;

    private Handler mHandler;
    /**
     * Sent as the type argument of requestHistoryClear in delAllLiving. The parent sets it through
     * setDelType.
     */
    private int delType = 0;

    /**
     * Storing the type and opening the dialog happen together, so calling this is what asks the
     * user to confirm delete-all.
     */
    public void setDelType(int t) {
        this.delType = t;
        delDialog();
    }

    /**
     * The list is created once here, so the adapter, the click handlers and the network callbacks
     * all share this one instance for the fragment's lifetime.
     */
    public HistoryLivingChildFragment() {
        mDataBeanList = new ArrayList<>();
        mHandler = new Handler();
    }

    @Override
    protected View createView(LayoutInflater layout, ViewGroup container, Bundle savedInstanceState) {
        return layout.inflate(R.layout.video_history_list_layout, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        // The adapter must exist before initLivingData, because its callbacks call
        // mHistoryAdapter.notifyDataSetChanged.
        initRecyclerView();
        initLivingData();
    }

    private void initRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setNestedScrollingEnabled(false);
        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        mRecyclerView.setOnScrollListener(onLoadMoreListener);
        // The adapter gets the same list instance, so positions it reports index
        // mDataBeanList directly.
        mHistoryAdapter = new CommonAdapter<>(getContext(), R.layout.layout_history_living_child, mDataBeanList);
        // Fills one row: cover image, title, sign-up count, start time, teacher name, and the
        // teacher avatar drawn as a circle.
        mHistoryAdapter.setItemDataListener(new CommonAdapter.ItemDataListener<HistoryLivingChild.ResultBean.DataBean>() {
            @Override
            public void setItemData(CommonViewHolder holder, final HistoryLivingChild.ResultBean.DataBean dataBean) {
                ImageView mIv_living_icon = holder.getView(R.id.iv_living_icon);
                final ImageView mIv_living_avatar = holder.getView(R.id.tv_living_avatar);
                TextView mTv_living_title = holder.getView(R.id.tv_living_title);
                TextView mTv_living_num = holder.getView(R.id.tv_living_num);
                TextView mTv_living_time = holder.getView(R.id.tv_living_time);
                TextView mTv_living_name = holder.getView(R.id.tv_living_name);
                Glide.with(mContext).load(dataBean.getImgURL()).into(mIv_living_icon);
                mTv_living_title.setText(dataBean.getName());
                mTv_living_num.setText(dataBean.getSignUpNum());
                mTv_living_time.setText(dataBean.getStarttime());
                // The avatar is loaded as a Bitmap so that setResource can wrap it in a circular
                // RoundedBitmapDrawable instead of showing the square crop.
                Glide.with(mContext).load(dataBean.getTeacherImgURL()).asBitmap().centerCrop().into(new BitmapImageViewTarget(mIv_living_avatar) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        mIv_living_avatar.setImageDrawable(circularBitmapDrawable);
                    }
                });
                mTv_living_name.setText(dataBean.getTeacherName());
            }
        });
        mHistoryAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {
                // The position from the adapter is used as an index into mDataBeanList, which
                // holds only while both refer to the same list.
                HistoryLivingChild.ResultBean.DataBean dataBean = mDataBeanList.get(position);
                initVideoId(dataBean.getPid());
            }

            @Override
            public void setOnItemLongClickListener(View view, int position) {
                delSingleLiving(position);
            }
        });
        mRecyclerView.setAdapter(mHistoryAdapter);
    }

    /**
     * Clearing before reloading stops the new page 1 from being appended after the old rows, since
     * initLivingData only ever appends.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            pageNum = 1;
            mDataBeanList.clear();
            mHistoryAdapter.notifyDataSetChanged();
            initLivingData();
        }
    };


    RecyclerView.OnScrollListener onLoadMoreListener = new RecyclerView.OnScrollListener() {
        int lastVisibleItem;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Example: with 20 rows and findLastVisibleItemPosition giving 19, 19 + 1 == 20, so
            // the list counts as scrolled to the bottom.
            boolean isBottom = lastVisibleItem + 1 == mHistoryAdapter.getItemCount() ? true : false;
            if (newState == RecyclerView.SCROLL_STATE_IDLE && isBottom && !mLoading) {
                // Example: pageNum 2 and totalPage 3 become page 3 and a request. At 3 of 3 only
                // the toast appears.
                if (pageNum < totalPage) {
                    pageNum++;
                    initLivingData();
                } else {
                    mToast.showShortToastBottom("暂无更多数据!");
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Kept up to date on every scroll event, so onScrollStateChanged reads the latest
            // value when scrolling settles to idle.
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        }
    };

    /**
     * Requests page pageNum and appends its rows to mDataBeanList. It serves the first load,
     * refresh and load-more alike.
     */
    private void initLivingData() {
        mLoading = true;
        HttpRequests.getInstance().requestHistoryLivingChild(pageNum, new RequestCallBack<HistoryLivingChild>() {
            @Override
            public void requestObj(HistoryLivingChild obj) {
                mLoading = false;
                // The response code is compared as the string "200". Any other value is treated as
                // a failure and its message is shown.
                if (obj.getCode().equals("200")) {
                    HistoryLivingChild.ResultBean resultBean = obj.getResult();
                    totalPage = resultBean.getTotal_page();

                    List<HistoryLivingChild.ResultBean.DataBean> dataBeanList = resultBean.getData();
                    mDataBeanList.addAll(dataBeanList);
                } else {
                    // Steps back a load-more page so that the next scroll to the bottom asks for
                    // the same page again.
                    if (pageNum > 1) pageNum--;
                    mToast.showShortToastBottom(obj.getMessage());
                }
                // When the list ends up empty, the swipe layout is hidden and the empty-data view
                // is shown in its place. Otherwise the reverse.
                if (mDataBeanList.isEmpty()) {
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    mLl_empty_data.setVisibility(View.VISIBLE);
                } else {
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    mLl_empty_data.setVisibility(View.GONE);
                }
                // Stops the pull-to-refresh spinner whether this request came from refresh,
                // load-more or the first load.
                mSwipeRefreshLayout.setRefreshing(false);
                mHistoryAdapter.notifyDataSetChanged();
            }

            @Override
            public void requestFail(String info) {
                mLoading = false;
                // On failure the spinner stops and a load-more page is stepped back. The list and
                // empty-state views are left unchanged.
                mSwipeRefreshLayout.setRefreshing(false);
                if (pageNum > 1) {
                    pageNum--;
                }
            }
        });
    }

    /**
     * Looks up the course by pid to get its fileid, then starts MediaPlayActivity with pid, fileid
     * and playType 3.
     */
    private void initVideoId(final String pid) {
        HttpRequests.getInstance().requestCourseDetail(pid, new RequestCallBack<CourseDetail.ResultBean>() {
            @Override
            public void requestObj(CourseDetail.ResultBean obj) {
                // Skips the launch when the response arrives after the fragment has lost its
                // activity.
                if (getActivity() == null) return;
                Intent intent = new Intent(getContext(), MediaPlayActivity.class);
                // If MediaPlayActivity is already in the task, the activities above it are
                // finished and it is brought forward.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                Bundle bundle = new Bundle();
                bundle.putString("pid", pid);
                bundle.putString("fileid", obj.getFileid());
                bundle.putInt("playType", 3);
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
     * 弹框
     */
    private void delDialog() {
        // Builds the confirm view with the title hidden. "Yes" runs delAllLiving and then closes
        // the dialog, while "no" only closes it.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_del_videos, null);
        TextView tv_del_title = inflate.findViewById(R.id.tv_del_title);
        TextView tv_del_content = inflate.findViewById(R.id.tv_del_content);
        tv_del_title.setVisibility(View.GONE);
        tv_del_content.setText("是否删除所有直播记录");
        inflate.findViewById(R.id.tv_dialog_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialogUtils.getInstance().exitDialog();
            }
        });
        inflate.findViewById(R.id.tv_dialog_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delAllLiving();
                CommonDialogUtils.getInstance().exitDialog();
            }
        });
        // mContext is cast to Activity here, so the fragment must be hosted directly by an
        // Activity context.
        CommonDialogUtils.getInstance().createDialog((Activity) mContext, inflate, Gravity.CENTER, 0.8, 0.0);
    }

    /**
     * 删除单条直播记录
     */
    private void delSingleLiving(final int position) {
        // history_id is read when the long press happens. The same record is removed from the
        // list once the server confirms.
        final HistoryLivingChild.ResultBean.DataBean dataBean = mDataBeanList.get(position);
        String history_id = dataBean.getHistory_id();
        // Single delete sends this record's history_id with type -1. Delete-all instead sends an
        // empty id with delType.
        HttpRequests.getInstance().requestHistoryClear(history_id, -1, new RequestCallBack<String>() {
            @Override
            public void requestObj(String obj) {
                // The reply is a JSON string. The code "200" means success, and any other code
                // shows the server's message.
                JSONObject jsonObject = JSON.parseObject(obj);
                String code = jsonObject.getString("code");
                String message = jsonObject.getString("message");
                if (code.equals("200")) {
                    mToast.showShortToast("删除成功");
                    // Removal is by object rather than by position, and notifyDataSetChanged then
                    // redraws the whole list.
                    mDataBeanList.remove(dataBean);
                    mHistoryAdapter.notifyDataSetChanged();
                } else {
                    mToast.showShortToast(message);
                }
            }

            @Override
            public void requestFail(String info) {

            }
        });
    }

    /**
     * 删除所有
     */
    private void delAllLiving() {
        // On success the whole local list is cleared, not just the rows of one type.
        HttpRequests.getInstance().requestHistoryClear("", delType, new RequestCallBack<String>() {
            @Override
            public void requestObj(String obj) {
                JSONObject jsonObject = JSON.parseObject(obj);
                String code = jsonObject.getString("code");
                String message = jsonObject.getString("message");
                if (code.equals("200")) {
                    mToast.showShortToast("删除成功");
                    mDataBeanList.clear();
                    mHistoryAdapter.notifyDataSetChanged();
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
