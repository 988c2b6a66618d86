/*
 * Lists the live lessons of the shop given by sid, with a hand-made pull-to-refresh header and
 * load-more footer driven by touches on a NestedScrollView. setSid has to be called before the
 * view is created, because onViewCreated starts the first load with it. When the finger lifts at
 * the top, the header shows and, after a delay, the list is cleared and page 1 reloads. When it
 * lifts at the bottom, the footer shows and the next page loads. Each reply appends rows, and
 * initHeaderAndFooter then hides both indicators. Tapping a row looks up the course fileid and
 * opens the player.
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
import com.talbefen.lessononline.adapter.ShopLessonLivingAdapter;
import com.talbefen.lessononline.base.BaseFragment;
import com.talbefen.lessononline.core.play.MediaPlayActivity;
import com.talbefen.lessononline.entity.CourseDetail;
import com.talbefen.lessononline.entity.ShopLesson;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own touch listener for mNsv_shop, which is how refresh and load-more are triggered.
 */
public class ShopShowLivingFragment extends BaseFragment implements View.OnTouchListener {
    @BindView(R.id.nsv_shop)
    NestedScrollView mNsv_shop;
    @BindView(R.id.ll_refresh_header)
    LinearLayout mLl_refresh_header;
    @BindView(R.id.sdrv_shop)
    RecyclerView mSdrv_shop;
    @BindView(R.id.ll_load_footer)
    LinearLayout mLl_load_footer;

    @BindView(R.id.ll_empty_data)
    LinearLayout mLl_empty_data;

    /**
     * Passed unchanged to requestShopLessons. It stays null if setSid is never called.
     */
    private String sid;

    private int pageNum = 1;
    private int totalPage = 1;
    /**
     * onTouch sets this when it schedules a load, and both callbacks clear it. initLessonData
     * itself does not set it.
     */
    private boolean isLoading;
    private List<ShopLesson.ResultBean.DataBean> mDataBeanList = new ArrayList<>();
    private ShopLessonLivingAdapter mShopLessonAdapter;

    public void setSid(String sid) {
        this.sid = sid;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fragment_shop_lesson_video, container, false);
    }

    /**
     * The root view is kept so initHeaderAndFooter can look up the header's child views by id.
     */
    private View view;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored before initLessonData, whose callbacks use it through initHeaderAndFooter.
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
        // With nested scrolling off, the outer NestedScrollView does the scrolling whose position
        // onTouch checks.
        mSdrv_shop.setNestedScrollingEnabled(false);
        mShopLessonAdapter = new ShopLessonLivingAdapter(getContext(), mDataBeanList);
        mShopLessonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {
                // The position indexes mDataBeanList, the same list the adapter was built over.
                ShopLesson.ResultBean.DataBean dataBean = mDataBeanList.get(position);
                String pid = dataBean.getPid();
                initVideoId(pid);
            }

            @Override
            public void setOnItemLongClickListener(View view, int position) {

            }
        });
        mSdrv_shop.setAdapter(mShopLessonAdapter);
    }

    public void initLessonData() {
        // The function path tells requestShopLessons which teacher-live listing to ask for.
        String function = "Teacher/teacher_liveb";
        HttpRequests.getInstance().requestShopLessons(sid, pageNum, function, new RequestCallBack<ShopLesson>() {
            @Override
            public void requestObj(ShopLesson obj) {
                isLoading = false;
                String code = obj.getCode();
                String message = obj.getMessage();
                // On a non-200 response the message is shown, a next page is given back, the empty
                // state is shown if the list is empty and the header and footer return to idle.
                if (code.equals("200")) {
                    ShopLesson.ResultBean resultBean = obj.getResult();
                    totalPage = resultBean.getTotal_page();
                    List<ShopLesson.ResultBean.DataBean> dataBeanList = resultBean.getData();
                    mDataBeanList.addAll(dataBeanList);
                    // After appending, the empty view shows only if every page so far has been
                    // empty.
                    if (mDataBeanList.isEmpty()) {
                        mSdrv_shop.setVisibility(View.GONE);
                        mLl_empty_data.setVisibility(View.VISIBLE);
                    } else {
                        mSdrv_shop.setVisibility(View.VISIBLE);
                        mLl_empty_data.setVisibility(View.GONE);
                    }
                    mShopLessonAdapter.notifyDataSetChanged();
                    // Called after the list is updated, so the header and footer hide once the
                    // rows are in.
                    initHeaderAndFooter();
                } else {
                    mToast.showShortToastBottom(message);
                    // Passes the message to the failure path, so non-200 replies share its page
                    // step and UI reset.
                    requestFail(message);
                }
            }

            @Override
            public void requestFail(String info) {
                isLoading = false;
                // Undoes the load-more increment, so the next bottom lift requests the same page
                // again.
                if (pageNum > 1) pageNum--;
                // The failure path only turns the empty view on. It never hides it.
                if (mDataBeanList.isEmpty()) {
                    mSdrv_shop.setVisibility(View.GONE);
                    mLl_empty_data.setVisibility(View.VISIBLE);
                }
                initHeaderAndFooter();
            }
        });
    }

    /**
     * 通过pid得到fileid
     *
     * @param pid
     */
    private void initVideoId(final String pid) {
        HttpRequests.getInstance().requestCourseDetail(pid, new RequestCallBack<CourseDetail.ResultBean>() {
            @Override
            public void requestObj(CourseDetail.ResultBean obj) {
                if (getActivity() == null) return;
                Intent intent = new Intent(getContext(), MediaPlayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pid", pid);
                bundle.putString("fileid", obj.getFileid());
                // This screen always opens the player with playType 3.
                bundle.putInt("playType", 3);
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

    private void initHeaderAndFooter() {
        // Both indicators are hidden whichever one triggered the load.
        mLl_refresh_header.setVisibility(View.GONE);
        mLl_load_footer.setVisibility(View.GONE);
        ImageView arrow = (ImageView) view.findViewById(R.id.arrow);
        arrow.setVisibility(View.GONE);
        TextView tip = (TextView) view.findViewById(R.id.tip);
        // The header's tip text is reset and its arrow hidden for the next pull.
        tip.setText(R.string.release_to_refresh);
        TextView lastUpdate = (TextView) view.findViewById(R.id.lastUpdate);
        //记录刷新时间
        lastUpdate.setText(getString(R.string.lastUpdateTime,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis())));
        ProgressBar bar = (ProgressBar) view.findViewById(R.id.refreshing);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a finger lift is handled. Returning false lets the scroll view still process the
        // touch and scroll.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Ignored while a load is scheduled or in progress, so repeated lifts cannot stack
                // requests.
                if (isLoading) break;
                View contentView = mNsv_shop.getChildAt(0);
                // A scroll offset of 0 means the view is at the top, which counts as a pull.
                if (mNsv_shop.getScrollY() == 0) {
                    mLl_refresh_header.setVisibility(View.VISIBLE);
                    isLoading = true;
                    // The 500 ms delay keeps the header visible before the list is cleared and
                    // page 1 is requested.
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
                // The bottom is reached when the offset plus the view height covers the content.
                // With content 2000 px, a view 800 px high and scrollY 1200, 2000 <= 2000 counts
                // as the bottom.
                if (contentView.getMeasuredHeight() <= mNsv_shop.getScrollY() + mNsv_shop.getHeight()) {
                    // pageNum is only incremented inside the delayed runnable, one second later,
                    // not at the moment of the lift.
                    if (pageNum < totalPage) {
                        mLl_load_footer.setVisibility(View.VISIBLE);
                        isLoading = true;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pageNum++;
                                initLessonData();
                            }
                        }, 1000);
                    } else {
                        // The no-more toast is skipped when the list is empty, so an empty shop
                        // shows only the empty view.
                        if (!mDataBeanList.isEmpty())
                            mToast.showShortToastBottom("暂无更多数据!");
                        return false;
                    }
                }
                break;
        }
        return false;
    }
}
