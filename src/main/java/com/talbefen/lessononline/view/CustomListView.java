/*
 * ListView with a pull-to-refresh header and a load-more footer, driven by touch and scroll
 * callbacks that share one state field. onScroll records the first visible row. onTouchEvent moves
 * state through DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING and slides the header in
 * by changing its top padding, while updateHeader maps each state to text, spinner and padding.
 * Loading more starts from onScrollStateChanged when scrolling stops on the last row, guarded by
 * isLoading and loadFull. The caller must answer each callback with onRefreshComplete or
 * onLoadComplete; otherwise the view stays refreshing or loading and ignores further pulls or
 * loads.
 */
package com.talbefen.lessononline.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talbefen.lessononline.R;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * 头部（R.layout.custom_list_view_header）是第 0 行，所以数据行的 position 比数据下标大 1；
 * 尾部（R.layout.custom_list_view_footer）是最后一行。
 * 下拉超过头部高度后松开触发 OnRefreshListener，滚到尾部停下时触发 OnLoadListener；
 * 调用方取完数据后调用 onRefreshComplete / onLoadComplete，并用 setResultSize 告知本页条数，
 * 不足一页（PAGE_SIZE）时尾部显示没有更多。
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

    /** 每页条数 */
    public static final int PAGE_SIZE = 10;
    /** 手指移动距离与头部拉出距离之比 */
    private static final int RATIO = 3;

    /**
     * Header states; only REFRESHING keeps the header fully shown once the finger is lifted.
     */
    private static final int DONE = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;

    private View header;
    private TextView headerTip;
    private ProgressBar headerProgress;
    /**
     * Measured once in init; a top padding of minus this height hides the header above the list.
     */
    private int headerHeight;

    private TextView footerTip;
    private ProgressBar footerProgress;

    private int state = DONE;
    /**
     * True while startY holds the Y at which the current pull began with row 0 visible.
     */
    private boolean isRecorded;
    private float startY;
    private int firstVisibleItem;
    private boolean isLoading;
    /**
     * Set after a short page, and blocks load-more until setResultSize reports a full page again.
     */
    private boolean loadFull;

    private OnRefreshListener onRefreshListener;
    private OnLoadListener onLoadListener;

    public CustomListView(Context context) {
        super(context);
        init(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        header = inflater.inflate(R.layout.custom_list_view_header, this, false);
        headerTip = (TextView) header.findViewById(R.id.custom_list_view_header_tip);
        headerProgress = (ProgressBar) header.findViewById(R.id.custom_list_view_header_progress);
        // The header has not been laid out yet, so it is measured without constraints to learn its
        // natural height before it is hidden.
        header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = header.getMeasuredHeight();
        setHeaderTopPadding(-headerHeight);
        // Passing false for isSelectable keeps header and footer from being selected or clicked;
        // they still count in getCount and shift row positions.
        addHeaderView(header, null, false);

        View footer = inflater.inflate(R.layout.custom_list_view_footer, this, false);
        footerTip = (TextView) footer.findViewById(R.id.custom_list_view_footer_tip);
        footerProgress = (ProgressBar) footer.findViewById(R.id.custom_list_view_footer_progress);
        addFooterView(footer, null, false);

        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * 刷新结束，收起头部
     */
    public void onRefreshComplete() {
        state = DONE;
        updateHeader();
    }

    /**
     * 加载更多结束
     */
    public void onLoadComplete() {
        isLoading = false;
        updateFooter();
    }

    /**
     * @param resultSize 本次请求取到的条数，小于 PAGE_SIZE 时表示没有更多数据
     */
    public void setResultSize(int resultSize) {
        // E.g. a page of 7 rows sets loadFull and shows the no-more text; a page of 10, whether
        // from a load or a refresh, clears it.
        loadFull = resultSize < PAGE_SIZE;
        updateFooter();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes header and footer, so the last position is the footer row; stopping
        // there starts a load, unless a refresh or an earlier load is still running.
        if (scrollState == SCROLL_STATE_IDLE && !isLoading && !loadFull && onLoadListener != null
                && state != REFRESHING && getLastVisiblePosition() == getCount() - 1) {
            isLoading = true;
            updateFooter();
            onLoadListener.onLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull only counts when the header row is the first visible row as the finger
                // goes down.
                if (firstVisibleItem == 0) {
                    isRecorded = true;
                    startY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // If the finger went down lower in the list, recording starts once scrolling back
                // up brings row 0 into view, so the same gesture can continue into a pull.
                if (!isRecorded && firstVisibleItem == 0) {
                    isRecorded = true;
                    startY = ev.getY();
                }
                if (isRecorded && state != REFRESHING && onRefreshListener != null) {
                    // Finger travel is divided by RATIO: with a 60px header, a 180px drag reaches
                    // release-to-refresh.
                    int space = (int) ((ev.getY() - startY) / RATIO);
                    // A downward move from DONE starts a pull; moving back to or above startY
                    // returns to DONE, and updateHeader hides the header again.
                    if (state == DONE && space > 0) {
                        state = PULL_TO_REFRESH;
                    }
                    if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
                        if (space <= 0) {
                            state = DONE;
                        } else if (space >= headerHeight) {
                            state = RELEASE_TO_REFRESH;
                        } else {
                            state = PULL_TO_REFRESH;
                        }
                        updateHeader();
                        if (state != DONE) {
                            // Padding runs from minus headerHeight upward, so dragging past the
                            // threshold lowers the header further: a 240px drag with a 60px header
                            // gives padding 20.
                            setHeaderTopPadding(space - headerHeight);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing before the threshold cancels; releasing past it pins the header and
                // calls onRefresh once. RELEASE_TO_REFRESH is only entered in the move branch,
                // which requires a listener.
                if (state == PULL_TO_REFRESH) {
                    state = DONE;
                    updateHeader();
                } else if (state == RELEASE_TO_REFRESH) {
                    state = REFRESHING;
                    updateHeader();
                    onRefreshListener.onRefresh();
                }
                isRecorded = false;
                break;
            default:
                break;
        }
        // The event always goes on to ListView, so normal scrolling goes on during a pull.
        return super.onTouchEvent(ev);
    }

    private void updateHeader() {
        switch (state) {
            case PULL_TO_REFRESH:
                headerProgress.setVisibility(View.GONE);
                headerTip.setText("下拉刷新");
                break;
            case RELEASE_TO_REFRESH:
                headerProgress.setVisibility(View.GONE);
                headerTip.setText("松开刷新");
                break;
            case REFRESHING:
                headerProgress.setVisibility(View.VISIBLE);
                headerTip.setText("正在刷新...");
                // Zero top padding shows the whole header while refreshing.
                setHeaderTopPadding(0);
                break;
            case DONE:
            default:
                headerProgress.setVisibility(View.GONE);
                headerTip.setText("下拉刷新");
                setHeaderTopPadding(-headerHeight);
                break;
        }
    }

    /**
     * isLoading is checked first, so a running load shows its spinner even when loadFull is also
     * set.
     */
    private void updateFooter() {
        if (isLoading) {
            footerProgress.setVisibility(View.VISIBLE);
            footerTip.setText("正在加载...");
        } else if (loadFull) {
            footerProgress.setVisibility(View.GONE);
            footerTip.setText("没有更多了");
        } else {
            footerProgress.setVisibility(View.GONE);
            footerTip.setText("上拉加载更多");
        }
    }

    private void setHeaderTopPadding(int top) {
        // Only the top padding changes; the other sides keep their layout values.
        header.setPadding(header.getPaddingLeft(), top, header.getPaddingRight(), header.getPaddingBottom());
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

}
