/*
 * Shows a screen of organisations: a banner carousel, a grid of top-level category tabs, three
 * filter controls and a paged list. On view creation, a banner request and a tab request are made.
 * The first tab's id becomes cid, which drives both the list request and the subcategory request.
 * Each filter change clears mDataBeanList, resets pageNum to 1 and asks for the list again.
 * Generation counters make callbacks from superseded requests return without effect. More pages
 * load when a touch ends at the bottom of the scroll view. Pull-to-refresh reloads page 1 after a
 * delay.
 */
package com.talbefen.lessononline.core.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.adapter.OnItemClickListener;
import com.talbefen.lessononline.base.BaseFragment;
import com.talbefen.lessononline.core.course.activity.CreateSingleLessonActivity;
import com.talbefen.lessononline.core.home.activity.AdvisoryActivity;
import com.talbefen.lessononline.core.home.adapter.OrgMoreAdapter;
import com.talbefen.lessononline.core.home.adapter.OrgSecondAdapter;
import com.talbefen.lessononline.core.home.adapter.OrgTabAdapter;
import com.talbefen.lessononline.core.mine.activity.LoginActivity;
import com.talbefen.lessononline.core.mine.activity.ShopShowActivity;
import com.talbefen.lessononline.core.mine.activity.WebViewActivity;
import com.talbefen.lessononline.entity.HomeBanner;
import com.talbefen.lessononline.entity.OrgMore;
import com.talbefen.lessononline.entity.OrgSecond;
import com.talbefen.lessononline.entity.OrgTab;
import com.talbefen.lessononline.entity.ShopDetail;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;
import com.talbefen.lessononline.utils.PopupWindowUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 名师机构
 */

public class FamousFragment extends BaseFragment implements View.OnTouchListener {
    @BindView(R.id.banner)
    Banner mBanner;

    @BindView(R.id.sdrv_org_tab)
    RecyclerView mSdrv_org_tab;

    @BindView(R.id.ll_org_filter)
    LinearLayout mLl_org_filter;

    @BindView(R.id.tv_filter_tab1)
    TextView mTv_filter_tab1;

    @BindView(R.id.tv_filter_tab2)
    TextView mTv_filter_tab2;

    @BindView(R.id.tv_filter_tab3)
    TextView mTv_filter_tab3;

    @BindView(R.id.sdrv_org_content)
    RecyclerView mSdrv_org_content;

    @BindView(R.id.ll_empty)
    LinearLayout mLl_empty;

    @BindView(R.id.srl_org)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.nsv_org)
    NestedScrollView mNsv_org;

    /**
     * The list and popup adapters are built over mDataBeanList and mSonClassList. The code changes
     * those lists in place and then calls notifyDataSetChanged.
     */
    private OrgMoreAdapter mOrgMoreAdapter;
    private OrgSecondAdapter mOrgSecondAdapter;
    private OrgTabAdapter mOrgTabAdapter;

    /**
     * Holds all rows loaded so far across pages. It is cleared whenever a category, subcategory or
     * toggle changes.
     */
    private List<OrgMore.ResultBean.DataBean> mDataBeanList = new ArrayList<>();
    private List<OrgSecond.ResultBean.SonClassBeanX> mSonClassList = new ArrayList<>();
    private List<HomeBanner.ResultBean.BannerBean> mListBanners = new ArrayList<>();
    /**
     * Stays null until requestOrgTab returns code "200". Tab clicks index into it by position.
     */
    private List<OrgTab.ResultBean.DataBean> mTabLists;

    /**
     * cid is the id the list is filtered by, either a top tab or a chosen subcategory. classifyCid
     * always holds the selected top tab and seeds the "全部" entry of the subcategory list.
     */
    private String cid;
    private String classifyCid;
    private boolean isReserve = false;
    /**
     * Sent to requestFamousMore as 0 or 1. Both start off, and the two toggles in clickButton keep
     * these ints in step with their booleans.
     */
    private int isReserveNum = 0;
    private boolean isPopularity = false;
    private int isPopularityNum = 0;
    /**
     * Each counter is captured by a request's callback and compared on return. Bumping it makes
     * responses to older requests return early.
     */
    private int mMoreGeneration = 0;
    private int mSecondGeneration = 0;

    /**
     * pageNum is the page last requested, and totalPage comes from the latest list response.
     * onTouch compares them to decide whether another page exists.
     */
    private int pageNum = 1;
    private int totalPage = 1;

    /**
     * Tracks whether the subcategory popup is open. initPopup uses it to choose between showing
     * and closing, and tab or subcategory selection resets it.
     */
    private boolean popIsShow = false;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.famous_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDatas();
    }

    @OnClick({R.id.ll_filter_tab1, R.id.tv_filter_tab2, R.id.tv_filter_tab3})
    public void clickButton(View view) {
        switch (view.getId()) {
            case R.id.ll_filter_tab1:
                initPopup();
                break;
            case R.id.tv_filter_tab2:
                if (!isReserve) {
                    isReserve = true;
                    mTv_filter_tab2.setTextColor(getResources().getColor(R.color.tab_pink));
                    isReserveNum = 1;
                } else {
                    isReserve = false;
                    mTv_filter_tab2.setTextColor(getResources().getColor(R.color.tab_gray));
                    isReserveNum = 0;
                }
                // Clearing and notifying before the refetch stops old rows from staying on screen.
                // Setting pageNum to 1 makes initMoreData start a new generation, so any page
                // still loading for the old filter is ignored.
                mDataBeanList.clear();
                if (mOrgMoreAdapter != null) mOrgMoreAdapter.notifyDataSetChanged();
                pageNum = 1;
                initMoreData(cid);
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
                initMoreData(cid);
                break;
        }
    }

    private void initDatas() {
        // The callback clears the list again before adding, so the banner shows only the latest
        // response.
        mListBanners.clear();
        /*轮播广告*/
        HttpRequests.getInstance().requestBanner(new RequestCallBack<List<HomeBanner.ResultBean.BannerBean>>() {
            @Override
            public void requestObj(List<HomeBanner.ResultBean.BannerBean> obj) {
                mListBanners.clear();
                mListBanners.addAll(obj);
                initBanner();
            }

            @Override
            public void requestFail(String info) {

            }
        });
        /*机构分类菜单*/
        HttpRequests.getInstance().requestOrgTab(new RequestCallBack<OrgTab>() {
            @Override
            public void requestObj(OrgTab obj) {
                // Only code "200" is handled. Any other response leaves the tab grid, list and
                // subcategories unbuilt.
                if (obj.getCode().equals("200")) {
                    OrgTab.ResultBean resultBean = obj.getResult();
                    mTabLists = resultBean.getData();
                    initTab();
                    // Assumes at least one tab. The first tab is the starting filter for both the
                    // list and the subcategory request.
                    cid = mTabLists.get(0).getCid();
                    classifyCid = mTabLists.get(0).getCid();
                    initMoreData(cid);
                    initSecond(cid);
                }
            }

            @Override
            public void requestFail(String info) {

            }
        });

    }

    /*机构列表(按分类/是否预约/人气排序)*/
    private void initMoreData(String cid) {
        // The generation advances only for page 1, so later pages share the generation of their
        // first page. For example, page 1 runs as generation 3 and scrolling loads page 2 still as
        // 3. If the user then toggles reserve, a new generation 4 begins, and the late page-2
        // response is dropped.
        if (pageNum == 1) {
            mMoreGeneration++;
        }
        final int generation = mMoreGeneration;
        HttpRequests.getInstance().requestFamousMore(cid, isReserveNum, isPopularityNum, pageNum, new RequestCallBack<OrgMore>() {
            @Override
            public void requestObj(OrgMore obj) {
                if (generation != mMoreGeneration) {
                    return;
                }
                if (obj.getCode().equals("200")) {
                    OrgMore.ResultBean resultBean = obj.getResult();
                    // totalPage is refreshed from every accepted response, so paging follows the
                    // server's latest count.
                    totalPage = resultBean.getTotal_page();
                    List<OrgMore.ResultBean.DataBean> dataBeanList = resultBean.getData();
                    // An empty result shows the empty-state view. Otherwise the rows are appended
                    // after the pages already held and the empty view is hidden.
                    if (dataBeanList.isEmpty()) {
                        mLl_empty.setVisibility(View.VISIBLE);
                    } else {
                        mDataBeanList.addAll(dataBeanList);
                        mLl_empty.setVisibility(View.GONE);
                    }
                    // initMore runs after every accepted response, including later pages. It
                    // builds a new adapter and layout manager over the same list and registers the
                    // refresh and touch listeners again. mOrgMoreAdapter therefore stays null
                    // until the first list arrives, which is why other paths check it.
                    initMore();
                }
            }

            @Override
            public void requestFail(String info) {

            }
        });
    }

    private void initBanner() {
        //设置banner样式
        mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置指示器位置
        mBanner.setIndicatorGravity(BannerConfig.CENTER);
        //设置是否自动轮播
        mBanner.isAutoPlay(true);
        //设置轮播时间
        mBanner.setDelayTime(5000);
        //设置图片加载器
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The carousel is given mListBanners, so each path object is a BannerBean and its
                // image URL is loaded with Glide.
                HomeBanner.ResultBean.BannerBean bannerBean = (HomeBanner.ResultBean.BannerBean) path;
                String imgPath = bannerBean.getImgURL();
                Glide.with(context.getApplicationContext())
                        .load(imgPath).into(imageView);
            }
        });
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes mListBanners, the same list passed to setImages.
                HomeBanner.ResultBean.BannerBean bannerBean = mListBanners.get(position);
                String pushType = bannerBean.getPushType();
                String pid = bannerBean.getPid();
                // pushType "1" opens pushURL in a web view with the banner title. Type "3" needs a
                // login, then queries the shop by pid: "200" opens CreateSingleLessonActivity and
                // "202" shows noShopDialog. Type "4" opens AdvisoryActivity, and "0" and "2" do
                // nothing.
                switch (pushType) {
                    case "0":
                        break;
                    case "1":
                        String uri = bannerBean.getPushURL();
                        String title = bannerBean.getTitle();
                        WebViewActivity.startActivity(getContext(), uri, title);
                        break;
                    case "2":
                        break;
                    case "3":
                        // An empty or missing token sends the user to LoginActivity instead of
                        // making the shop request.
                        if (TextUtils.isEmpty(MyApplication.getUserInfo().token)) {
                            startActivity(new Intent(mContext, LoginActivity.class));
                        } else {
                            HttpRequests.getInstance()
                                    .requestShopIntroduce(bannerBean.getPid(), new RequestCallBack<ShopDetail>() {
                                        @Override
                                        public void requestObj(ShopDetail obj) {
                                            if (obj.getCode().equals("200")) {
                                                startActivity(new Intent(getContext(), CreateSingleLessonActivity.class));
                                            } else if (obj.getCode().equals("202")) {
                                                noShopDialog();
                                            }
                                        }

                                        @Override
                                        public void requestFail(String info) {

                                        }
                                    });
                        }
                        break;
                    case "4":
                        startActivity(new Intent(getContext(), AdvisoryActivity.class));
                        break;
                }
            }
        });
        //设置图片集合
        mBanner.setImages(mListBanners).start();
    }

    private void initTab() {
        // The tab grid uses 5 columns, so for example 7 tabs fill one row of 5 and one row of 2.
        GridLayoutManager glm = new GridLayoutManager(getContext(), 5);
        mSdrv_org_tab.setLayoutManager(glm);
        mSdrv_org_tab.setHasFixedSize(true);
        mSdrv_org_tab.setItemAnimator(new DefaultItemAnimator());
        mSdrv_org_tab.setNestedScrollingEnabled(false);
        mOrgTabAdapter = new OrgTabAdapter(getContext(), mTabLists);
        mOrgTabAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {
                mOrgTabAdapter.changeBg(position);
                // Picking a top tab resets both cid and classifyCid, closes the popup and clears
                // the list and subcategories. It then refetches both for the new category.
                cid = mTabLists.get(position).getCid();
                classifyCid = mTabLists.get(position).getCid();
                popIsShow = false;
                PopupWindowUtils.getInstance().exit();
                mDataBeanList.clear();
                if (mOrgMoreAdapter != null) mOrgMoreAdapter.notifyDataSetChanged();
                pageNum = 1;
                // initSecond appends to mSonClassList. Without this clear, the popup would show
                // the old subcategories plus a second "全部" entry.
                mSonClassList.clear();
                initMoreData(cid);
                initSecond(cid);
            }

            @Override
            public void setOnItemLongClickListener(View view, int position) {

            }
        });
        mSdrv_org_tab.setAdapter(mOrgTabAdapter);
    }

    /*实现下拉刷新的方法*/
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mSdrv_org_content.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDataBeanList.clear();
                    mOrgMoreAdapter.notifyDataSetChanged();
                    pageNum = 1;
                    initMoreData(cid);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }, 2000);
        }
    };

    private void initMore() {
        // Registration happens here, so pull-to-refresh and bottom paging become active only after
        // the first list response.
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mNsv_org.setOnTouchListener(this);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        mSdrv_org_content.setLayoutManager(llm);
        mSdrv_org_content.setHasFixedSize(true);
        mSdrv_org_content.setItemAnimator(new DefaultItemAnimator());
        mSdrv_org_content.setNestedScrollingEnabled(false);
        mSdrv_org_content.setFocusable(false);
        mOrgMoreAdapter = new OrgMoreAdapter(getContext(), mDataBeanList);
        mOrgMoreAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {
                String sid = mDataBeanList.get(position).getSId();
                Intent intent = new Intent(getActivity(), ShopShowActivity.class);
                intent.putExtra("sid", sid);
                startActivity(intent);
            }

            @Override
            public void setOnItemLongClickListener(View view, int position) {

            }
        });
        mSdrv_org_content.setAdapter(mOrgMoreAdapter);
    }

    /*二级分类下拉列表*/
    private void initSecond(String cid) {
        mTv_filter_tab1.setText("全部");
        // Unlike initMoreData, every call starts a new generation, so only the latest category's
        // subcategories are appended.
        final int generation = ++mSecondGeneration;
        HttpRequests.getInstance().requestOrgSecond(cid, new RequestCallBack<OrgSecond>() {
            @Override
            public void requestObj(OrgSecond obj) {
                if (generation != mSecondGeneration) {
                    return;
                }
                if (obj.getCode().equals("200")) {
                    OrgSecond.ResultBean resultBean = obj.getResult();
                    List<OrgSecond.ResultBean.SonClassBeanX> classBeanXList = resultBean.getSonClass();
                    // Adds an entry named "全部" carrying the top tab id ahead of the real
                    // subcategories. Choosing it filters the list by the whole category.
                    OrgSecond.ResultBean.SonClassBeanX sonClassBeanX = new OrgSecond.ResultBean.SonClassBeanX();
                    sonClassBeanX.setCid(classifyCid);
                    sonClassBeanX.setCName("全部");
                    mSonClassList.add(sonClassBeanX);
                    mSonClassList.addAll(classBeanXList);
                }
            }

            @Override
            public void requestFail(String info) {

            }
        });
    }

    /*二次分类布局*/
    private void initPopup() {
        // The same control both opens and closes the popup, depending on popIsShow.
        if (!popIsShow) {
            popIsShow = true;
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.popup_org_second_layout, null);
            RecyclerView mSdrv_org_popup = (RecyclerView) inflate.findViewById(R.id.sdrv_org_popup);
            View tv_pop_title = inflate.findViewById(R.id.tv_pop_title);
            tv_pop_title.setVisibility(View.GONE);
            LinearLayoutManager llm = new LinearLayoutManager(getContext());
            mSdrv_org_popup.setLayoutManager(llm);
            mSdrv_org_popup.setHasFixedSize(true);
            mSdrv_org_popup.setItemAnimator(new DefaultItemAnimator());
            mSdrv_org_popup.setNestedScrollingEnabled(false);
            // The popup lists mSonClassList as it stands. Before initSecond returns, that list may
            // still be empty.
            mOrgSecondAdapter = new OrgSecondAdapter(getContext(), mSonClassList);
            mOrgSecondAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void setOnItemClickListener(View view, int position) {
                    popIsShow = false;
                    // Choosing a subcategory changes cid and the tab 1 label but leaves
                    // classifyCid on the top tab. The list then reloads from page 1.
                    cid = mSonClassList.get(position).getCid();
                    mTv_filter_tab1.setText(mSonClassList.get(position).getCName());
                    PopupWindowUtils.getInstance().exit();
                    mDataBeanList.clear();
                    if (mOrgMoreAdapter != null) mOrgMoreAdapter.notifyDataSetChanged();
                    pageNum = 1;
                    initMoreData(cid);
                }

                @Override
                public void setOnItemLongClickListener(View view, int position) {

                }
            });
            mSdrv_org_popup.setAdapter(mOrgSecondAdapter);
            //创建并显示popWindow
            PopupWindowUtils.getInstance().createScalePopupWindow(getContext(), inflate, 1.0, 0.0);
            //向下弹出
            PopupWindowUtils.getInstance().setDropDown(mLl_org_filter, 0, 5);
        } else {
            PopupWindowUtils.getInstance().exit();
            popIsShow = false;
        }
    }

    /*滚动到底部加载更多数据*/
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // The child's height minus the viewport height is the largest possible scroll
                // offset, so equality means the view sits at the bottom. For example, with a
                // 2400-high child in a 1600-high view, the bottom is reached at scrollY 800. The
                // check runs only when a touch is released.
                if (mNsv_org.getChildAt(0).getHeight() - mNsv_org.getHeight() == mNsv_org.getScrollY()) {
                    // pageNum advances before the request. With totalPage 3, pages 2 and 3 load in
                    // turn, and a release at the bottom on page 3 shows the no-more-data toast.
                    if (pageNum < totalPage) {
                        pageNum++;
                        initMoreData(cid);
                    } else {
                        mToast.showShortToastBottom("暂无更多数据!");
                    }
                }
                break;
        }
        // Returning false leaves the touch to the scroll view, so normal scrolling still works.
        return false;
    }
}
