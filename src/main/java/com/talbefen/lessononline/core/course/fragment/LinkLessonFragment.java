/*
 * Lists lessons related to a course in a paged RecyclerView inside a NestedScrollView, loading one
 * page per request for the pid given through setPid. setPid must be called before the view is
 * created, because onViewCreated starts the first load. Releasing a touch at the top of the scroll
 * view shows the refresh header and reloads from page 1. Releasing at the bottom shows the footer
 * and fetches the next page while pages remain. Each handled reply ends in initHeaderAndFooter,
 * which hides the header and footer again. Tapping an item fetches that course's detail and opens
 * MediaPlayActivity with its file id.
 */
package com.talbefen.lessononline.core.course.fragment;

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
import com.talbefen.lessononline.adapter.LinkLessonAdapter;
import com.talbefen.lessononline.adapter.OnItemClickListener;
import com.talbefen.lessononline.base.BaseFragment;
import com.talbefen.lessononline.core.play.MediaPlayActivity;
import com.talbefen.lessononline.entity.CourseDetail;
import com.talbefen.lessononline.entity.LinkLesson;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 相关课程
 */
public class LinkLessonFragment extends BaseFragment implements View.OnTouchListener {

    @BindView(R.id.nsv_link_list)
    NestedScrollView mNsv_link_list;
    @BindView(R.id.sdrv_link_list)
    RecyclerView mSdrv_link_list;
    @BindView(R.id.ll_refresh_header)
    LinearLayout mLl_refresh_header;
    @BindView(R.id.ll_load_footer)
    LinearLayout mLl_load_footer;
    @BindView(R.id.ll_empty_data)
    LinearLayout mLl_empty_data;

    private View view;

    private LinkLessonAdapter mLinkLessonAdapter;
    /**
     * The page last requested, starting at 1. The delayed load-more runnable in onTouch raises it,
     * and onLoadFailed lowers it again when that request fails.
     */
    private int pageNum = 1;
    /**
     * The page count from the last successful reply; onTouch only queues another page while
     * pageNum is below it.
     */
    private int totalPage = 1;
    /**
     * Shared with the adapter. Pages are appended in the order their replies arrive, and only the
     * pull-to-refresh runnable clears the list.
     */
    private List<LinkLesson.ResultBean.DataBean> mDataBeanLinkList = new ArrayList<>();

    private String pid;

    public void setPid(String pid) {
        this.pid = pid;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_layout_link_lesson, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so initHeaderAndFooter can find the header's child views. That method runs before
        // the first load and again after each reply.
        this.view = view;
        initHeaderAndFooter();
        initLinkRecyclerView();
        initLinkLesson();
    }

    private void initLinkRecyclerView() {
        mNsv_link_list.setOnTouchListener(this);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        mSdrv_link_list.setLayoutManager(llm);
        mSdrv_link_list.setHasFixedSize(true);
        mSdrv_link_list.setItemAnimator(new DefaultItemAnimator());
        mSdrv_link_list.setNestedScrollingEnabled(false);
        mLinkLessonAdapter = new LinkLessonAdapter(getContext(), mDataBeanLinkList);
        mLinkLessonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {
                // The click position is used directly as an index into mDataBeanLinkList, so the
                // adapter's rows must match the list one to one.
                LinkLesson.ResultBean.DataBean dataBean = mDataBeanLinkList.get(position);
                String pid = dataBean.getPid();
                initVideoId(pid);
            }

            @Override
            public void setOnItemLongClickListener(View view, int position) {

            }
        });
        mSdrv_link_list.setAdapter(mLinkLessonAdapter);
    }

    private void initLinkLesson() {
        HttpRequests.getInstance().requestLinkLesson(pid, pageNum, new RequestCallBack<LinkLesson>() {
            @Override
            public void requestObj(LinkLesson obj) {
                // Replies that arrive after the view is destroyed are dropped, because the bound
                // views and the view field would no longer be usable.
                if (getView() == null) {
                    return;
                }
                // Only code "200" updates the list. On any other code, or on requestFail,
                // the header and footer are hidden and a failed page is not counted.
                if (obj.getCode().equals("200")) {
                    LinkLesson.ResultBean resultBean = obj.getResult();
                    totalPage = resultBean.getTotal_page();
                    List<LinkLesson.ResultBean.DataBean> dataBeanList = resultBean.getData();
                    // New items are appended, not replaced. On a refresh, onTouch's runnable has
                    // already cleared the list before page 1 was requested.
                    mDataBeanLinkList.addAll(dataBeanList);
                    // The empty placeholder appears only when no page loaded so far has returned
                    // any item.
                    if (mDataBeanLinkList.isEmpty()) {
                        mSdrv_link_list.setVisibility(View.GONE);
                        mLl_empty_data.setVisibility(View.VISIBLE);
                    } else {
                        mSdrv_link_list.setVisibility(View.VISIBLE);
                        mLl_empty_data.setVisibility(View.GONE);
                    }
                    mLinkLessonAdapter.notifyDataSetChanged();
                    // Hides the refresh header or loading footer that onTouch showed; hiding the
                    // footer also re-enables the next load-more trigger.
                    initHeaderAndFooter();
                } else {
                    onLoadFailed();
                }
            }

            @Override
            public void requestFail(String info) {
                if (getView() == null) {
                    return;
                }
                onLoadFailed();
            }
        });
    }

    private void onLoadFailed() {
        // Example: a failed request for page 3 sets pageNum back to 2, so the next load-more asks
        // for page 3 again; page 1 is never lowered.
        if (pageNum > 1) {
            pageNum--;
        }
        initHeaderAndFooter();
        mToast.showShortToastBottom("加载失败，请稍后重试");
    }

    private void initVideoId(String pid) {
        // The file id comes from the course detail reply, so playback starts only after that
        // request succeeds; a failure shows a toast and opens nothing.
        HttpRequests.getInstance().requestCourseDetail(pid, new RequestCallBack<CourseDetail.ResultBean>() {
            @Override
            public void requestObj(CourseDetail.ResultBean obj) {
                if (getActivity() == null) return;
                Intent intent = new Intent(getContext(), MediaPlayActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if a MediaPlayActivity is already in the task, the
                // activities above it are closed and that instance receives the new extras instead
                // of another player being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putString("pid", pid);
                bundle.putString("fileid", obj.getFileid());
                bundle.putInt("playType", 1);
                bundle.putBoolean("isHideBottom", false);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void requestFail(String info) {
                mToast.showShortToastBottom("加载失败，请稍后重试");
            }
        });
    }

    /**
     * Resets the pull and load indicators to idle. Header, footer and arrow are hidden, the tip
     * gets the release_to_refresh string, and the last-update line is stamped with the current
     * time in yyyy-MM-dd HH:mm:ss form. It uses getContext(), so it must only run while the
     * fragment is attached; the reply callbacks check getView() before calling it.
     */
    private void initHeaderAndFooter() {
        mLl_refresh_header.setVisibility(View.GONE);
        mLl_load_footer.setVisibility(View.GONE);
        ImageView arrow = (ImageView) view.findViewById(R.id.arrow);
        arrow.setVisibility(View.GONE);
        TextView tip = (TextView) view.findViewById(R.id.tip);
        tip.setText(R.string.release_to_refresh);
        TextView lastUpdate = (TextView) view.findViewById(R.id.lastUpdate);
        lastUpdate.setText(getContext().getString(R.string.lastUpdateTime, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis())));
        ProgressBar bar = (ProgressBar) view.findViewById(R.id.refreshing);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only finger-up events are acted on; returning false lets the scroll view still handle
        // every event itself.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                View contentView = mNsv_link_list.getChildAt(0);
                // At the top, the header is shown at once, and 500 ms later the list is cleared,
                // pageNum reset and page 1 requested.
                if (mNsv_link_list.getScrollY() == 0) {
                    mLl_refresh_header.setVisibility(View.VISIBLE);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mDataBeanLinkList.clear();
                            mLinkLessonAdapter.notifyDataSetChanged();
                            pageNum = 1;
                            initLinkLesson();
                        }
                    }, 500);

                }
                // The footer's visibility works as a busy flag: while it is shown, no further page
                // is queued. The bottom counts as reached when the content height is at most the
                // scroll offset plus the view height. Example: content 2000, view 800 and scroll
                // 1200 give 2000 <= 2000.
                if (mLl_load_footer.getVisibility() != View.VISIBLE && contentView.getMeasuredHeight() <= mNsv_link_list.getScrollY() + mNsv_link_list.getHeight()) {
                    if (pageNum < totalPage) {
                        mLl_load_footer.setVisibility(View.VISIBLE);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // pageNum is raised only when this runnable runs, 1000 ms after
                                // the footer appears.
                                pageNum++;
                                initLinkLesson();
                            }
                        }, 1000);
                    } else {
                        mToast.showShortToastBottom("暂无更多数据!");
                    }
                }
                break;
        }
        return false;
    }
}
