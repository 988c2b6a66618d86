/*
 * Shows the user's collected live courses as a paged, pull-to-refresh list. onViewCreated
 * registers for EventBus, builds the adapter over mDataBeanList and loads page 1. Pull-to-refresh
 * and the collection on/off events reset to page 1, clear the list and reload. Stopping the scroll
 * on the last row loads the next page until totalPage is reached. Each request carries a sequence
 * number so replies from superseded requests are dropped. Tapping a row fetches the course detail
 * and then opens the player.
 */
package com.talbefen.lessononline.core.mine.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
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
import com.talbefen.lessononline.entity.CollectionLive;
import com.talbefen.lessononline.entity.CourseDetail;
import com.talbefen.lessononline.entity.MessageEvent;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的- 我收藏的直播
 */

public class CollectionLiveFragment extends BaseFragment {
    /**
     * These three views are assigned by CollectionLiveFragment_ViewBinding and cleared again on
     * unbind.
     */
    @BindView(R.id.common_swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.common_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_empty_data)
    LinearLayout mLl_empty_data;

    private CommonAdapter mCollectionLiveAdapter;

    private int pageNum = 1; // 当前加载第一页
    private int totalPage = 1; // 默认不能小于1
    /**
     * Incremented for each request, and each callback compares it with the value it captured. For
     * example, if page 2 is requested with seq 3 and a refresh then issues seq 4, the late page-2
     * reply sees 3 != 4 and is ignored.
     */
    private int requestSeq;
    /**
     * Blocks load-more while a request is pending. Only a callback that passes the sequence check
     * clears it, so a dropped stale reply leaves it set until the newest request answers.
     */
    private boolean isLoading;
    /**
     * The adapter shares this list, so every change is made here and followed by
     * notifyDataSetChanged.
     */
    private List<CollectionLive.ResultBean.DataBean> mDataBeanList = new ArrayList<>();
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_live_collection_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration is paired with unregister in onDestroyView, so events only arrive while the
        // views they touch exist.
        EventBus.getDefault().register(this);
        initRecyclerView();
        initCollectionData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Both collection events do the same reset as pull-to-refresh, so a course collected or
        // removed elsewhere is reflected by reloading from page 1.
        if (event.what == MessageEvent.COLLECTION_ON){
            pageNum = 1;
            // The list is cleared and the adapter told before reloading, so no stale rows are
            // shown and new results are not appended after old ones.
            mDataBeanList.clear();
            mCollectionLiveAdapter.notifyDataSetChanged();
            initCollectionData();
        }else if (event.what == MessageEvent.COLLECTION_OFF){
            pageNum = 1;
            mDataBeanList.clear();
            mCollectionLiveAdapter.notifyDataSetChanged();
            initCollectionData();
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setNestedScrollingEnabled(false);
        // Pull-to-refresh and scroll-based paging are both wired here; their listeners share
        // pageNum, isLoading and mDataBeanList with initCollectionData.
        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        mRecyclerView.setOnScrollListener(onLoadMoreListener);

        mCollectionLiveAdapter = new CommonAdapter<CollectionLive.ResultBean.DataBean>(getContext(),
                R.layout.item_video_live_tab_list_layout, mDataBeanList);

        mCollectionLiveAdapter.setItemDataListener(new CommonAdapter.ItemDataListener<CollectionLive.ResultBean.DataBean>() {
            @Override
            public void setItemData(CommonViewHolder holder, CollectionLive.ResultBean.DataBean dataBean) {
                ImageView iv = holder.getView(R.id.pic);
                ImageView is_org = holder.getView(R.id.is_org);
                TextView title = holder.getView(R.id.title);
                TextView count = holder.getView(R.id.count);
                TextView time = holder.getView(R.id.time);
                TextView old_price = holder.getView(R.id.old_price);
                TextView currrent_price = holder.getView(R.id.current_price);
                TextView lesson_hour = holder.getView(R.id.lesson_hour);
                TextView remove = holder.getView(R.id.remove);
                Glide.with(getContext())
                        .load(dataBean.getPImgURL())
                        .into(iv);
                // Only the exact string "1" shows the badge; any other value hides it, which
                // matters for recycled rows.
                if (dataBean.getIsOrganization().equals("1")) {
                    is_org.setVisibility(View.VISIBLE);
                } else {
                    is_org.setVisibility(View.GONE);
                }
                count.setText(dataBean.getSignUpNum());
                title.setText(dataBean.getPName());
                time.setText(dataBean.getOpenSaleTime());
                String currentPrice = dataBean.getCurrentPrice();
                String oldPrice = dataBean.getOldPrice();
                old_price.setText(oldPrice);
                old_price.setVisibility(View.VISIBLE);
                old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                currrent_price.setText("折后价：" + currentPrice);
                // The view's original text colors are stored in a tag the first time it is bound,
                // then restored on every bind, so a recycled row that was turned green for a free
                // course gets its normal color back.
                if (currrent_price.getTag(R.id.current_price) == null) {
                    currrent_price.setTag(R.id.current_price, currrent_price.getTextColors());
                }
                currrent_price.setTextColor((ColorStateList) currrent_price.getTag(R.id.current_price));
                // When both prices are equal, the struck-through old price is hidden and the
                // current price is shown without the prefix.
                if (oldPrice.equals(currentPrice)) {
                    old_price.setVisibility(View.GONE);
                    currrent_price.setText(currentPrice);
                }
                // A current price of "0.00" shows the free label in green; the old price stays
                // visible and struck through unless it is also "0.00".
                if (currentPrice.equals("0.00")) {
                    if ("0.00".equals(oldPrice)) {
                        old_price.setVisibility(View.GONE);
                    }
                    currrent_price.setText("免费");
                    currrent_price.setTextColor(Color.parseColor("#66cc66"));
                }
            }
        });

        mCollectionLiveAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {
                // The position given by the adapter indexes the shared list directly, so it must
                // match mDataBeanList's order.
                final CollectionLive.ResultBean.DataBean dataBean = mDataBeanList.get(position);
                String pType = dataBean.getPType();
                final String pid = dataBean.getPid();
                // pType "3" or "4" opens the player with playType 2, and "2" with playType 1; any
                // other type does nothing on tap.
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
        mRecyclerView.setAdapter(mCollectionLiveAdapter);
    }

    private void initCollectionData() {
        // The sequence number is captured before the call so the callbacks can tell whether a
        // newer request has replaced this one.
        final int seq = ++requestSeq;
        isLoading = true;
        HttpRequests.getInstance().requestCollectionLives(pageNum, new RequestCallBack<CollectionLive>() {
            @Override
            public void requestObj(CollectionLive obj) {
                // Replies for superseded requests, or arriving after the fragment's view is gone,
                // return at once without touching any view.
                if (seq != requestSeq || getView() == null) {
                    return;
                }
                isLoading = false;
                String code = obj.getCode();
                String message = obj.getMessage();
                if (code.equals("200")) {
                    CollectionLive.ResultBean resultBean = obj.getResult();
                    // totalPage is replaced on every success, and the page's items are appended,
                    // so pages build up in request order.
                    totalPage = resultBean.getTotal_page();
                    List<CollectionLive.ResultBean.DataBean> dataBeanList = resultBean.getData();
                    mDataBeanList.addAll(dataBeanList);
                } else {
                    // On an error code the page number steps back so the next load-more asks for
                    // the same page again, e.g. a failed page 3 leaves pageNum 2 and the next
                    // scroll requests 3.
                    if (pageNum > 1) pageNum--;
                    mToast.showShortToastBottom(message);
                }
                // Checked after both branches, so a first page that fails or returns nothing shows
                // the empty layout instead of a blank list.
                if (mDataBeanList.isEmpty()) {
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    mLl_empty_data.setVisibility(View.VISIBLE);
                } else {
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    mLl_empty_data.setVisibility(View.GONE);
                }
                mSwipeRefreshLayout.setRefreshing(false);
                mCollectionLiveAdapter.notifyDataSetChanged();
            }

            @Override
            public void requestFail(String info) {
                if (seq != requestSeq || getView() == null) {
                    return;
                }
                isLoading = false;
                // A network failure stops the spinner and steps pageNum back so the page is
                // requested again; the list and the view visibility keep their previous state.
                if (pageNum > 1) {
                    pageNum--;
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 下拉刷新
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Refresh restarts at page 1; clearing first keeps the refreshed results from being
            // appended to the old ones.
            pageNum = 1;
            mDataBeanList.clear();
            mCollectionLiveAdapter.notifyDataSetChanged();
            initCollectionData();
        }
    };

    /**
     * recyclerView 滑动监听
     */
    RecyclerView.OnScrollListener onLoadMoreListener = new RecyclerView.OnScrollListener() {
        // Updated in onScrolled and read when scrolling stops, because the idle-state callback has
        // no position of its own.
        int lastVisibleItem;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // True when the last visible index is the final row, e.g. 10 rows with last visible
            // index 9 gives 9 + 1 == 10.
            boolean isLastItem = lastVisibleItem + 1 == mCollectionLiveAdapter.getItemCount();
            if (newState == RecyclerView.SCROLL_STATE_IDLE && isLastItem && !isLoading) {
                // Another page is requested only while pages remain; otherwise a "no more data"
                // toast is shown each time the list settles at its end.
                if (pageNum < totalPage) {
                    pageNum ++;
                    initCollectionData();
                } else {
                    mToast.showShortToastBottom("暂无更多数据!");
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // 得到最后一项的索引
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        }
    };

    /**
     * 播放视频
     */
    private void initVideoId(final String pid, final int playType) {
        HttpRequests.getInstance().requestCourseDetail(pid, new RequestCallBack<CourseDetail.ResultBean>() {
            @Override
            public void requestObj(CourseDetail.ResultBean obj) {
                // The detail can arrive after the fragment has left its activity, and starting an
                // activity then would fail, so the reply is dropped.
                if (getActivity() == null) return;
                // 点击跳转播放页面
                Intent intent = new Intent(getContext(), MediaPlayActivity.class);
                // If the player is already in the task, the activities above it are cleared so it
                // comes to the front instead of stacking.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                // The player receives the course id, the fileid from the detail response, the
                // playType chosen from pType, and isHideBottom set to false.
                bundle.putString("pid", pid);
                String fileid = obj.getFileid();
                bundle.putString("fileid", fileid);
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration from onViewCreated so events stop reaching a fragment whose
        // views are gone.
        EventBus.getDefault().unregister(this);
    }
}
