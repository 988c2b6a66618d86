/*
 * Lists lessons in three tabs (request types 0, 1 and 2). It supports pull-to-refresh and loads
 * the next page when a touch is released with the NestedScrollView at its bottom. Replies are
 * appended to mDataBeanList, the list handed to the adapter. A tab switch or refresh clears that
 * list, resets pageNum to 1 and starts a new request generation, so replies to older requests are
 * ignored. Tapping an item fetches course detail, then opens MediaPlayActivity with its file id.
 * Edit mode swaps the header buttons and toggles the adapter's edit state.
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
import com.talbefen.lessononline.adapter.AllLessonsAdapter;
import com.talbefen.lessononline.adapter.OnItemClickListener;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.play.MediaPlayActivity;
import com.talbefen.lessononline.entity.AllLessons;
import com.talbefen.lessononline.entity.CourseDetail;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;
import com.talbefen.lessononline.https.ServerProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AllLessonActivity extends BaseActivity implements View.OnTouchListener {

	@BindView(R.id.tv_common_create)
	TextView mTv_common_create;
	@BindView(R.id.tv_common_edit)
	TextView mTv_common_edit;
	@BindView(R.id.tv_common_complete)
	TextView mTv_common_complete;
	@BindView(R.id.tv_lessons_wait)
	TextView mTv_lessons_wait;
	@BindView(R.id.tv_lessons_up)
	TextView mTv_lessons_up;
	@BindView(R.id.tv_lessons_down)
	TextView mTv_lessons_down;
	@BindView(R.id.sfl_lessons)
	SwipeRefreshLayout mSwipeRefreshLayout;
	@BindView(R.id.nsv_lessons)
	NestedScrollView mNsv_lessons;
	@BindView(R.id.sdrv_lessons)
	RecyclerView mSdrv_lessons;
	@BindView(R.id.ll_empty_data)
	LinearLayout mLl_empty_data;

	/**
	 * The selected tab, 0, 1 or 2. It is sent as the request type and is read again in initVideoId
	 * when the detail reply arrives.
	 */
	private int type = 0;
	/**
	 * The page being requested, starting at 1. It is raised before a next-page request is sent and
	 * lowered again if that request fails.
	 */
	private int pageNum = 1;
	/**
	 * Page count taken from the latest accepted reply. Loading more stops once pageNum reaches it.
	 */
	private int totalPage = 1;
	/**
	 * Generation counter, raised by each page-1 load. If tab 1 and then tab 2 are tapped quickly,
	 * the loads get generations 3 and 4, so the reply for generation 3 adds nothing.
	 */
	private int requestSeq = 0;

	private AllLessonsAdapter mAllLessonsAdapter;
	private List<AllLessons.ResultBean.DataBean> mDataBeanList = new ArrayList<>();
	/**
	 * True only on tab 1. It is passed to the adapter after each accepted reply.
	 */
	private boolean isUpOrDown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lessons);
		// Binding must come first, because initRecyclerView uses the bound views.
		ButterKnife.bind(this);

		// Must run before initData, which notifies the adapter created here.
		initRecyclerView();

		initData();
	}

	@OnClick({
			R.id.iv_common_left,
			R.id.tv_common_create,
			R.id.tv_common_edit,
			R.id.tv_common_complete,
			R.id.tv_lessons_up,
			R.id.tv_lessons_wait,
			R.id.tv_lessons_down
	})
	public void clickButton(View view) {
		switch (view.getId()) {
			case R.id.iv_common_left:
				finish();
				break;
			case R.id.tv_common_create:
				startActivity(new Intent(AllLessonActivity.this, CreateAllLessonActivity.class));
				break;
			// Edit mode hides Create and Edit and shows Complete. The Complete case reverses this.
			case R.id.tv_common_edit:
				mTv_common_create.setVisibility(View.INVISIBLE);
				mTv_common_edit.setVisibility(View.GONE);
				mTv_common_complete.setVisibility(View.VISIBLE);
				mAllLessonsAdapter.editState(true);
				break;
			case R.id.tv_common_complete:
				mTv_common_complete.setVisibility(View.GONE);
				mTv_common_create.setVisibility(View.VISIBLE);
				mTv_common_edit.setVisibility(View.VISIBLE);
				mAllLessonsAdapter.editState(false);
				break;

			// Each tab case clears the list and resets pageNum before initData, so the page-1 load
			// starts a new generation and late replies from the old tab are dropped.
			case R.id.tv_lessons_wait: // 待上课
				isUpOrDown = false;
				type = 0;
				pageNum = 1;
				mDataBeanList.clear();
				initData();
				changeSelectedTabState(0);
				break;
			case R.id.tv_lessons_up: // 上课中
				isUpOrDown = true;
				type = 1;
				pageNum = 1;
				mDataBeanList.clear();
				initData();
				changeSelectedTabState(1);
				break;
			case R.id.tv_lessons_down: // 已下课
				isUpOrDown = false;
				type = 2;
				pageNum = 1;
				mDataBeanList.clear();
				initData();
				changeSelectedTabState(2);
				break;

		}
	}

	private void initRecyclerView() {
		mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
		mNsv_lessons.setOnTouchListener(this);

		LinearLayoutManager llm = new LinearLayoutManager(this);
		mSdrv_lessons.setLayoutManager(llm);
		mSdrv_lessons.setHasFixedSize(true);
		mSdrv_lessons.setItemAnimator(new DefaultItemAnimator());
		// With nested scrolling off, scrolling is left to the enclosing NestedScrollView, whose
		// scroll position onTouch reads to decide when to page.
		mSdrv_lessons.setNestedScrollingEnabled(false);
		mAllLessonsAdapter = new AllLessonsAdapter(this, mDataBeanList);
		mAllLessonsAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void setOnItemClickListener(View view, int position) {
				// The tapped position is used directly as an index into the activity's list.
				AllLessons.ResultBean.DataBean dataBean = mDataBeanList.get(position);
				String pid = dataBean.getPid();
				String astatus = dataBean.getAstatus();
				initVideoId(pid, astatus);
			}

			@Override
			public void setOnItemLongClickListener(View view, int position) {

			}
		});
		mSdrv_lessons.setAdapter(mAllLessonsAdapter);
	}

	private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// After a one-second delay the list is reloaded from page 1. The spinner is stopped
			// right after the request is sent, not when its reply arrives.
			mSdrv_lessons.postDelayed(new Runnable() {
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

	private void initData() {
		// On page 1 the list has just been cleared, so the adapter is told at once and shows
		// nothing until the reply is added.
		if (pageNum == 1) {
			mAllLessonsAdapter.notifyDataSetChanged();
		}
		// Only a page-1 load starts a new generation. Later pages reuse the current one, so a tab
		// switch in the middle of paging discards them.
		final int seq = pageNum == 1 ? ++requestSeq : requestSeq;
		// Captures the page this request was for, so a failure rolls back pageNum only if no other
		// page has been requested since.
		final int page = pageNum;
		HttpRequests.getInstance().requestAllLessons(type, pageNum, new RequestCallBack<AllLessons>() {
			@Override
			public void requestObj(AllLessons obj) {
				// Stale replies and codes other than "200" change nothing, so totalPage and the
				// list keep their earlier values.
				if (seq == requestSeq && obj.getCode().equals("200")) {
					AllLessons.ResultBean resultBean = obj.getResult();
					totalPage = resultBean.getTotal_page();
					List<AllLessons.ResultBean.DataBean> dataBeanList = resultBean.getData();
					mDataBeanList.addAll(dataBeanList);
					// The empty view appears only when the accumulated list is empty, so an empty
					// later page keeps the items already shown.
					if (mDataBeanList.isEmpty()) {
						mSdrv_lessons.setVisibility(View.GONE);
						mLl_empty_data.setVisibility(View.VISIBLE);
					} else {
						mSdrv_lessons.setVisibility(View.VISIBLE);
						mLl_empty_data.setVisibility(View.GONE);
					}
					mAllLessonsAdapter.UpOrDown(isUpOrDown);
				}
			}

			@Override
			public void requestFail(String info) {
				// If page 3 fails while pageNum is still 3, pageNum goes back to 2, and the next
				// bottom release requests page 3 again. A failed page 1 leaves pageNum at 1.
				if (seq == requestSeq && page > 1 && page == pageNum) {
					pageNum--;
				}
			}
		});
	}


	/**
	 * Fetches course detail for pid, then starts MediaPlayActivity with pid, the detail's fileid,
	 * playType 2 and isHideBottom true. On failure the reply's message is shown as a toast.
	 */
	private void initVideoId(final String pid, final String astatus) {
		HttpRequests.getInstance().requestCourseDetail(pid, new RequestCallBack<CourseDetail.ResultBean>() {
			@Override
			public void requestObj(CourseDetail.ResultBean obj) {
				final Intent intent = new Intent(AllLessonActivity.this, MediaPlayActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("pid", pid);
				bundle.putString("fileid", obj.getFileid());
				bundle.putInt("playType", 2);
				// lessonState is added only for tab-0 items whose astatus is "0". The check reads
				// the current type when the reply arrives, so a tab switch in between changes the
				// result.
				if (type == 0 && astatus.equals("0")) {
					bundle.putString("lessonState", astatus);
				}
				bundle.putBoolean("isHideBottom", true); // 是否隐藏下面的设置布局
				intent.putExtras(bundle);
				startActivity(intent);
			}

			@Override
			public void requestFail(String info) {
				mToast.showShortToastBottom(info);
			}
		});
	}

	private void changeSelectedTabState(int position) {
		// All three tabs are reset to grey first, then only the chosen one is highlighted. A
		// position outside 0 to 2 leaves all three grey.
		mTv_lessons_wait.setTextColor(Color.parseColor("#666666"));
		mTv_lessons_up.setTextColor(Color.parseColor("#666666"));
		mTv_lessons_down.setTextColor(Color.parseColor("#666666"));

		switch (position) {
			case 0:
				mTv_lessons_wait.setTextColor(Color.parseColor("#47C88A"));
				break;
			case 1:
				mTv_lessons_up.setTextColor(Color.parseColor("#47C88A"));
				break;
			case 2:
				mTv_lessons_down.setTextColor(Color.parseColor("#47C88A"));
				break;
		}
	}

	/**
	 * Synchronous POST through ServerProxy.net. It returns result.fileid when the code is 200. A
	 * null response, any other code, or any exception (which is printed) returns null.
	 */
	private String getFileid(String pid) {
		String fileid = null;
		try {
			Map<String, String> map = new HashMap<>();
			map.put("pid", pid);
			String result = ServerProxy.net("https://p.example/index.php/Api/Video/fileid", map, "POST");
			if (result == null) {
				fileid = null;
			} else {
				JSONObject res = new JSONObject(result);
				if (res.getInt("code") == 200) {
					JSONObject end = res.getJSONObject("result");
					fileid = end.getString("fileid");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return fileid;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				// 滑到底部时加载下一页
				if (mNsv_lessons.getChildAt(0).getHeight() - mNsv_lessons.getHeight() == mNsv_lessons.getScrollY()) {
					if (pageNum < totalPage) {
						// pageNum moves forward before the response arrives. A failed request
						// moves it back.
						pageNum++;
						initData();
					} else {
						mToast.showShortToastBottom("暂无更多数据!");
					}
				}
				break;
			case MotionEvent.ACTION_DOWN:
				break;
		}
		// Returning false lets the NestedScrollView still handle the touch and scroll normally.
		return false;
	}
}
