/*
 * Shows the user's video watch history as a paged list, with pull-to-refresh, load-more on scroll,
 * tap to play, long-press delete of one entry and delete-all behind a confirmation dialog.
 * initVideoData requests page pageNum and appends the result to mDataBeanVideoList, which the
 * adapter renders, then switches between the list and the empty layout. Refresh resets paging and
 * clears the list before requesting, while the scroll listener steps pageNum forward only when no
 * request is pending and totalPage allows. A tap fetches course detail to get a file id before
 * opening the player, and deletes edit the same list after the server confirms.
 */
package com.talbefen.lessononline.core.mine.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.adapter.CommonAdapter;
import com.talbefen.lessononline.adapter.CommonViewHolder;
import com.talbefen.lessononline.base.BaseFragment;
import com.talbefen.lessononline.core.play.MediaPlayActivity;
import com.talbefen.lessononline.entity.CourseDetail;
import com.talbefen.lessononline.entity.HistoryVideo;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;
import com.talbefen.lessononline.utils.CommonDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryVideoFragment extends BaseFragment {

    @BindView(R.id.common_swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.common_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_empty_data)
    LinearLayout mLl_empty_data;

    /**
     * Built in initRecyclerView over mDataBeanVideoList; every list change below is followed by
     * notifyDataSetChanged on it.
     */
    private CommonAdapter mHistoryAdapter;

    /**
     * pageNum is the 1-based page last requested, stepped back when a load-more request fails. totalPage comes from the latest successful
     * response and starts at 1, so load-more waits for a response.
     */
    private int pageNum = 1,totalPage = 1;
    /**
     * True from the start of initVideoData until either callback runs, so the scroll listener
     * cannot start a second page request while one is pending.
     */
    private boolean mLoading;

    /**
     * Accumulates every loaded page in order; refresh and delete-all empty it, single delete
     * removes one entry.
     */
    private List<HistoryVideo.ResultBean.DataBean> mDataBeanVideoList = new ArrayList<>();

    private Handler mHandler = new Handler();

    /**
     * Only opens the dialog; nothing is deleted unless its yes button is pressed.
     */
    public void confirmDeleteAll() {
        delDialog();
    }

    @Override
    protected View createView(LayoutInflater layout, ViewGroup container, Bundle savedInstanceState) {
        return layout.inflate(R.layout.video_history_list_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come first because initVideoData's callback calls notifyDataSetChanged on
        // mHistoryAdapter, which is created in initRecyclerView.
        initRecyclerView();
        initVideoData();
    }

    private void initRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setNestedScrollingEnabled(false);

        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        mRecyclerView.setOnScrollListener(onLoadMoreListener);

        mHistoryAdapter = new CommonAdapter<HistoryVideo.ResultBean.DataBean>(getContext(), R.layout.item_history_list_layout, mDataBeanVideoList);
        mHistoryAdapter.setItemDataListener(new CommonAdapter.ItemDataListener<HistoryVideo.ResultBean.DataBean>() {
            @Override
            public void setItemData(CommonViewHolder holder, HistoryVideo.ResultBean.DataBean dataBean) {
                ImageView iv= (ImageView) holder.getView(R.id.pic);
                TextView name= (TextView) holder.getView(R.id.title);
                TextView time= (TextView) holder.getView(R.id.time);
                // The image is loaded into the row's ImageView by URL through Glide using the
                // fragment's mContext.
                Glide.with(mContext)
                        .load(dataBean.getImgURL())
                        .into(iv);
                name.setText(dataBean.getName());
                time.setText(dataBean.getNearTime());
            }
        });

        mHistoryAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {
                // Only the entry's pid is used, to look up course detail before playback.
                HistoryVideo.ResultBean.DataBean dataBean = mDataBeanVideoList.get(position);
                initVideoId(dataBean.getPid());
            }

            @Override
            public void setOnItemLongClickListener(View view, int position) {
                // Long press deletes straight away, without the confirmation dialog that
                // delete-all uses.
                delSingleVideo(position);
            }
        });

        mRecyclerView.setAdapter(mHistoryAdapter);
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Resetting to page 1 and clearing the list first makes the reply replace the old rows
            // instead of being appended after them.
            pageNum = 1;
            mDataBeanVideoList.clear();
            mHistoryAdapter.notifyDataSetChanged();
            initVideoData();
        }
    };

    // Loads the next page once scrolling stops on the last item
    RecyclerView.OnScrollListener onLoadMoreListener = new RecyclerView.OnScrollListener() {
        int lastVisibleItem;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // lastVisibleItem comes from onScrolled; with 20 rows and index 19 visible, 19 + 1 ==
            // 20 so the end has been reached.
            boolean isLastItem = (lastVisibleItem + 1) == mHistoryAdapter.getItemCount();
            if (newState == RecyclerView.SCROLL_STATE_IDLE && isLastItem && !mLoading) {
                // With pageNum 2 and totalPage 3, page 3 is requested; with pageNum 3 only the
                // toast is shown.
                if (pageNum < totalPage){
                    pageNum+=1;
                    initVideoData();
                }else {
                    mToast.showShortToastBottom("暂无更多数据!");
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // The cast holds because initRecyclerView installs a LinearLayoutManager.
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        }
    };

    private void initVideoData() {
        mLoading = true;
        HttpRequests.getInstance().requestHistoryVideo(pageNum, new RequestCallBack<HistoryVideo>() {
            @Override
            public void requestObj(HistoryVideo obj) {
                mLoading = false;
                // The code is compared as a string; on success totalPage is updated and the page's
                // rows are appended, never replacing earlier pages.
                if (obj.getCode().equals("200")) {
                    HistoryVideo.ResultBean resultBean = obj.getResult();
                    totalPage = resultBean.getTotal_page();
                    List<HistoryVideo.ResultBean.DataBean> dataBeanList = resultBean.getData();
                    mDataBeanVideoList.addAll(dataBeanList);
                } else {
                    // Steps back so the next scroll to the end retries the same page, e.g. a
                    // failed page 3 leaves pageNum at 2.
                    if (pageNum > 1) pageNum--;
                    mToast.showShortToastBottom(obj.getMessage());
                }

                // Decided on the whole accumulated list, so a failed later page still leaves
                // earlier rows visible, while a failed first page shows the empty layout.
                if (mDataBeanVideoList.isEmpty()) {
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    mLl_empty_data.setVisibility(View.VISIBLE);
                } else {
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    mLl_empty_data.setVisibility(View.GONE);
                }
                // Stops the refresh spinner whatever the outcome.
                mSwipeRefreshLayout.setRefreshing(false);
                mHistoryAdapter.notifyDataSetChanged();
            }

            @Override
            public void requestFail(String info) {
                mLoading = false;
                // A failed request steps pageNum back just as a non-200 reply does, but leaves the
                // list and visibility unchanged.
                if (pageNum > 1) {
                    pageNum -= 1;
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void initVideoId(final String pid) {
        HttpRequests.getInstance().requestCourseDetail(pid, new RequestCallBack<CourseDetail.ResultBean>() {
            @Override
            public void requestObj(CourseDetail.ResultBean obj) {
                // If the fragment is no longer attached when the reply arrives, nothing is
                // started.
                if (getActivity() == null) return;
                Intent intent = new Intent(getContext(), MediaPlayActivity.class);
                // With CLEAR_TOP, a MediaPlayActivity already in the task is brought forward and
                // the activities above it are closed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The player receives the history pid, the fileid from course detail and playType
                // 1.
                Bundle bundle = new Bundle();
                bundle.putString("pid", pid);
                bundle.putString("fileid",obj.getFileid());
                bundle.putInt("playType",1);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void requestFail(String info) {
                mToast.showShortToastBottom(info);
            }
        });
    }

    private void delDialog() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_del_videos, null);
        TextView tv_del_title = (TextView) inflate.findViewById(R.id.tv_del_title);
        TextView tv_del_content = (TextView) inflate.findViewById(R.id.tv_del_content);
        // Only the content line is shown, the title is hidden.
        tv_del_title.setVisibility(View.GONE);
        tv_del_content.setText("是否删除所有视频记录");
        inflate.findViewById(R.id.tv_dialog_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons close the dialog through the same CommonDialogUtils instance that
                // created it.
                CommonDialogUtils.getInstance().exitDialog();
            }
        });

        inflate.findViewById(R.id.tv_dialog_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is asynchronous, so the dialog closes at once and the list
                // updates later in the callback.
                delAllVideos();
                CommonDialogUtils.getInstance().exitDialog();
            }
        });
        // Casting mContext to Activity requires the fragment to be hosted by an Activity.
        CommonDialogUtils.getInstance().createDialog((Activity) mContext, inflate, Gravity.CENTER, 0.8, 0.0);
    }

    /**
     * position is the index at long-press time; the entry found there is removed after the server
     * replies.
     */
    private void delSingleVideo(final int position){
        // The entry is captured now and later removed with remove(Object), so the entry removed is
        // the one pressed even if indices shift before the reply.
        final HistoryVideo.ResultBean.DataBean dataBean = mDataBeanVideoList.get(position);
        String history_id = dataBean.getHistory_id();
        // A single entry is cleared by its history_id with -1 as the second argument; delAllVideos
        // passes an empty id and 1.
        HttpRequests.getInstance().requestHistoryClear(history_id, -1, new RequestCallBack<String>() {
            @Override
            public void requestObj(String obj) {
                // The reply is a raw JSON string; its code is compared as a string to 200 and its
                // message is shown when it differs.
                JSONObject jsonObject = JSON.parseObject(obj);
                String code = jsonObject.getString("code");
                String message = jsonObject.getString("message"); if (code.equals("200")) {
                    mToast.showShortToast("删除成功");
                    // The empty layout's visibility is not updated here; it changes only in
                    // initVideoData and delAllVideos.
                    mDataBeanVideoList.remove(dataBean);mHistoryAdapter.notifyDataSetChanged();
                } else {
                    mToast.showShortToast(message);
                }
            }

            @Override
            public void requestFail(String info) {
                mToast.showShortToastBottom(info);
            }
        });
    }

    private void delAllVideos(){
        // An empty id with 1 clears the whole history, in contrast to the per-entry call in
        // delSingleVideo.
        HttpRequests.getInstance().requestHistoryClear("", 1, new RequestCallBack<String>() {
            @Override
            public void requestObj(String obj) {
                JSONObject jsonObject = JSON.parseObject(obj);
                String code = jsonObject.getString("code");
                String message = jsonObject.getString("message"); if (code.equals("200")) {
                    mToast.showShortToast("删除成功");
                    // Paging restarts at page 1 after clearing.
                    pageNum = 1;
                    // Resetting totalPage to 1 makes load-more show the no-more-data toast until a
                    // new response sets it again.
                    totalPage = 1;
                    mDataBeanVideoList.clear();mHistoryAdapter.notifyDataSetChanged();
                    // The empty layout is shown directly because the list was just emptied.
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    mLl_empty_data.setVisibility(View.VISIBLE);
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
