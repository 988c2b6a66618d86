/*
 * Shows the user's custom lessons as a paged list that grows as the user scrolls. onViewCreated
 * builds the RecyclerView and its adapter over mDataBeanList, then requests page 1. Each
 * successful response appends its rows to that list, records the server's page count and refreshes
 * the adapter. Pull-to-refresh resets to page 1 and clears the list, and an idle scroll onto the
 * last row asks for the next page. The listeners and the request callbacks share mLoading, pageNum
 * and totalPage to block overlapping loads and to step back a page when a load fails.
 */
package com.talbefen.lessononline.core.mine.fragment;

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
import com.talbefen.lessononline.entity.MyLessonsDing;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;
import com.talbefen.lessononline.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MyLessonsDingzhiFragment extends BaseFragment {
	@BindView(R.id.common_swiperefreshlayout)
	SwipeRefreshLayout mSwipeRefreshLayout;
	@BindView(R.id.common_recyclerview)
	RecyclerView mRecyclerView;
	@BindView(R.id.ll_empty_data)
	LinearLayout mLl_empty_data;
	/**
	 * 1-based page to request next; it is raised before a load-more request and lowered again if
	 * that request fails.
	 */
	private int pageNum = 1;
	/**
	 * Page count from the last successful response; starting at 1 means no load-more is tried
	 * before the first reply arrives.
	 */
	private int totalPage = 1;
	/**
	 * True from the start of initDingData until either callback runs; the scroll listener starts
	 * no load while it is set.
	 */
	private boolean mLoading;
	private CommonAdapter mMyLessonsDingAdapter;
	/**
	 * Rows shown by the adapter; this same list object is cleared on refresh and appended to by
	 * each page, each time followed by notifyDataSetChanged.
	 */
	private List<MyLessonsDing.ResultBean.DataBean> mDataBeanList = new ArrayList<>();

	@Override
	protected View createView(LayoutInflater layout, ViewGroup container, Bundle savedInstanceState) {
		return layout.inflate(R.layout.fragment_my_lesson_living, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The adapter must exist before initDingData, because the request callback calls
		// notifyDataSetChanged on it.
		initRecyclerView();
		initDingData();
	}

	private void initRecyclerView() {
		LinearLayoutManager llm = new LinearLayoutManager(getContext());
		mRecyclerView.setLayoutManager(llm);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.setNestedScrollingEnabled(false);
		// 下拉加载监听
		mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
		// 上滑加载更多监听
		mRecyclerView.setOnScrollListener(onLoadMoreListener);
		mMyLessonsDingAdapter = new CommonAdapter<>(getContext(), R.layout.layout_adapter_my_lessons_ding,mDataBeanList);
		mMyLessonsDingAdapter.setItemDataListener(new CommonAdapter.ItemDataListener<MyLessonsDing.ResultBean.DataBean>() {
			@Override
			public void setItemData(CommonViewHolder holder, final MyLessonsDing.ResultBean.DataBean dataBean) {
				ImageView mIv_ding_avatar = (ImageView) holder.getView(R.id.iv_ding_avatar);
				ImageView mIv_ding_vip = (ImageView) holder.getView(R.id.iv_ding_vip);
				TextView mTv_ding_classify = (TextView) holder.getView(R.id.tv_ding_classify);
				TextView mTv_ding_time = (TextView) holder.getView(R.id.tv_ding_time);
				TextView mTv_ding_name = (TextView) holder.getView(R.id.tv_ding_name);
				TextView mTv_ding_start = (TextView) holder.getView(R.id.tv_ding_start);
				Glide.with(mContext).load(dataBean.getImg()).into(mIv_ding_avatar);
				mTv_ding_classify.setText(dataBean.getCatename());
				mTv_ding_time.setText(dataBean.getTime());
				mTv_ding_name.setText(dataBean.getName());
				String canliveb = dataBean.getCanliveb();
				// The VIP badge is shown only when isvip is exactly "1"; both branches set
				// visibility so a recycled row does not keep the previous item's badge.
				if (dataBean.getIsvip().equals("1")){
					mIv_ding_vip.setVisibility(View.VISIBLE);
				}else {
					mIv_ding_vip.setVisibility(View.GONE);
				}
				// canliveb is captured for each bound row; a tap shows the no-live toast only when
				// it is not "1", and does nothing otherwise.
				mTv_ding_start.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!canliveb.equals("1")){
							ToastUtils.getInstance().showShortToastBottom("暂无直播");
						}
					}
				});
			}
		});
		// set item click listener
		mMyLessonsDingAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
			@Override
			public void setOnItemClickListener(View view, int position) {
				MyLessonsDing.ResultBean.DataBean bean = mDataBeanList.get(position);
			}

			@Override
			public void setOnItemLongClickListener(View view, int position) {

			}
		});

		mRecyclerView.setAdapter(mMyLessonsDingAdapter);
	}

	// 下拉刷新监听
	SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Reset to page 1 and empty the list first, so the reloaded first page replaces the
			// old rows rather than joining them.
			pageNum = 1;
			mDataBeanList.clear();
			mMyLessonsDingAdapter.notifyDataSetChanged();
			initDingData();
		}
	};
	// 上滑加载更多
	RecyclerView.OnScrollListener onLoadMoreListener = new RecyclerView.OnScrollListener() {
		int lastVisibleItem;

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);

			// 最后一个可见的位置等于 总数-1 即已滑到底部
			boolean isLastItem = lastVisibleItem + 1 == mMyLessonsDingAdapter.getItemCount();
			// A load starts only once scrolling stops, the last row is on screen and no request is
			// pending. For example, with 10 rows and lastVisibleItem 9, 9 + 1 == 10 counts as the
			// bottom.
			if (newState == RecyclerView.SCROLL_STATE_IDLE && isLastItem && !mLoading) {
				// At pageNum 2 of totalPage 3 this requests page 3; at 3 of 3 it shows the
				// no-more-data toast instead.
				if (pageNum < totalPage) {
					pageNum = pageNum + 1;
					initDingData();
				} else {
					mToast.showShortToastBottom("暂无更多数据!");
					return;
				}
			}
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
			// Updated on every scroll step, so onScrollStateChanged has the latest value when
			// scrolling settles.
			lastVisibleItem = layoutManager.findLastVisibleItemPosition();
		}
	};

	/**
	 * 加载定制课程数据
	 */
	private void initDingData() {
		// Set before the request so a scroll that settles while it is in flight does not start a
		// second one.
		mLoading = true;
		HttpRequests.getInstance().requestMyLessonsDing(pageNum, new RequestCallBack<MyLessonsDing>() {
			@Override
			public void requestObj(MyLessonsDing obj) {
				mLoading = false;
				String code = obj.getCode();
				obj.getMessage();
				// Only code "200" counts as success. Any other code rolls pageNum back one, never
				// below 1, so the next bottom scroll retries the same page; for example, a
				// rejected page 3 leaves pageNum at 2.
				if (code.equals("200")) {
					MyLessonsDing.ResultBean resultBean = obj.getResult();
					totalPage = resultBean.getTotal_page();
					List<MyLessonsDing.ResultBean.DataBean> dataBeanList = resultBean.getData();
					mDataBeanList.addAll(dataBeanList);
				} else {
					if (pageNum > 1) {
						pageNum = pageNum - 1;
					}
					mToast.showShortToastBottom(obj.getMessage());
				}
				// With no rows at all, the list container is hidden and the empty-data view is
				// shown instead.
				if (mDataBeanList.isEmpty()) {
					mSwipeRefreshLayout.setVisibility(View.GONE);
					mLl_empty_data.setVisibility(View.VISIBLE);
				} else {
					mSwipeRefreshLayout.setVisibility(View.VISIBLE);
					mLl_empty_data.setVisibility(View.GONE);
				}
				mSwipeRefreshLayout.setRefreshing(false);
				mMyLessonsDingAdapter.notifyDataSetChanged(); // 更新
			}

			@Override
			public void requestFail(String info) {
				// A request failure rolls the page back as an error code does, but leaves the
				// list, its visibility and the adapter untouched.
				mLoading = false;
				if (pageNum > 1) {
					pageNum = pageNum - 1;
				}
				mSwipeRefreshLayout.setRefreshing(false);
			}
		});
	}

}
