/*
 * Shows a paged list of education organisations for a category picked from a grid of tabs, with a
 * sub-category popup and two toggle sorts. Startup fetches the tabs, takes the first tab's cid,
 * then loads page 1 of the list and the sub-categories for that cid. Each filter change (tab,
 * sub-category, booking sort, popularity sort, pull-to-refresh) clears mDataBeanList, resets
 * pageNum to 1 and requests again. Lifting a finger at the bottom of the scroll view appends the
 * next page. The fields cid, isReserveNum, isPopularityNum and pageNum carry the current query
 * between handlers, and generation counters drop replies from superseded requests.
 */
package com.talbefen.lessononline.core.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.adapter.OnItemClickListener;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.home.adapter.OrgMoreAdapter;
import com.talbefen.lessononline.core.home.adapter.OrgSecondAdapter;
import com.talbefen.lessononline.core.home.adapter.OrgTabAdapter;
import com.talbefen.lessononline.core.mine.activity.ShopShowActivity;
import com.talbefen.lessononline.entity.OrgMore;
import com.talbefen.lessononline.entity.OrgSecond;
import com.talbefen.lessononline.entity.OrgTab;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;
import com.talbefen.lessononline.utils.PopupWindowUtils;

import java.util.ArrayList;
import java.util.List;

public class EduMoreActivity extends BaseActivity implements View.OnTouchListener {

    @BindView(R.id.iv_common_left)
    ImageView mIv_common_left;
    @BindView(R.id.tv_common_title)
    TextView mTv_common_title;
    @BindView(R.id.srl_org)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.nsv_org)
    NestedScrollView mNsv_org;

    // 教育机构tab标签
    @BindView(R.id.sdrv_org_tab)
    RecyclerView mSdrv_org_tab;
    /**
     * Created in initTab; its click handler calls changeBg to highlight the chosen tab.
     */
    private OrgTabAdapter mOrgTabAdapter;
    /**
     * Set from the tab response; positions match the grid positions, so index 0 supplies the
     * default cid.
     */
    private List<OrgTab.ResultBean.DataBean> mTabLists;

    // 筛选
    @BindView(R.id.ll_org_filter)
    LinearLayout mLl_org_filter;
    @BindView(R.id.tv_filter_tab1)
    TextView mTv_filter_tab1;
    @BindView(R.id.tv_filter_tab2)
    TextView mTv_filter_tab2;
    @BindView(R.id.tv_filter_tab3)
    TextView mTv_filter_tab3;

    // 教育机构机构列表
    @BindView(R.id.sdrv_org_content)
    RecyclerView mSdrv_org_content;
    // 空布局
    @BindView(R.id.ll_empty)
    LinearLayout mLl_empty;
    // 填充机构列表
    private OrgMoreAdapter mOrgMoreAdapter;
    /**
     * The single list handed to every OrgMoreAdapter; pages are appended to it and it is cleared
     * in place, so the adapter sees clears after notifyDataSetChanged.
     */
    private List<OrgMore.ResultBean.DataBean> mDataBeanList = new ArrayList<>();
    // 二级列表
    private List<OrgSecond.ResultBean.SonClassBeanX> mSonClassList;
    /**
     * Rebuilt each time the popup opens, over whatever mSonClassList holds then.
     */
    private OrgSecondAdapter mOrgSecondAdapter;

    // 标记是否为预约排序，否：默认排序 是：预约排序
    private boolean isReserve = false;
    /**
     * 1 while the booking sort is on, 0 otherwise; requestOrgMore takes this int form of
     * isReserve.
     */
    private int isReserveNum = 0;
    // 标记是否为人气排序，否：默认排序 是：人气排序
    private boolean isPopularity = false;
    /**
     * 1 while the popularity sort is on, 0 otherwise; kept in step with isPopularity.
     */
    private int isPopularityNum = 0;
    /**
     * Bumped whenever a page-1 list request starts; a reply whose captured value differs returns
     * without touching the list.
     */
    private int mMoreGeneration = 0;
    /**
     * Bumped on every sub-category request so only the latest reply sets mSonClassList.
     */
    private int mSecondGeneration = 0;

    /**
     * Current category id; set from a tab, a sub-category or the first tab, and sent with every
     * list request.
     */
    private String cid;
    // 当前页数
    private int pageNum = 1;
    // 总页数
    private int totalPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edu_more);
        // Must follow setContentView, because binding looks up the views in the content just set;
        // the @BindView fields are null before this.
        ButterKnife.bind(this);

        mIv_common_left.setImageResource(R.mipmap.back);
        mTv_common_title.setText("教育机构");

        // Starts the chain: tabs first, then list and sub-categories once a cid is known.
        initDatas();
    }

    /**
     * R.id.ll_filter_tab1 is the container around mTv_filter_tab1; tapping it opens the
     * sub-category popup.
     */
    @OnClick({R.id.iv_common_left, R.id.ll_filter_tab1, R.id.tv_filter_tab2, R.id.tv_filter_tab3})
    public void clickButton(View view) {
        switch (view.getId()) {
            case R.id.iv_common_left:
                finish();
                break;
            case R.id.ll_filter_tab1:
                initPopup();
                break;
            case R.id.tv_filter_tab2:
                // Each tap flips the booking sort, pink when on and gray when off, then reloads
                // from page 1.
                if (!isReserve) {
                    isReserve = true;
                    mTv_filter_tab2.setTextColor(getResources().getColor(R.color.tab_pink));
                    isReserveNum = 1;
                } else {
                    isReserve = false;
                    mTv_filter_tab2.setTextColor(getResources().getColor(R.color.tab_gray));
                    isReserveNum = 0;
                }
                // Clearing before the request keeps page 1 of the new order from being appended to
                // old rows; the null check covers taps before the first list response built the
                // adapter.
                mDataBeanList.clear();
                if (mOrgMoreAdapter != null) mOrgMoreAdapter.notifyDataSetChanged();
                pageNum = 1;
                // Sends the popularity flag too, so both sorts can be active together.
                initMoreData(cid, isReserveNum, isPopularityNum, pageNum);
                break;
            case R.id.tv_filter_tab3:
                if (!isPopularity) {
                    isPopularity = true;
                    mTv_filter_tab3.setTextColor(getResources().getColor(R.color.tab_pink));
                    isPopularityNum = 1;
                } else {
                    isPopularity = false;
                    mTv_filter_tab3.setTextColor(getResources().getColor(R.color.tab_gray));
                    isPopularityNum = 0;
                }
                mDataBeanList.clear();
                if (mOrgMoreAdapter != null) mOrgMoreAdapter.notifyDataSetChanged();
                pageNum = 1;
                initMoreData(cid, isReserveNum, isPopularityNum, pageNum);
                break;
            default:
                break;
        }
    }

    private void initDatas() {
        HttpRequests.getInstance().requestOrgTab(new RequestCallBack<OrgTab>() {
            @Override
            public void requestObj(OrgTab obj) {
                // Only code "200" is handled; any other code leaves the screen without tabs or
                // list.
                if (obj.getCode().equals("200")) {
                    OrgTab.ResultBean resultBean = obj.getResult();
                    mTabLists = resultBean.getData();
                    // 填充tab
                    initTab();
                    // 默认查询第一页
                    cid = mTabLists.get(0).getCid();
                    // 填充更多列表
                    initMoreData(cid, 0, 0, 1);
                    // 初始化二级列表
                    initSecond(cid);
                }
            }

            @Override
            public void requestFail(String info) {
                // On failure only a toast is shown; nothing is retried.
                mToast.showShortToastBottom("网络请求失败");
            }
        });
    }

    /**
     * 初始化更多列表数据
     */
    private void initMoreData(String cid, int isAppointment, int isPopular, int pageNum) {
        // Only page 1 starts a new generation. Example: mMoreGeneration is 3, a tab tap sends page
        // 1 and makes it 4; pages 2 and 3 capture 4 as well; another tab tap makes it 5, so a late
        // reply tagged 4 returns early.
        if (pageNum == 1) {
            mMoreGeneration++;
        }
        final int generation = mMoreGeneration;
        HttpRequests.getInstance().requestOrgMore(cid, isAppointment, isPopular, pageNum, new RequestCallBack<OrgMore>() {
            @Override
            public void requestObj(OrgMore obj) {
                if (generation != mMoreGeneration) {
                    return;
                }
                if (obj.getCode().equals("200")) {
                    OrgMore.ResultBean resultBean = obj.getResult();
                    // Refreshed from every reply; onTouch compares pageNum with it before asking
                    // for more.
                    totalPage = resultBean.getTotal_page();
                    List<OrgMore.ResultBean.DataBean> dataBeanList = resultBean.getData();
                    // An empty page shows the empty layout but keeps rows that earlier pages
                    // added.
                    if (dataBeanList.isEmpty()) {
                        mLl_empty.setVisibility(View.VISIBLE);
                    } else {
                        mDataBeanList.addAll(dataBeanList);
                        mLl_empty.setVisibility(View.GONE);
                    }
                    // 填充数据
                    initMoreView();
                }
            }

            @Override
            public void requestFail(String info) {
                mToast.showShortToastBottom("网络请求失败");
            }
        });
    }

    private void initTab() {
        // Five tabs per row.
        GridLayoutManager glm = new GridLayoutManager(this, 5);
        mSdrv_org_tab.setLayoutManager(glm);
        mSdrv_org_tab.setHasFixedSize(true);
        mSdrv_org_tab.setItemAnimator(new DefaultItemAnimator());
        // Lets the outer NestedScrollView do the scrolling instead of this grid.
        mSdrv_org_tab.setNestedScrollingEnabled(false);
        mOrgTabAdapter = new OrgTabAdapter(this, mTabLists);
        mOrgTabAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {
                mOrgTabAdapter.changeBg(position);
                cid = mTabLists.get(position).getCid();
                mDataBeanList.clear();
                if (mOrgMoreAdapter != null) mOrgMoreAdapter.notifyDataSetChanged();
                pageNum = 1;
                // Requests with both sort flags 0; isReserve and isPopularity are not reset here,
                // so the next toggle, sub-category pick or refresh sends the stored values again.
                initMoreData(cid, 0, 0, 1);
                // 初始化二级列表
                initSecond(cid);
            }

            @Override
            public void setOnItemLongClickListener(View view, int position) {

            }
        });
        mSdrv_org_tab.setAdapter(mOrgTabAdapter);
    }

    /**
     * Also registers the refresh and touch listeners, which is why they only work after the first
     * list reply.
     */
    private void initMoreView() {
        // 下拉刷新设置监听器
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        // 触摸事件在onTouch中进行
        mNsv_org.setOnTouchListener(this);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        mSdrv_org_content.setLayoutManager(llm);
        mSdrv_org_content.setHasFixedSize(true);
        mSdrv_org_content.setItemAnimator(new DefaultItemAnimator());
        mSdrv_org_content.setNestedScrollingEnabled(false);
        mSdrv_org_content.setFocusable(false);
        // Each call makes a new adapter over the same mDataBeanList.
        mOrgMoreAdapter = new OrgMoreAdapter(this, mDataBeanList);
        mOrgMoreAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {
                // Positions index mDataBeanList, the adapter's own list, so the sid belongs to the
                // tapped row; it travels to ShopShowActivity as the "sid" extra.
                String sid = mDataBeanList.get(position).getSId();
                Intent intent = new Intent(EduMoreActivity.this, ShopShowActivity.class);
                intent.putExtra("sid", sid);
                startActivity(intent);
            }

            @Override
            public void setOnItemLongClickListener(View view, int position) {

            }
        });
        mSdrv_org_content.setAdapter(mOrgMoreAdapter);
    }

    private void initSecond(String cid) {
        // Pre-increment: the callback compares against the value this call set.
        final int generation = ++mSecondGeneration;
        HttpRequests.getInstance().requestOrgSecond(cid, new RequestCallBack<OrgSecond>() {
            @Override
            public void requestObj(OrgSecond obj) {
                if (generation != mSecondGeneration) {
                    return;
                }
                if (obj.getCode().equals("200")) {
                    OrgSecond.ResultBean resultBean = obj.getResult();
                    mSonClassList = resultBean.getSonClass();
                }
            }

            // Failure is ignored and the previous mSonClassList stays in use.
            @Override
            public void requestFail(String info) {

            }
        });
    }

    /**
     * Builds a new popup view, list and adapter on every open.
     */
    private void initPopup() {
        // 加载列表到弹出窗上
        View inflate = LayoutInflater.from(EduMoreActivity.this).inflate(R.layout.popup_org_second_layout, null);
        RecyclerView mSdrv_org_popup = (RecyclerView) inflate.findViewById(R.id.sdrv_org_popup);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        mSdrv_org_popup.setLayoutManager(llm);
        mSdrv_org_popup.setHasFixedSize(true);
        mSdrv_org_popup.setItemAnimator(new DefaultItemAnimator());
        mSdrv_org_popup.setNestedScrollingEnabled(false);
        mOrgSecondAdapter = new OrgSecondAdapter(this, mSonClassList);
        mOrgSecondAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {
                // Unlike a tab tap, a sub-category pick keeps both sort flags, shows the chosen
                // name on the filter label and closes the popup before reloading.
                cid = mSonClassList.get(position).getCid();
                mTv_filter_tab1.setText(mSonClassList.get(position).getCName());
                PopupWindowUtils.getInstance().exit();
                mDataBeanList.clear();
                if (mOrgMoreAdapter != null) mOrgMoreAdapter.notifyDataSetChanged();
                pageNum = 1;
                initMoreData(cid, isReserveNum, isPopularityNum, pageNum);
            }

            @Override
            public void setOnItemLongClickListener(View view, int position) {

            }
        });
        mSdrv_org_popup.setAdapter(mOrgSecondAdapter);
        // 弹出弹出窗
        PopupWindowUtils.getInstance().createScalePopupWindow(this, inflate, 1d, 0f);
        // 设置位置 类似列表popup 位置于 mLl_org_filter 下方
        PopupWindowUtils.getInstance().setDropDown(mLl_org_filter, 0, 5);
    }

    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Waits 2000 ms on the UI thread, then reloads page 1 and hides the spinner right
            // after sending the request, not when the reply arrives.
            mSdrv_org_content.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDataBeanList.clear();
                    // No null check needed: this listener is only registered in initMoreView,
                    // after the adapter exists.
                    mOrgMoreAdapter.notifyDataSetChanged();
                    pageNum = 1;
                    initMoreData(cid, isReserveNum, isPopularityNum, pageNum);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }, 2000);
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // At the bottom, scrollY equals child height minus viewport height. Example: child
                // 3000 px, viewport 1800 px, scrollY 1200 px, so the next page loads. Checked only
                // on ACTION_UP.
                if (mNsv_org.getChildAt(0).getHeight() - mNsv_org.getHeight() == mNsv_org.getScrollY()) {
                    // Example: totalPage 3 and pageNum 3 gives the no-more toast; pageNum 2
                    // becomes 3 before the request is sent.
                    if (pageNum < totalPage) {
                        pageNum++;
                        initMoreData(cid, isReserveNum, isPopularityNum, pageNum);
                    } else {
                        mToast.showShortToastBottom("暂无更多数据!");
                    }
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event to NestedScrollView so scrolling still works.
        return false;
    }
}
