/*
 * Shows a paged list of video lessons for the shop id given to setSid, with pull-to-refresh and
 * load-more. Both are driven by finger-up events on the outer scroll view. onViewCreated sets up
 * the list and loads page 1. onTouch schedules either a cleared reload of page 1 or the next page,
 * and initLessonData appends each reply to mDataBeanList, which the adapter shares. The touch
 * handler and the request callbacks share pageNum, totalPage and isLoading, and
 * initHeaderAndFooter ends each load by hiding the indicators and clearing isLoading. Tapping a
 * lesson fetches its course detail and opens the player.
 */
package com.talbefen.lessononline.core.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.adapter.OnItemClickListener;
import com.talbefen.lessononline.adapter.ShopLessonVideoAdapter;
import com.talbefen.lessononline.base.BaseFragment;
import com.talbefen.lessononline.core.play.MediaPlayActivity;
import com.talbefen.lessononline.entity.CourseDetail;
import com.talbefen.lessononline.entity.ShopLesson;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ShopShowVideoFragment extends BaseFragment implements View.OnTouchListener{

    @BindView(R.id.nsv_shop) NestedScrollView mNsv_shop;
    @BindView(R.id.sdrv_shop) RecyclerView mSdrv_shop;
    @BindView(R.id.ll_refresh_header) LinearLayout mLl_refresh_header;
    @BindView(R.id.ll_load_footer) LinearLayout mLl_load_footer;
    @BindView(R.id.ll_empty_data) LinearLayout mLl_empty_data;

    /**
     * Shop id sent with every lesson request; setSid must be called before the view is created,
     * because onViewCreated starts the first load.
     */
    private String sid;
    /**
     * Root view kept from onViewCreated so initHeaderAndFooter can find the refresh header's
     * arrow, tip and time views.
     */
    private View view;
    // 当前页码
    private int pageNum = 1;
    /**
     * Page count from the last successful reply; load-more stops once pageNum reaches it. It
     * starts at 1, so no next page is requested before the first reply.
     */
    private int totalPage = 1;
    // True from the moment a load is scheduled until its reply or failure arrives.
    private boolean isLoading = false;
    private ShopLessonVideoAdapter mShopLessonAdapter;
    /**
     * Backing list shared with the adapter by reference; loads append to it and a refresh clears
     * it, each followed by notifyDataSetChanged.
     */
    private List<ShopLesson.ResultBean.DataBean> mDataBeanList = new ArrayList<>();

    public void setSid(String sid) {
        this.sid = sid;
    }

    @Override
    protected View createView(LayoutInflater layout, ViewGroup container, Bundle savedInstanceState) {
        return layout.inflate(R.layout.layout_fragment_shop_lesson_video, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        initRecyclerView();
        initLessonData();
    }

    private void initRecyclerView() {
        mNsv_shop.setOnTouchListener(this);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        mSdrv_shop.setLayoutManager(llm);
        mSdrv_shop.setHasFixedSize(true);
        mSdrv_shop.setItemAnimator(new DefaultItemAnimator());
        // With nested scrolling off, the list scrolls as part of the NestedScrollView, so onTouch
        // can detect the top and bottom from that scroll view's offset and child height.
        mSdrv_shop.setNestedScrollingEnabled(false);
        mShopLessonAdapter = new ShopLessonVideoAdapter(getContext(), mDataBeanList);
        mShopLessonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {
                // Only type "2" (player type 1) and types "3" and "4" (player type 2) open the
                // player; any other type ignores the tap.
                String pType = mDataBeanList.get(position).getPTpye();
                String pid = mDataBeanList.get(position).getPid();
                // 点播回看
                if (pType.equals("2")) {
                    initVideoId(pid, 1);
                // 直播回看 直播
                } else if (pType.equals("3") || pType.equals("4")) {
                    initVideoId(pid, 2);
                }
            }

            @Override
            public void setOnItemLongClickListener(View view, int position) {

            }
        });
        mSdrv_shop.setAdapter(mShopLessonAdapter);
    }

    public void initLessonData() {
        String function = "Teacher/teacher_video";
        isLoading = true;
        // Requests the page held in pageNum; every path through the callbacks ends in
        // initHeaderAndFooter, which clears isLoading again.
        HttpRequests.getInstance().requestShopLessons(sid, pageNum, function, new RequestCallBack<ShopLesson>() {
            @Override
            public void requestObj(ShopLesson obj) {
                String code = obj.getCode();
                String message = obj.getMessage();
                if (code.equals("200")) {
                    ShopLesson.ResultBean resultBean = obj.getResult();
                    totalPage = resultBean.getTotal_page();
                    List<ShopLesson.ResultBean.DataBean> dataBeanList = resultBean.getData();
                    // Appends rather than replaces, so pages accumulate: pages 1 and 2 of 10 items
                    // each leave 20 rows. A refresh empties the list before calling here.
                    mDataBeanList.addAll(dataBeanList);
                    // The empty check covers the whole list, so an empty later page keeps earlier
                    // rows visible.
                    if (mDataBeanList.isEmpty()) {
                        mSdrv_shop.setVisibility(View.GONE);
                        mLl_empty_data.setVisibility(View.VISIBLE);
                    } else {
                        mSdrv_shop.setVisibility(View.VISIBLE);
                        mLl_empty_data.setVisibility(View.GONE);
                    }
                    mShopLessonAdapter.notifyDataSetChanged();
                    initHeaderAndFooter();
                } else {
                    mToast.showShortToastBottom(message);
                    // A non-200 code is also handled as a failure after the toast, rolling back
                    // the page and ending the load.
                    requestFail(message);
                }
            }
            @Override
            public void requestFail(String info) {
                // pageNum was raised before a load-more, so undo it and let the next pull retry
                // the same page. If page 3 fails, pageNum returns to 2 and the next pull asks for
                // 3 again; page 1 is never lowered.
                if (pageNum > 1) {
                    pageNum--;
                }
                if (mDataBeanList.isEmpty()) {
                    mSdrv_shop.setVisibility(View.GONE);
                    mLl_empty_data.setVisibility(View.VISIBLE);
                }
                initHeaderAndFooter();
            }
        });
    }

    private void initVideoId(final String pid, final int playType) {
        HttpRequests.getInstance().requestCourseDetail(pid, new RequestCallBack<CourseDetail.ResultBean>() {
            @Override
            public void requestObj(CourseDetail.ResultBean obj) {
                // The reply can arrive after the fragment has left its activity, and then there is
                // no context to start the player from.
                if (getActivity() == null) return;
                Intent intent = new Intent(getContext(), MediaPlayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pid", pid);
                // The file id comes from the course detail, not from the list row, which is why a
                // detail request precedes each open.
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
     * Runs after every load, success or failure: hides both indicators, allows new loads, and
     * resets the header's arrow, tip text and last-update time to now.
     */
    private void initHeaderAndFooter() {
        mLl_refresh_header.setVisibility(View.GONE);
        mLl_load_footer.setVisibility(View.GONE);
        isLoading = false;
        ImageView arrow = (ImageView) view.findViewById(R.id.arrow);
        arrow.setVisibility(View.GONE);
        TextView tip = (TextView) view.findViewById(R.id.tip);
        tip.setText(R.string.release_to_refresh);
        TextView lastUpdate = (TextView) view.findViewById(R.id.lastUpdate);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        lastUpdate.setText(getString(R.string.lastUpdateTime, format.format(System.currentTimeMillis())));
        ProgressBar bar = (ProgressBar) view.findViewById(R.id.refreshing);
    }

    /**
     * 监听手指抬起事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // 手指抬起
            case MotionEvent.ACTION_UP:
                View contentView = mNsv_shop.getChildAt(0);
                // A pending load makes finger-up do nothing, so repeated pulls don't stack
                // requests.
                if (isLoading) {
                    break;
                }
                // At the top, after 500 ms: clear the list, reset to page 1 and reload.
                if (mNsv_shop.getScrollY() == 0) {
                    isLoading = true;
                    mLl_refresh_header.setVisibility(View.VISIBLE);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mDataBeanList.clear();
                            mShopLessonAdapter.notifyDataSetChanged();
                            pageNum = 1;
                            initLessonData();
                        }
                    }, 500);
                }
                // The bottom is reached when content height is at most scroll offset plus viewport
                // height: content 2000, viewport 800 and scrollY 1200 give 2000 <= 2000. The
                // isLoading test also skips this after a refresh was just scheduled, as when a
                // short list fits in view at scrollY 0.
                if (!isLoading && contentView.getMeasuredHeight() <= mNsv_shop.getScrollY() + mNsv_shop.getHeight()) {
                    if (pageNum < totalPage) {
                        isLoading = true;
                        mLl_load_footer.setVisibility(View.VISIBLE);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The page advances only when the delayed task runs; requestFail
                                // rolls it back if that load fails.
                                pageNum++;
                                initLessonData();
                            }
                        }, 1000);
                    } else {
                        // On the last page, tell the user, but stay silent when the list is empty
                        // so the empty view stands alone.
                        if (!mDataBeanList.isEmpty()) {
                            mToast.showShortToastBottom("暂无更多数据!");
                        }
                    }
                }
                break;
        }
        // Returning false lets the NestedScrollView still handle the touch and scroll normally.
        return false;
    }
}
