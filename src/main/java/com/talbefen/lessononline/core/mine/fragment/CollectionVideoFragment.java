/*
 * Shows the user's collected videos as a paged, pull-to-refresh list and opens the player when an
 * item is tapped. Each load calls initCollectionData for the current pageNum and appends the
 * returned page to mDataBeanList. The adapter renders that same list. Refresh and the collection
 * events from EventBus restart from page 1, while scrolling to the end asks for the next page. A
 * sequence counter lets only the newest request's callback change any state. EventBus registration
 * in onViewCreated is paired with unregistration in onDestroyView.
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
import android.text.TextUtils;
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
import com.talbefen.lessononline.entity.CollectionVideo;
import com.talbefen.lessononline.entity.CourseDetail;
import com.talbefen.lessononline.entity.MessageEvent;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectionVideoFragment extends BaseFragment {

    @BindView(R.id.common_swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.common_recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.ll_empty_data)
    LinearLayout mLl_empty_data;

    /**
     * One-based page to request; it is moved forward by load-more, reset to 1 by a reload and
     * moved back when a page fails.
     */
    private int pageNum = 1;
    /**
     * Page count from the last successful response, which load-more compares against; it stays 1
     * until a page arrives.
     */
    private int totalPage = 1;
    /**
     * Raised once per request. Each callback compares its captured value with this, so a page-2
     * response that arrives after a refresh has started page 1 is dropped.
     */
    private int requestSeq;
    /**
     * Set when a request starts and cleared by the newest request's callback; load-more will not
     * fire a second request while it is true.
     */
    private boolean isLoading;

    private CommonAdapter mCollectionVideoAdapter;
    /**
     * The adapter holds this list itself, so every change here must be followed by
     * notifyDataSetChanged before the next layout.
     */
    private List<CollectionVideo.ResultBean.DataBean> mDataBeanList = new ArrayList<>();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_live_collection_layout, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered before the first load so that a collection change made while the page loads
        // still triggers a reload.
        EventBus.getDefault().register(this);

        initRecyclerView();
        initCollectionData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Both events do the same full reload. The list is cleared before the request because a
        // successful response appends with addAll, which would otherwise duplicate rows.
        if (event.what == MessageEvent.COLLECTION_ON) {
            pageNum = 1;
            mDataBeanList.clear();
            mCollectionVideoAdapter.notifyDataSetChanged();
            initCollectionData();
        } else if (event.what == MessageEvent.COLLECTION_OFF) {
            pageNum = 1;
            mDataBeanList.clear();
            mCollectionVideoAdapter.notifyDataSetChanged();
            initCollectionData();
        }
    }

    private void initRecyclerView() {
        final LinearLayoutManager llm = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setNestedScrollingEnabled(false);

        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        // setOnScrollListener replaces any earlier scroll listener rather than adding one.
        mRecyclerView.setOnScrollListener(onLoadMoreListener);


        // Binding, click handling and item count all read mDataBeanList by reference.
        mCollectionVideoAdapter = new CommonAdapter<CollectionVideo.ResultBean.DataBean>(getContext(), R.layout.item_video_live_tab_list_layout, mDataBeanList);
        mCollectionVideoAdapter.setItemDataListener(new CommonAdapter.ItemDataListener<CollectionVideo.ResultBean.DataBean>() {
            @Override
            public void setItemData(CommonViewHolder holder, CollectionVideo.ResultBean.DataBean dataBean) {
                ImageView iv = (ImageView) holder.getView(R.id.pic);
                ImageView is_org = (ImageView) holder.getView(R.id.is_org);
                TextView title = (TextView) holder.getView(R.id.title);
                TextView count = (TextView) holder.getView(R.id.count);
                TextView time = (TextView) holder.getView(R.id.time);
                TextView old_price = (TextView) holder.getView(R.id.old_price);
                TextView currrent_price = (TextView) holder.getView(R.id.current_price);
                TextView lesson_hour = (TextView) holder.getView(R.id.lesson_hour);
                TextView view = (TextView) holder.getView(R.id.remove);

                Glide.with(getContext()).load(dataBean.getPImgURL()).into(iv);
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
                // Visibility is reset to VISIBLE on every bind because a recycled row may have
                // hidden it for an earlier item.
                old_price.setVisibility(View.VISIBLE);
                old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                currrent_price.setText("折后价：" + currentPrice);
                // The first bind of a row stores the view's original text colors under this tag.
                // Every bind then restores them, so a row that was recycled from a free item does
                // not keep the green color.
                if (currrent_price.getTag(R.id.current_price) == null) {
                    currrent_price.setTag(R.id.current_price, currrent_price.getTextColors());
                }
                currrent_price.setTextColor((ColorStateList) currrent_price.getTag(R.id.current_price));
                // Worked cases: old "99.00" with current "59.00" shows the struck-through old
                // price and "折后价：59.00". Old "59.00" with current "59.00" hides the old price and
                // shows "59.00". Current "0.00" shows "免费" in green, and the old price is hidden
                // only if it is also "0.00".
                if (oldPrice.equals(currentPrice)) {
                    old_price.setVisibility(View.GONE);
                    currrent_price.setText(currentPrice);
                }

                if (currentPrice.equals("0.00")) {
                    if ("0.00".equals(oldPrice)) {
                        old_price.setVisibility(View.GONE);
                    }
                    currrent_price.setText("免费");
                    currrent_price.setTextColor(Color.parseColor("#66cc66"));
                }

                // A null or empty amount is shown as "0课时" rather than a bare suffix.
                if (TextUtils.isEmpty(dataBean.getSonClassAmount())) {
                    lesson_hour.setText("0课时");
                } else {
                    lesson_hour.setText(dataBean.getSonClassAmount() + "课时");
                }

            }
        });
        mCollectionVideoAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {
                // Position indexes the shared list directly, which matches the adapter because
                // both use the same list.
                CollectionVideo.ResultBean.DataBean dataBean = mDataBeanList.get(position);
                String pType = dataBean.getPType();
                String pid = dataBean.getPid();
                // Type "3" or "4" opens the player with playType 2 and type "2" opens it with
                // playType 1. Any other type does nothing on tap.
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

        mRecyclerView.setAdapter(mCollectionVideoAdapter);

    }

    private void initCollectionData() {
        // The value is captured per request so that the callbacks below can tell whether a newer
        // request has started since.
        final int seq = ++requestSeq;
        isLoading = true;
        HttpRequests.getInstance().requestCollectionVideos(pageNum, new RequestCallBack<CollectionVideo>() {
            @Override
            public void requestObj(CollectionVideo obj) {
                // Drops stale responses, and also drops responses after the view is gone, because
                // the code below touches the bound views.
                if (seq != requestSeq || getView() == null) {
                    return;
                }
                isLoading = false;
                String code = obj.getCode();
                String message = obj.getMessage();
                if (code.equals("200")) {
                    CollectionVideo.ResultBean resultBean = obj.getResult();
                    // totalPage and the list change only for code "200". Other codes give a next
                    // page back and show the server message.
                    totalPage = resultBean.getTotal_page();
                    List<CollectionVideo.ResultBean.DataBean> dataBeanList = resultBean.getData();
                    mDataBeanList.addAll(dataBeanList);
                } else {
                    // Steps back so the next scroll to the end requests the same page again; page
                    // 1 never goes below 1.
                    if (pageNum > 1) pageNum--;
                    mToast.showShortToastBottom(message);
                }

                // After a refresh that returns no items, the list hides and the empty-data layout
                // shows. Any item brings the list back.
                if (mDataBeanList.isEmpty()) {
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    mLl_empty_data.setVisibility(View.VISIBLE);
                } else {
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    mLl_empty_data.setVisibility(View.GONE);
                }
                // Stops the pull-to-refresh spinner whether the page succeeded or returned an
                // error code.
                mSwipeRefreshLayout.setRefreshing(false);

                mCollectionVideoAdapter.notifyDataSetChanged();

            }

            @Override
            public void requestFail(String info) {
                if (seq != requestSeq || getView() == null) {
                    return;
                }
                isLoading = false;
                // A failed request leaves the list and visibility untouched, steps pageNum back so
                // a failed load-more page is requested again, and stops the spinner.
                if (pageNum > 1) {
                    pageNum--;
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            pageNum = 1;
            mDataBeanList.clear();
            mCollectionVideoAdapter.notifyDataSetChanged();
            initCollectionData();
        }
    };

    RecyclerView.OnScrollListener onLoadMoreListener = new RecyclerView.OnScrollListener() {

        int lastVisibleItem;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Example: with 20 rows and last visible index 19, 19 + 1 == 20, so the end has been
            // reached.
            boolean isLastItem = lastVisibleItem + 1 == mCollectionVideoAdapter.getItemCount();
            if (newState == RecyclerView.SCROLL_STATE_IDLE && isLastItem && !isLoading) {
                // With totalPage 3, pageNum 2 loads page 3, and pageNum 3 shows the no-more-data
                // toast instead.
                if (pageNum < totalPage) {
                    pageNum++;
                    initCollectionData();
                } else {
                    mToast.showShortToastBottom("暂无更多数据!");
                }
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Updated on every scroll so that onScrollStateChanged sees the position reached when
            // scrolling stops.
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        }
    };


    /**
     * Fetches the course detail for pid to get its fileid, then starts MediaPlayActivity with pid,
     * fileid, playType and isHideBottom set to false. The getActivity check skips the start if the
     * fragment has detached before the response arrives.
     */
    private void initVideoId(final String pid, final int playType) {
        HttpRequests.getInstance().requestCourseDetail(pid, new RequestCallBack<CourseDetail.ResultBean>() {
            @Override
            public void requestObj(CourseDetail.ResultBean obj) {
                if (getActivity() == null) return;
                Intent intent = new Intent(getContext(), MediaPlayActivity.class);
                // CLEAR_TOP makes an existing player instance in the task, and everything above
                // it, be cleared instead of stacking a new one on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putString("pid", pid);
                bundle.putString("fileid", obj.getFileid());
                bundle.putInt("playType", playType);
                bundle.putBoolean("isHideBottom",false);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void requestFail(String info) {
                // A failed detail request shows the failure text and opens nothing.
                mToast.showShortToastBottom(info);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the registration in onViewCreated, so events stop once the
        // views that onMessageEvent touches are gone.
        EventBus.getDefault().unregister(this);
    }

}
