/*
 * Shows the user's booked lessons as a paged list with pull-to-refresh and load-more on scroll.
 * Each page is fetched with requestMyLessonsYue and appended to mDataBeanList, which the adapter
 * displays and the row click handler indexes, so the list, pageNum, totalPage and mLoading are
 * state shared by the loader and both listeners. A pull resets to page 1 and clears the list.
 * Scrolling to the bottom asks for the next page until totalPage is reached. Tapping a row looks
 * up the course's fileid and opens MediaPlayActivity. The row's start button fetches live-room
 * credentials, stores them in the static Config fields and calls ParseMsgUtil.loginAndEnter.
 */
package com.talbefen.lessononline.core.mine.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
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
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.adapter.CommonAdapter;
import com.talbefen.lessononline.adapter.CommonViewHolder;
import com.talbefen.lessononline.base.BaseFragment;
import com.talbefen.lessononline.core.cctv.global.Config;
import com.talbefen.lessononline.core.cctv.util.ParseMsgUtil;
import com.talbefen.lessononline.core.play.MediaPlayActivity;
import com.talbefen.lessononline.entity.CourseDetail;
import com.talbefen.lessononline.entity.MyLessonsYue;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;
import com.talbefen.lessononline.https.http.CommonCallBack;
import com.talbefen.lessononline.https.http.CommonParams;
import com.talbefen.lessononline.https.http.Https;
import com.talbefen.lessononline.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Lifecycle order: createView inflates the layout, onViewCreated wires the list, and the first
 * page load starts once the views are bound.
 */
public class MyLessonsYuyueFragment extends BaseFragment {

    /**
     * These three fields are filled by MyLessonsYuyueFragment_ViewBinding from the inflated
     * layout, and unbind sets them back to null.
     */
    @BindView(R.id.common_swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.common_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_empty_data)
    LinearLayout mLl_empty_data;

    /**
     * Built over mDataBeanList. The code here only changes that list and then calls
     * notifyDataSetChanged to redraw the rows.
     */
    private CommonAdapter mMyLessonsYueAdapter;

    /**
     * pageNum is the 1-based page last requested. totalPage comes from the last 200 response and
     * starts at 1, so before any reply a load-more shows the no-more toast. For example, with
     * totalPage 3 and pageNum 2, a bottom scroll requests page 3, and the next one only toasts.
     */
    private int pageNum = 1;
    private int totalPage = 1;
    /**
     * True from the start of initYueData until either callback. Only the load-more listener checks
     * it. A pull refresh does not.
     */
    private boolean mLoading;
    /**
     * Positions in this list match adapter positions, which is how the row click handler finds the
     * tapped item.
     */
    private List<MyLessonsYue.ResultBean.DataBean> mDataBeanList = new ArrayList<>();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_lesson_living, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list and its adapter must exist before initYueData, because its callback calls
        // notifyDataSetChanged on the adapter.
        initRecyclerView();
        initYueData();
    }

    private void initRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setNestedScrollingEnabled(false);

        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        // The listener reads lastVisibleItem from onScrolled and decides on load-more when
        // scrolling stops.
        mRecyclerView.setOnScrollListener(onLoadMoreListener);
        mMyLessonsYueAdapter = new CommonAdapter<>(getContext(), R.layout.layout_adapter_my_lessons_yue, mDataBeanList);
        // Runs for every row bind, including recycled views, so every view below is set on each
        // call.
        mMyLessonsYueAdapter.setItemDataListener(new CommonAdapter.ItemDataListener<MyLessonsYue.ResultBean.DataBean>() {
            @Override
            public void setItemData(CommonViewHolder holder, final MyLessonsYue.ResultBean.DataBean dataBean) {
                final ImageView mIv_yue_avatar = (ImageView) holder.getView(R.id.iv_yue_avatar);
                TextView mTv_yue_title = (TextView) holder.getView(R.id.tv_yue_title);
                TextView mTv_yue_type = (TextView) holder.getView(R.id.tv_yue_type);
                TextView mTv_yue_price = (TextView) holder.getView(R.id.tv_yue_price);
                final TextView mTv_yue_start = (TextView) holder.getView(R.id.tv_yue_start);
                TextView mTv_yue_classify = (TextView) holder.getView(R.id.tv_yue_classify);
                TextView mTv_yue_time = (TextView) holder.getView(R.id.tv_yue_time);
                // The teacher photo loads as a bitmap, centre-cropped. setResource wraps it in a
                // circular RoundedBitmapDrawable instead of showing the square bitmap. The
                // placeholder shows until loading finishes.
                Glide.with(mContext)
                        .load(dataBean.getTeacherImgURL())
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.drawable.default_avatar)
                        .into(new BitmapImageViewTarget(mIv_yue_avatar) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                mIv_yue_avatar.setImageDrawable(circularBitmapDrawable);
                            }
                        });
                String teacherName = dataBean.getTeacherName();
                // A null or empty teacher name shows placeholder text instead.
                if (TextUtils.isEmpty(teacherName))
                    mTv_yue_title.setText("暂无");
                else
                    mTv_yue_title.setText(teacherName);
                final String money = dataBean.getMoney();
                // Compared as the exact string "0.00". "0.00" shows the free label, and "12.50"
                // shows "¥12.50". Another zero spelling such as "0" would get the currency sign.
                if (money.equals("0.00"))
                    mTv_yue_price.setText("免费");
                else
                    mTv_yue_price.setText("¥" + money);
                final String canliveb = dataBean.getCanliveb();
                // canliveb "1" gives the green start style, and any other value gives the orange
                // waiting style. Both branches set text, colour and background, so a recycled view
                // does not keep the previous row's look.
                if (canliveb.equals("1")) {
                    mTv_yue_start.setText("开始学习");
                    mTv_yue_start.setTextColor(Color.parseColor("#ffffff"));
                    mTv_yue_start.setBackgroundResource(R.drawable.bg_border_white_solid_green);
                } else {
                    mTv_yue_start.setText("等待开课");
                    mTv_yue_start.setTextColor(Color.parseColor("#ffa941"));
                    mTv_yue_start.setBackgroundResource(R.drawable.bg_solid_light_yellow_corner_small);
                }
                // A new listener is set on each bind. It captures this row's canliveb and dataBean
                // through the final locals.
                mTv_yue_start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (canliveb.equals("1")) {
                            try {
                                // Any exception thrown while starting the room request is only
                                // printed, so the tap then shows nothing.
                                startLive(dataBean.getTeacherName(), dataBean.getPid());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.getInstance().showShortToastBottom("等待开课");
                        }
                    }
                });
                mTv_yue_classify.setText(dataBean.getClassName());
                // Start and end times are joined with a hyphen after the time label.
                mTv_yue_time.setText("时间：" + dataBean.getStartTime() + "-" + dataBean.getEndTime());
            }
        });
        // A row tap maps pType "3" or "4" to playType 2 and "2" to playType 1. Any other pType
        // does nothing.
        mMyLessonsYueAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {
                MyLessonsYue.ResultBean.DataBean dataBean = mDataBeanList.get(position);
                String pid = dataBean.getPid();
                String pType = dataBean.getPType();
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
        mRecyclerView.setAdapter(mMyLessonsYueAdapter);
    }

    /**
     * Appends page pageNum to mDataBeanList. Callers reset pageNum and clear the list first when
     * they want a fresh load. A failed request stops the spinner and steps a load-more pageNum back.
     */
    private void initYueData() {
        // Set before the request so a scroll settling during the call cannot start a second load.
        mLoading = true;
        HttpRequests.getInstance().requestMyLessonsYue(pageNum, new RequestCallBack<MyLessonsYue>() {
            @Override
            public void requestObj(MyLessonsYue obj) {
                mLoading = false;
                String code = obj.getCode();
                String message = obj.getMessage();
                // The response code is compared as a string here. startLive reads it as an int.
                if (code.equals("200")) {
                    MyLessonsYue.ResultBean resultBean = obj.getResult();
                    // totalPage is refreshed from every successful page, so load-more uses the
                    // newest count.
                    totalPage = resultBean.getTotal_page();
                    List<MyLessonsYue.ResultBean.DataBean> dataBeanList = resultBean.getData();
                    // Rows are appended, never merged, so a fresh load has to clear the list
                    // first, as onRefresh does.
                    mDataBeanList.addAll(dataBeanList);
                } else {
                    // A non-200 reply to page 2 or later undoes the increment, so the next bottom
                    // scroll asks for the same page again.
                    if (pageNum > 1) pageNum--;
                    mToast.showShortToastBottom(obj.getMessage());
                }
                // This check runs after both success and error replies, so an error on an empty
                // first page still shows the empty view.
                if (mDataBeanList.isEmpty()) {
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    mLl_empty_data.setVisibility(View.VISIBLE);
                } else {
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    mLl_empty_data.setVisibility(View.GONE);
                }
                // Stops the pull spinner. Harmless if no pull started this load.
                mSwipeRefreshLayout.setRefreshing(false);
                mMyLessonsYueAdapter.notifyDataSetChanged();
            }

            @Override
            public void requestFail(String info) {
                mLoading = false;
                // Transport failures leave the list, its visibility and the adapter as they were.
                // Only the page step and the spinner are reset.
                if (pageNum > 1) {
                    pageNum--;
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Looks up the course's fileid from its pid, then opens the player. If the lookup fails,
     * nothing opens and the failure is shown.
     */
    private void initVideoId(final String pid, final int playType) {
        HttpRequests.getInstance().requestCourseDetail(pid, new RequestCallBack<CourseDetail.ResultBean>() {
            @Override
            public void requestObj(CourseDetail.ResultBean obj) {
                // The reply can arrive after the fragment is detached. Returning here avoids
                // startActivity on a fragment with no activity.
                if (getActivity() == null) return;
                Intent intent = new Intent(getContext(), MediaPlayActivity.class);
                // If a MediaPlayActivity is already in the task, the activities above it are
                // finished and the intent is delivered to that instance rather than stacking a new
                // one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                // The course id, the fileid from the lookup, the playType chosen by the row click,
                // and isHideBottom false are passed as extras.
                bundle.putString("pid", pid);
                bundle.putString("fileid", obj.getFileid());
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

    /**
     * A pull starts over: page 1, an emptied list, then a new load.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            pageNum = 1;
            mDataBeanList.clear();
            // The adapter is told right away, so the old rows disappear before the reply arrives.
            mMyLessonsYueAdapter.notifyDataSetChanged();
            initYueData();
        }
    };

    RecyclerView.OnScrollListener onLoadMoreListener = new RecyclerView.OnScrollListener() {

        // Updated in onScrolled and read when scrolling stops. It starts at 0.
        int lastVisibleItem;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The bottom is reached when the last visible position is the final index. With 20
            // items, a last visible position of 19 gives 19 + 1 == 20.
            boolean isBottom = lastVisibleItem + 1 == mMyLessonsYueAdapter.getItemCount();
            // Acts only once scrolling settles, at the bottom, with no load in progress.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && isBottom && !mLoading) {
                if (pageNum < totalPage) {
                    pageNum++;
                    initYueData();
                } else {
                    // Also shown when the list fits on a single page, since then totalPage stays
                    // 1.
                    mToast.showShortToastBottom("暂无更多数据!");
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The cast relies on the LinearLayoutManager set in initRecyclerView.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        }
    };

    /**
     * 开始直播
     */
    private void startLive(final String pName, final String pid) {
        CommonParams params = new CommonParams();
        // The request carries the logged-in user's token, the course pid and the teacher name
        // passed as pName.
        params.put("token", MyApplication.mUserInfo.token);
        params.put("pid", pid);
        params.put("name", pName);
        Https https = new Https();
        String url = "https://lessons.example/index.php/Api/Ccliveb/cate_room";
        https.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    // The reply is JSON with an int code, a message and a result object holding
                    // the room fields read below.
                    JSONObject res = new JSONObject(result);
                    String msg = res.getString("message");
                    if (res.getInt("code") == 200) {
                        JSONObject data = res.getJSONObject("result");
                        // Config holds static shared state, so each start overwrites the values
                        // from the previous room before loginAndEnter is called.
                        Config.mRoomId = data.getString("roomid");
                        Config.mPwd = data.getString("roompass");
                        Config.mRole = data.getString("role");
                        Config.mUserId = data.getString("userid");
                        Config.mNickName = data.getString("name");
                        // Only a failure is reported to the user. Start and success callbacks do
                        // nothing here.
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
                    // A parse error or any missing key ends up here and shows the generic
                    // enter-failed toast.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "进入直播失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // A network failure shows the same generic toast as a parse error.
                Toast.makeText(getActivity(), "进入直播失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
