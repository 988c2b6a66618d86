/*
 * Lists the user's live lessons page by page and lets a tap open the live room. initLivingData
 * requests pageNum, appends the rows to mDataBeanList and refreshes the adapter. Pull-to-refresh
 * restarts at page 1, and an idle scroll onto the last row requests the next page while pageNum is
 * below totalPage. A row tap checks the item's status strings and calls startLive, which posts the
 * user's token with the lesson id, writes the returned room credentials into static Config fields,
 * then hands off to ParseMsgUtil.loginAndEnter. initVideoId instead fetches course details and
 * starts MediaPlayActivity.
 */
package com.talbefen.lessononline.core.mine.fragment;

import android.content.Intent;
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
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.adapter.CommonAdapter;
import com.talbefen.lessononline.adapter.CommonViewHolder;
import com.talbefen.lessononline.base.BaseFragment;
import com.talbefen.lessononline.core.cctv.global.Config;
import com.talbefen.lessononline.core.cctv.util.ParseMsgUtil;
import com.talbefen.lessononline.core.play.MediaPlayActivity;
import com.talbefen.lessononline.entity.CourseDetail;
import com.talbefen.lessononline.entity.MyLessonsLiving;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;
import com.talbefen.lessononline.https.http.CommonCallBack;
import com.talbefen.lessononline.https.http.CommonParams;
import com.talbefen.lessononline.https.http.Https;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyLessonsLiveFragment extends BaseFragment {
	@BindView(R.id.common_swiperefreshlayout)
	SwipeRefreshLayout mSwipeRefreshLayout;
	@BindView(R.id.common_recyclerview)
	RecyclerView mRecyclerView;
	@BindView(R.id.ll_empty_data)
	LinearLayout mLl_empty_data;
	/**
	 * 1-based page to request next; raised before a load-more request and lowered again when that
	 * request fails.
	 */
	private int pageNum = 1;
	/**
	 * Page count from the last successful response; at its starting value of 1, a bottom scroll
	 * shows the no-more-data toast.
	 */
	private int totalPage = 1;
	/**
	 * Blocks overlapping page requests; set when a request starts and cleared in both callbacks.
	 */
	private boolean mLoading = false;
	private CommonAdapter mMyLessonsLivingAdapter;
	/**
	 * Rows shown by the adapter; the click handler also reads from it at the tapped position.
	 */
	private List<MyLessonsLiving.ResultBean.DataBean> mDataBeanList = new ArrayList<>();

	@Override
	protected View createView(LayoutInflater layout, ViewGroup container, Bundle savedInstanceState) {
		return layout.inflate(R.layout.fragment_my_lesson_living, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initRecyclerView must come first so the adapter exists when the first response calls
		// notifyDataSetChanged.
		initRecyclerView();
		initLivingData();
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
		mMyLessonsLivingAdapter = new CommonAdapter<>(getContext(), R.layout.layout_adapter_my_lessons_living,mDataBeanList);
		mMyLessonsLivingAdapter.setItemDataListener(new CommonAdapter.ItemDataListener<MyLessonsLiving.ResultBean.DataBean>() {
			@Override
			public void setItemData(CommonViewHolder holder, final MyLessonsLiving.ResultBean.DataBean dataBean) {
				ImageView mIv_living_icon = (ImageView) holder.getView(R.id.iv_living_icon);
				TextView mTv_living_type = (TextView) holder.getView(R.id.tv_living_type);
				TextView mTv_living_title = (TextView) holder.getView(R.id.tv_living_title);
				TextView mTv_wait_tips = (TextView) holder.getView(R.id.tv_wait_tips);
				TextView mTv_living_num = (TextView) holder.getView(R.id.tv_living_num);
				TextView mTv_living_time = (TextView) holder.getView(R.id.tv_living_time);
				TextView mTv_living_duration = (TextView) holder.getView(R.id.tv_living_duration);
				TextView mTv_living_price = (TextView) holder.getView(R.id.tv_living_price);

				// The placeholder fills the icon while the image loads.
				Glide.with(mContext)
						.load(dataBean.getPImgURL())
						.placeholder(R.mipmap.default_or_error)
						.into(mIv_living_icon);

				// 直播状态为空表示已下架
				String livebStatus = dataBean.getLivebStatus();
				// Both branches set visibility, so a recycled row does not keep another item's
				// taken-down tip.
				if (TextUtils.isEmpty(livebStatus)) {
					mTv_wait_tips.setVisibility(View.VISIBLE);
					mTv_wait_tips.setText("已下架");
				} else {
					mTv_wait_tips.setVisibility(View.GONE);
				}

				// 判断直播类型(1一对一,6一对多)
				String pType = dataBean.getPType();
				// Only "1" and "6" set the type label; for any other value this bind leaves the
				// label text as it was.
				if (pType.equals("1")) {
					mTv_living_type.setText("一对一");
				} else if (pType.equals("6")) {
					mTv_living_type.setText("一对多");
				}
				mTv_living_title.setText(dataBean.getPName());
				String signUpNum = dataBean.getSignUpNum();
				// An empty or null count is shown as 0; for example, "" produces the zero-signups
				// label rather than a blank number.
				if (TextUtils.isEmpty(signUpNum)) {
					signUpNum = "0";
				}
				mTv_living_num.setText("已有" + signUpNum + "人报名");
				// Start time, duration in minutes and price are shown as received, with only a
				// fixed prefix or suffix added.
				mTv_living_time.setText("直播时间：" + dataBean.getLiveStartTime());
				mTv_living_duration.setText(dataBean.getLiveTime() + "分钟");
				mTv_living_price.setText("¥" + dataBean.getMoney());
			}
		});
		// set item click listener
		mMyLessonsLivingAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
			@Override
			public void setOnItemClickListener(View view, int position) {
				MyLessonsLiving.ResultBean.DataBean dataBean = mDataBeanList.get(position);
				try {
					String canliveb = dataBean.getCanliveb();
					String livebStatus = dataBean.getLivebStatus();
					String pName = dataBean.getPName();
					String pid = dataBean.getPid();
					// The checks run in this order. An empty status means the lesson was taken
					// down. Otherwise the room opens when either canliveb or livebStatus is "1",
					// and any other pair shows the not-yet-time toast. For example, canliveb "0"
					// with livebStatus "1" still opens.
					if (TextUtils.isEmpty(livebStatus)) {
						mToast.showShortToastBottom("直播已下架");
					} else {
						if (canliveb.equals("1") || livebStatus.equals("1")) {
							startLive(pName,pid);
						} else {
							mToast.showShortToastBottom("未到直播时间");
						}
					}
				} catch (Exception e) {
					// Any exception in the check, such as a null canliveb reaching equals, is only
					// printed, and the tap has no other effect.
					e.printStackTrace();
				}
			}

			@Override
			public void setOnItemLongClickListener(View view, int position) {

			}
		});

		mRecyclerView.setAdapter(mMyLessonsLivingAdapter);
	}

	// 下拉刷新监听
	SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Reset to page 1 and empty the list before reloading, so the first page replaces the
			// old rows.
			pageNum = 1;
			mDataBeanList.clear();
			mMyLessonsLivingAdapter.notifyDataSetChanged();
			initLivingData();
		}
	};
	// 上滑加载更多
	RecyclerView.OnScrollListener onLoadMoreListener = new RecyclerView.OnScrollListener() {
		int lastVisibleItem;

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);

			// 最后一个可见的位置等于 总数-1 即已滑到底部
			boolean isLastItem = lastVisibleItem + 1 == mMyLessonsLivingAdapter.getItemCount();
			// Loads only when scrolling has stopped on the last row and no request is pending; at
			// pageNum 2 of totalPage 3 this requests page 3.
			if (newState == RecyclerView.SCROLL_STATE_IDLE && isLastItem && !mLoading) {
				if (pageNum < totalPage) {
					pageNum = pageNum + 1;
					initLivingData();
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
	 * 初始化直播
	 */
	private void initLivingData() {
		// Set before the request so a settle during the request cannot start a second one.
		mLoading = true;
		HttpRequests.getInstance().requestMyLessonsLiving(pageNum, new RequestCallBack<MyLessonsLiving>() {
			@Override
			public void requestObj(MyLessonsLiving obj) {
				mLoading = false;
				String code = obj.getCode();
				obj.getMessage();
				// Only code "200" appends rows and updates totalPage.
				if (code.equals("200")) {
					MyLessonsLiving.ResultBean resultBean = obj.getResult();
					totalPage = resultBean.getTotal_page();
					List<MyLessonsLiving.ResultBean.DataBean> dataBeanList = resultBean.getData();
					mDataBeanList.addAll(dataBeanList);
				} else {
					// Any other code rolls back the page, e.g. a rejected page 3 leaves pageNum at
					// 2 for the next retry.
					if (pageNum > 1) pageNum--;
					mToast.showShortToastBottom(obj.getMessage());
				}
				// An empty list hides the list container and shows the empty-data view.
				if (mDataBeanList.isEmpty()) {
					mSwipeRefreshLayout.setVisibility(View.GONE);
					mLl_empty_data.setVisibility(View.VISIBLE);
				} else {
					mSwipeRefreshLayout.setVisibility(View.VISIBLE);
					mLl_empty_data.setVisibility(View.GONE);
				}
				mSwipeRefreshLayout.setRefreshing(false);
				mMyLessonsLivingAdapter.notifyDataSetChanged(); // 更新
			}

			@Override
			public void requestFail(String info) {
				// A request failure rolls the page back but leaves the list, its visibility and
				// the adapter untouched.
				mLoading = false;
				if (pageNum > 1) {
					pageNum = pageNum - 1;
				}
				mSwipeRefreshLayout.setRefreshing(false);
			}
		});
	}
	/**
	 * Requests course details for pid and, when they arrive, opens MediaPlayActivity with pid, the
	 * returned fileid, playType and isHideBottom false in its extras.
	 */
	private void initVideoId(String pid, final int playType) {

		HttpRequests.getInstance().requestCourseDetail(pid, new RequestCallBack<CourseDetail.ResultBean>() {
			@Override
			public void requestObj(CourseDetail.ResultBean obj) {
				// Returns if the fragment is no longer attached, since the reply can arrive after
				// the user has left.
				if (getActivity() == null) return;
				Intent intent = new Intent(getContext(), MediaPlayActivity.class);
				// CLEAR_TOP closes any activities above an existing MediaPlayActivity in the task
				// instead of stacking a second one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putString("pid", pid);
				bundle.putString("fileid", obj.getFileid());
				bundle.putInt("playType", playType);
				bundle.putBoolean("isHideBottom", false);
				intent.putExtras(bundle);
				startActivity(intent);
			}

			@Override
			public void requestFail(String info) {
				// A failure only shows the info text passed to the callback.
				mToast.showShortToastBottom(info);
			}
		});
	}
	/**
	 * Asks the server for the room credentials of pid using the logged-in user's token. On code
	 * 200 it stores them and calls loginAndEnter.
	 */
	private void startLive(String pName, String pid) {
		// The request carries the token from MyApplication.mUserInfo, so a user must be logged in
		// first.
		CommonParams params = new CommonParams();
		params.put("token", MyApplication.mUserInfo.token);
		params.put("pid", pid);
		params.put("name", pName);
		Https https = new Https();
		https.post("https://api.example/index.php/Api/Ccliveb/cate_room", params, new CommonCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject res = new JSONObject(result);
					String msg = res.getString("message");
					int code = res.getInt("code");
					// Any other code shows the server's message and leaves Config unchanged.
					if (code == 200) {
						JSONObject data = res.getJSONObject("result");
						// These are static Config fields shared across the app. All five are set
						// before loginAndEnter is called, and a missing key aborts before any later key
						// is set.
						Config.mRoomId = data.getString("roomid");
						Config.mPwd = data.getString("roompass");
						Config.mRole = data.getString("role");
						Config.mUserId = data.getString("userid");
						Config.mNickName = data.getString("name");

						// Only a failure is reported back here, as a toast; start and success need
						// no action in this fragment.
						ParseMsgUtil.loginAndEnter(getActivity(), new ParseMsgUtil.ParseCallBack() {
							@Override
							public void onStart() {

							}

							@Override
							public void onSuccess() {

							}

							@Override
							public void onFailure(String err) {
								Toast.makeText(getActivity(), err, Toast.LENGTH_SHORT).show();
							}
						});

					} else {
						Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// Malformed JSON or missing keys are printed and shown as a toast.
					e.printStackTrace();
					mToast.showShortToastBottom("进入直播间失败");
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				// A transport failure shows the same entering-failed toast as a parse error.
				mToast.showShortToastBottom("进入直播间失败");
			}
		});
	}


}
