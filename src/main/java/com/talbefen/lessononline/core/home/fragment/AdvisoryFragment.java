/*
 * Shows an education news screen: an auto-playing banner at the top and a paged list of
 * organisation news below, both loaded from the server by initData. Each page is appended to
 * mDataBeanList. Lifting the finger at the very bottom of the NestedScrollView asks for the next
 * page while pageNum is below totalPage. Pull-to-refresh clears the list and reloads page 1 after
 * two seconds. Banner taps act on the banner's push type, and list taps open the news detail, or
 * the login screen when there is no token. pageNum is raised before a page request and rolled back
 * if that request fails.
 */
package com.talbefen.lessononline.core.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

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
import com.talbefen.lessononline.core.home.activity.AdvisoryDetailActivity;
import com.talbefen.lessononline.core.home.adapter.OrgAdvAdapter;
import com.talbefen.lessononline.core.mine.activity.LoginActivity;
import com.talbefen.lessononline.core.mine.activity.WebViewActivity;
import com.talbefen.lessononline.entity.HomeBanner;
import com.talbefen.lessononline.entity.OrgAdvisory;
import com.talbefen.lessononline.entity.ShopDetail;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 教育资讯
 */
public class AdvisoryFragment extends BaseFragment implements View.OnTouchListener{

    /**
     * These fields are filled by AdvisoryFragment_ViewBinding and set to null by its unbind, so
     * the views are usable only between those two calls.
     */
    @BindView(R.id.srl_org_adv)
    SwipeRefreshLayout mSwipeRefreshLayout;
    //嵌套的ScrollView
    @BindView(R.id.nsv_org_adv)
    NestedScrollView mNsv_org_adv;
    @BindView(R.id.banner_adv)
    Banner mBanner;
    @BindView(R.id.sdrv_org_adv)
    RecyclerView mSdrv_org_adv;//子级内容
    @BindView(R.id.ll_empty)
    LinearLayout mLl_empty;



    //资讯Banner数据集合
    private List<HomeBanner.ResultBean.BannerBean> mListBanners = new ArrayList<>();
    //资讯列表数据
    private List<OrgAdvisory.ResultBean.DataBean> mDataBeanList = new ArrayList<>();

    /**
     * Recreated by every initAdvisory call, which runs after each successful page load, each time
     * over the same mDataBeanList.
     */
    private OrgAdvAdapter mOrgAdvAdapter;

    /**
     * The 1-based page to request next; onTouch raises it before loading and a failed load lowers
     * it again, but never below 1.
     */
    private int pageNum = 1;
    /**
     * Page count from the last successful reply; starting at 1 means no further page is requested
     * before the first reply arrives.
     */
    private int totalPage = 1;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edu_news, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initData();
    }
    /***
     * 初始化数据
     */
    private void initData() {
        //上方轮播图
        HttpRequests.getInstance().requestBanner(new RequestCallBack<List<HomeBanner.ResultBean.BannerBean>>() {
            @Override
            public void requestObj(List<HomeBanner.ResultBean.BannerBean> obj) {
                // The banner list is replaced, not appended, so each initData call, including
                // every next-page load, refetches the banner and restarts it with the new set.
                mListBanners.clear();
                mListBanners.addAll(obj);
                initBanner();
            }
            @Override
            public void requestFail(String info) {
            }
        });

        //机构资讯列表
        HttpRequests.getInstance().requestOrgAdvisory(pageNum, new RequestCallBack<OrgAdvisory>() {
            @Override
            public void requestObj(OrgAdvisory obj) {
                // Only code "200" uses the reply; any other code rolls back a page number raised
                // by onTouch, so the same page is requested next time.
                if(obj.getCode().equals("200")) {
                    OrgAdvisory.ResultBean resultBean = obj.getResult();
                    totalPage = resultBean.getTotal_page();
                    List<OrgAdvisory.ResultBean.DataBean> dataBeanList = resultBean.getData();
                    // An empty page shows the empty view only when nothing is listed yet.
                    if (dataBeanList.isEmpty() && mDataBeanList.isEmpty()) {
                        mLl_empty.setVisibility(View.VISIBLE);
                    } else {
                        // Pages are appended, so after page 1 with 10 rows and page 2 with 10 rows
                        // the list holds 20.
                        mDataBeanList.addAll(dataBeanList);
                        mLl_empty.setVisibility(View.GONE);
                    }
                    // The adapter and listeners are rebuilt after each successful page, so new
                    // rows appear without a separate notify call.
                    initAdvisory();
                } else if (pageNum > 1) {
                    pageNum--;
                }
            }
            @Override
            public void requestFail(String info) {
                // Page 1 is never rolled back, which keeps pageNum at least 1.
                if (pageNum > 1) {
                    pageNum--;
                }
            }
        });

    }



    /***
     * 滚动轮播图
     */
    private void initBanner() {
        mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        mBanner.setIndicatorGravity(BannerConfig.CENTER);
        mBanner.isAutoPlay(true);
        // 5000 ms between automatic slides.
        mBanner.setDelayTime(5000);
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The cast holds because setImages below is given the BannerBean list itself, so
                // each path is a BannerBean rather than a URL string.
                HomeBanner.ResultBean.BannerBean bannerBean = (HomeBanner.ResultBean.BannerBean) path;
                String imgPath = bannerBean.getImgURL();
                Glide.with(context.getApplicationContext()).load(imgPath).into(imageView);
            }
        });

        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes mListBanners, the same list handed to setImages, so the tapped
                // banner and its data match.
                HomeBanner.ResultBean.BannerBean bannerBean = mListBanners.get(position);
                String pushType = bannerBean.getPushType();
                bannerBean.getPid();
                switch (pushType) {
                    case "0":
                        break;
                    case "1":
                            String uri = bannerBean.getPushURL();
                            String title = bannerBean.getTitle();
                            WebViewActivity.startActivity(getContext(), uri, title);
                        break;
                    case "3":
                        // Without a token the user is sent to login, and no shop request is made.
                        if (TextUtils.isEmpty(MyApplication.getUserInfo().token)) {
                            startActivity(new Intent(mContext,LoginActivity.class));
                        } else {
                            HttpRequests.getInstance().requestShopIntroduce(bannerBean.getPid(), new RequestCallBack<ShopDetail>() {
                                @Override
                                public void requestObj(ShopDetail obj) {
                                    // Codes other than "200" and "202", and request failures,
                                    // leave the screen unchanged.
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

        // Hands the banner its data list; the image loader and the click handler above both read
        // entries from this same list.
        mBanner.setImages(mListBanners).start();

    }

    /**
     * 机构资讯列表
     */
    private void initAdvisory() {
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);

        // Touches on the scroll view go to this fragment's onTouch, which drives paging.
        mNsv_org_adv.setOnTouchListener(this);

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        mSdrv_org_adv.setLayoutManager(llm);
        mSdrv_org_adv.setHasFixedSize(true);
        mSdrv_org_adv.setItemAnimator(new DefaultItemAnimator());
        // With nested scrolling off, the NestedScrollView scrolls the whole page, so its scroll
        // position alone decides when the list bottom is reached.
        mSdrv_org_adv.setNestedScrollingEnabled(false);
        mSdrv_org_adv.setFocusable(false);

        mOrgAdvAdapter = new OrgAdvAdapter(getContext(), mDataBeanList);
        mOrgAdvAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {

                // A missing token sends the tap to login, so only logged-in users reach the detail
                // screen.
                if (TextUtils.isEmpty(MyApplication.getUserInfo().token)) {
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    OrgAdvisory.ResultBean.DataBean dataBean = mDataBeanList.get(position);

                    AdvisoryDetailActivity.startActivity(getActivity(), dataBean.getInformation_id(),
                            dataBean.getTitle(), dataBean.getDescription(), dataBean.getImg());
                }
            }

            @Override
            public void setOnItemLongClickListener(View view, int position) {
            }
        });
        mSdrv_org_adv.setAdapter(mOrgAdvAdapter);
    }

    /**下拉刷新*/
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The reset runs 2000 ms later through the list view: the spinner stops first, then
            // the list is emptied and page 1 is reloaded.
            mSdrv_org_adv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(false);

                    mDataBeanList.clear();
                    // The notify follows the clear right away, so the RecyclerView does not keep
                    // rows for entries that are gone.
                    mOrgAdvAdapter.notifyDataSetChanged();
                    // Reset before initData so that the request asks for page 1 and totalPage is
                    // refreshed from its reply.
                    pageNum = 1;
                    initData();
                }
            }, 2000);
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // True only at the bottom: the child's height minus the viewport's height is the
                // largest scrollY, so for example 3000 - 1200 = 1800 must equal getScrollY().
                if (mNsv_org_adv.getChildAt(0).getHeight() - mNsv_org_adv.getHeight() == mNsv_org_adv.getScrollY()) {
                    // pageNum is raised before the request so initData fetches the next page; if
                    // that request fails, it is rolled back.
                    if (pageNum < totalPage) {
                        pageNum ++;
                        initData();
                    }else {
                        mToast.showShortToastBottom("暂无更多数据!");
                    }
                }
                break;
        }
        // Returning false leaves the touch to the scroll view, so normal scrolling still happens.
        return false;
    }
}
