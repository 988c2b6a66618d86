/*
 * Shows the organisations tab: a banner carousel, a five-column grid of top-level categories, a
 * filter bar and a paged list of organisations, all filled from HttpRequests callbacks. initDatas
 * loads the banners and categories. The first category's id becomes both cid (the list filter) and
 * classifyCid (the parent id used by the popup's 全部 entry), and it starts initMoreData and
 * initSecond. Tab clicks, popup choices, the reserve and popularity toggles and pull-to-refresh
 * each clear mDataBeanList, reset pageNum to 1 and call initMoreData again. Releasing a touch at
 * the scroll bottom loads the next page, and generation counters drop responses from requests that
 * have been replaced.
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
 * 机构Fragment
 */
public class OrgsFragment extends BaseFragment implements View.OnTouchListener {
    /**
     * The view fields below are filled by OrgsFragment_ViewBinding and set back to null by its
     * unbind, so they are usable only while the view is bound.
     */
    @BindView(R.id.srl_org)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.nsv_org)
    NestedScrollView mNsv_org;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.sdrv_org_tab)
    RecyclerView mSdrv_org_tab;
    @BindView(R.id.ll_org_filter)
    LinearLayout mLl_org_filter;
    /**
     * Shows the name of the chosen second-level class. The click target for opening the popup is
     * the ll_filter_tab1 container, not this TextView.
     */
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

    /**
     * mTabLists is replaced by each category response. mDataBeanList gathers all loaded pages and
     * is the same list OrgMoreAdapter shows, so clearing it and calling notifyDataSetChanged
     * empties the screen.
     */
    private OrgTabAdapter mOrgTabAdapter;
    private List<OrgTab.ResultBean.DataBean> mTabLists;
    private List<OrgMore.ResultBean.DataBean> mDataBeanList = new ArrayList<>();

    private OrgMoreAdapter mOrgMoreAdapter;

    private OrgSecondAdapter mOrgSecondAdapter;

    /**
     * Backs OrgSecondAdapter in the popup: a 全部 entry first, then the subclasses from the server.
     */
    private List<OrgSecond.ResultBean.SonClassBeanX> mSonClassList = new ArrayList<>();

    private List<HomeBanner.ResultBean.BannerBean> mListBanners = new ArrayList<>();

    /**
     * Each flag pairs with a 0/1 number that is sent to requestOrgMore; the number is 1 while the
     * toggle is on.
     */
    private boolean isReserve = false;//预约状态
    private int isReserveNum = 0;
    private boolean isPopularity = false;//人气状态
    private int isPopularityNum = 0;
    /**
     * Raised only for page-1 requests, so later pages of the same query share one generation and
     * still get through.
     */
    private int mMoreGeneration = 0;//列表请求批次
    /**
     * Raised on every initSecond call, so only the newest subclass response is used.
     */
    private int mSecondGeneration = 0;//二级分类请求批次
    /**
     * pageNum is 1-based. totalPage comes from the last accepted list response and starts at 1, so
     * no further page loads until the first response arrives.
     */
    private int pageNum = 1;//更多列表分页
    private int totalPage = 1;

    /**
     * cid is the id the list is filtered by, either a tab or a chosen subclass. classifyCid always
     * holds the current top-level tab id.
     */
    private String cid;
    private String classifyCid;
    /**
     * Tracks whether the filter popup is open; initPopup flips it, and choosing a tab or a
     * subclass resets it to false.
     */
    private boolean popIsShow = false;

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.famous_layout, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requests start only once the view exists, because their callbacks write to the bound
        // views.
        initDatas();
    }

    @OnClick({R.id.ll_filter_tab1, R.id.tv_filter_tab2, R.id.tv_filter_tab3})
    public void clickButton(View view) {
        switch (view.getId()) {
            case R.id.ll_filter_tab1:
                initPopup();
                break;
            case R.id.tv_filter_tab2:
                //预约
                if (!isReserve) {
                    isReserve = true;
                    mTv_filter_tab2.setTextColor(getResources().getColor(R.color.tab_pink));
                    isReserveNum = 1;
                } else {
                    isReserve = false;
                    mTv_filter_tab2.setTextColor(getResources().getColor(R.color.tab_gray));
                    isReserveNum = 0;
                }
                // The old rows are removed before the request. With pageNum back at 1,
                // initMoreData raises the generation, so late replies for the previous filter are
                // ignored.
                mDataBeanList.clear();
                if (mOrgMoreAdapter != null) mOrgMoreAdapter.notifyDataSetChanged();
                pageNum = 1;
                initMoreData(cid);
                break;
            case R.id.tv_filter_tab3:
                //人气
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
            default:
                break;
        }
    }

    private void initDatas() {
        mListBanners.clear();
        HttpRequests.getInstance().requestBanner(new RequestCallBack<List<HomeBanner.ResultBean.BannerBean>>() {
            @Override
            public void requestObj(List<HomeBanner.ResultBean.BannerBean> obj) {
                // The list is cleared again inside the callback, so a repeated response replaces
                // the banners instead of doubling them.
                mListBanners.clear();
                mListBanners.addAll(obj);
                initBanner();
            }

            @Override
            public void requestFail(String info) {

            }
        });
        HttpRequests.getInstance().requestOrgTab(new RequestCallBack<OrgTab>() {
            @Override
            public void requestObj(OrgTab obj) {
                // Only code "200" is handled. Other codes and failures leave the tabs and list
                // empty.
                if (obj.getCode().equals("200")) {
                    OrgTab.ResultBean resultBean = obj.getResult();
                    mTabLists = resultBean.getData();
                    //TabList展示
                    initTab();
                    cid = mTabLists.get(0).getCid();//默认分类id
                    classifyCid = cid;
                    //分类列表展示
                    initMoreData(cid);
                    //popupList展示
                    initSecond(cid);
                }
            }

            @Override
            public void requestFail(String info) {

            }
        });
    }

    //具体列表数据展示
    private void initMoreData(String cid) {
        // A new query (page 1) opens a new generation. Example: the generation is 1 and a tab
        // click sends page 1, so the generation becomes 2. A page reply still tagged 1 that
        // arrives afterwards returns early, while a page-2 request under generation 2 keeps tag 2
        // and is accepted.
        if (pageNum == 1) {
            mMoreGeneration++;
        }
        final int generation = mMoreGeneration;
        HttpRequests.getInstance().requestOrgMore(cid, isReserveNum, isPopularityNum, pageNum, new RequestCallBack<OrgMore>() {
            @Override
            public void requestObj(OrgMore obj) {
                if (generation != mMoreGeneration) {
                    return;
                }
                if (obj.getCode().equals("200")) {
                    OrgMore.ResultBean resultBean = obj.getResult();
                    // totalPage is refreshed on each accepted reply, and onTouch uses it to decide
                    // whether another page exists.
                    totalPage = resultBean.getTotal_page();
                    List<OrgMore.ResultBean.DataBean> dataBeanList = resultBean.getData();
                    // An empty page shows mLl_empty and adds nothing; a page with data is appended
                    // and hides it.
                    if (dataBeanList.isEmpty()) {
                        mLl_empty.setVisibility(View.VISIBLE);
                    } else {
                        mDataBeanList.addAll(dataBeanList);
                        mLl_empty.setVisibility(View.GONE);
                    }
                    // The content adapter is rebuilt over mDataBeanList on every accepted reply,
                    // and the refresh and touch listeners are set again.
                    initMore();
                }
            }

            @Override
            public void requestFail(String info) {
            }
        });
    }
    //banner展示
    private void initBanner() {
        // Circle indicator in the center, auto-play every 5000 ms.
        mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        mBanner.setIndicatorGravity(BannerConfig.CENTER);
        mBanner.isAutoPlay(true);//是否自动轮播
        mBanner.setDelayTime(5000);
        //设置图片加载器
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Each path is one element of mListBanners, passed in through setImages, so it is
                // cast back to BannerBean to read its image URL.
                String imgPath = ((HomeBanner.ResultBean.BannerBean) path).getImgURL();
                // The application context ties the Glide request to the application's lifecycle
                // rather than this fragment's.
                Glide.with(context.getApplicationContext()).load(imgPath).into(imageView);
            }
        });
        //设置BannerListener
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes mListBanners, the same list given to setImages.
                HomeBanner.ResultBean.BannerBean bannerBean = mListBanners.get(position);

                String pushType = bannerBean.getPushType();
                String pid = bannerBean.getPid();

                // pushType "0" does nothing, "1" opens a web page, "3" opens single-lesson
                // creation, "4" opens advisory, and any other value does nothing.
                switch (pushType) {
                    case "0":
                        break;
                    case "1":
                        //网页
                        String uri = bannerBean.getPushURL();
                        String title = bannerBean.getTitle();
                        WebViewActivity.startActivity(getContext(), uri, title);

                        break;
                    case "3":
                       //创建单次课
                        if (TextUtils.isEmpty(MyApplication.getUserInfo().token)) {
                            startActivity(new Intent(mContext, LoginActivity.class));
                            return;
                        }
                        // Code "200" opens lesson creation and "202" calls noShopDialog. Any other
                        // code or a failure does nothing.
                        HttpRequests.getInstance().requestShopIntroduce(bannerBean.getPid(), new RequestCallBack<ShopDetail>() {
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
                        break;
                    case "4":
                        //咨询在线

                        startActivity(new Intent(getContext(), AdvisoryActivity.class));
                        break;
                }
            }
        });
        //设置图片集合
        mBanner.setImages(mListBanners).start();
    }

    private void initTab() {
        //1.构造1个默认的布局管理器
        GridLayoutManager glm = new GridLayoutManager(getContext(), 5);
        //2.添加布局管理器
        mSdrv_org_tab.setLayoutManager(glm);
        //3.设置固定大小
        mSdrv_org_tab.setHasFixedSize(true);
        //4.设置默认的条目动画
        mSdrv_org_tab.setItemAnimator(new DefaultItemAnimator());
        //禁用嵌套子控件滑动事件传递
        mSdrv_org_tab.setNestedScrollingEnabled(false);

        //实例化适配器
        mOrgTabAdapter = new OrgTabAdapter(getContext(), mTabLists);
        mOrgTabAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {
                // Choosing a tab makes it both the filter and the parent, closes the popup and
                // clears the old subclasses so initSecond can refill them. The list then reloads
                // from page 1.
                mOrgTabAdapter.changeBg(position);//改变用户选中item条目的背景色
                cid = mTabLists.get(position).getCid();
                classifyCid =  mTabLists.get(position).getCid();;
                popIsShow = false;
                PopupWindowUtils.getInstance().exit();
                //具体列表数据展示
                mDataBeanList.clear();
                if (mOrgMoreAdapter != null) mOrgMoreAdapter.notifyDataSetChanged();
                mSonClassList.clear();
                pageNum = 1;
                initMoreData(cid);
                //二级分类数据展示
                initSecond(cid);
            }

            @Override
            public void setOnItemLongClickListener(View view, int position) {

            }
        });

        //给sdrvTab添加适配器
        mSdrv_org_tab.setAdapter(mOrgTabAdapter);
    }

    /**
     * After a 2000 ms delay the list is cleared and page 1 is requested again. The spinner stops
     * right away, without waiting for the reply. mOrgMoreAdapter is set only by initMore, after
     * the first accepted list reply.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mSdrv_org_content.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //刷新数据
                    mDataBeanList.clear();
                    mOrgMoreAdapter.notifyDataSetChanged();
                    //Data刷新后 初始化
                    pageNum = 1;
                    initMoreData(cid);

                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }, 2000);
        }
    };

    private void initMore() {
        //下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        // Touches on the scroll view drive paging in onTouch.
        mNsv_org.setOnTouchListener(this);

        //1.构造1个默认的布局管理器
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        //2.添加布局管理器
        mSdrv_org_content.setLayoutManager(llm);
        //3.设置固定大小
        mSdrv_org_content.setHasFixedSize(true);
        //4.设置默认的条目动画
        mSdrv_org_content.setItemAnimator(new DefaultItemAnimator());
        //禁用嵌套子控件滑动事件传递
        mSdrv_org_content.setNestedScrollingEnabled(false);
        mSdrv_org_content.setFocusable(false);


        //实例化适配器
        mOrgMoreAdapter = new OrgMoreAdapter(getContext(), mDataBeanList);
        mOrgMoreAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {
                // position indexes mDataBeanList, the list this adapter shows. The organisation's
                // sid is passed to ShopShowActivity under the key "sid".
                String sid = mDataBeanList.get(position).getSId();
                Intent intent = new Intent(getActivity(), ShopShowActivity.class);
                intent.putExtra("sid", sid);
                startActivity(intent);
            }

            @Override
            public void setOnItemLongClickListener(View view, int position) {

            }
        });

        //给列表添加适配器
        mSdrv_org_content.setAdapter(mOrgMoreAdapter);
    }

    private void initSecond(String cid) {
        //筛选标签默认显示全部
        mTv_filter_tab1.setText("全部");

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

                    //添加"全部"选项
                    OrgSecond.ResultBean.SonClassBeanX sonClassBeanX = new OrgSecond.ResultBean.SonClassBeanX();
                    sonClassBeanX.setCid(classifyCid);
                    sonClassBeanX.setCName("全部");
                    mSonClassList.add(sonClassBeanX);
                    //添加列表
                    mSonClassList.addAll(classBeanXList);
                }
            }

            @Override
            public void requestFail(String info) {

            }
        });
    }

    //popup适配数据源
    private void initPopup() {
        // The first click builds and shows the popup; the next click closes it.
        if (!popIsShow) {
            popIsShow = true;

            View popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_org_second_layout, null);
            RecyclerView mSdrv_org_popup = (RecyclerView) popupView.findViewById(R.id.sdrv_org_popup);
            //不需要popup标题隐藏
            View viewPopupTitle = popupView.findViewById(R.id.tv_pop_title);
            viewPopupTitle.setVisibility(View.GONE);

            //1.构造1个默认的布局管理器
            LinearLayoutManager llm = new LinearLayoutManager(getContext());
            //2.添加布局管理器
            mSdrv_org_popup.setLayoutManager(llm);
            //3.设置固定大小
            mSdrv_org_popup.setHasFixedSize(true);
            //4.设置默认的条目动画
            mSdrv_org_popup.setItemAnimator(new DefaultItemAnimator());
            //禁用嵌套子控件滑动事件传递
            mSdrv_org_popup.setNestedScrollingEnabled(false);

            //实例化适配器
            mOrgSecondAdapter = new OrgSecondAdapter(getContext(), mSonClassList);
            mOrgSecondAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void setOnItemClickListener(View view, int position) {
                    popIsShow = false;
                    //用户的选择传给服务器
                    cid = mSonClassList.get(position).getCid();
                    //顶部TabList显示
                    mTv_filter_tab1.setText(mSonClassList.get(position).getCName());
                    PopupWindowUtils.getInstance().exit();
                    //具体列表数据展示
                    mDataBeanList.clear();
                    if (mOrgMoreAdapter != null) mOrgMoreAdapter.notifyDataSetChanged();
                    pageNum = 1;
                    initMoreData(cid);
                }

                @Override
                public void setOnItemLongClickListener(View view, int position) {
                }
            });
            //给popup列表添加适配器
            mSdrv_org_popup.setAdapter(mOrgSecondAdapter);

            PopupWindowUtils.getInstance().createScalePopupWindow(getContext(), popupView, 1.0, 0);
            PopupWindowUtils.getInstance().setDropDown(mLl_org_filter, 0, 5);//下拉偏移
        } else {
            // Closing without a choice keeps the current filter.
            PopupWindowUtils.getInstance().exit();
            popIsShow = false;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                //判断是否滑动到底部
                if (mNsv_org.getChildAt(0).getHeight() - mNsv_org.getHeight() == mNsv_org.getScrollY()) {
                    // With totalPage 3, releasing at the bottom loads page 2, then page 3; the
                    // next release shows the no-more-data toast.
                    if (pageNum < totalPage) {
                        pageNum++;
                        //列表数据展示
                        initMoreData(cid);
                    } else {
                        mToast.showShortToastBottom("暂无更多数据!");
                    }
                }
                break;
            default:
                break;
        }
        // Returning false lets the NestedScrollView still handle the touch and scroll.
        return false;
    }
}
