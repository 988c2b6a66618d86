/*
 * Builds a home page from several network requests: a banner carousel, a hot-detail response that
 * fills a function grid, a product-area list and an organization list, an advert image, and a
 * paged video list. onViewCreated sets up the video list first and then starts every request. Each
 * callback fills a shared list or builds a fresh adapter for its RecyclerView. Pull-to-refresh
 * clears the appended lists, resets paging and repeats the requests. A finger lifted at the bottom
 * of the scroll view fetches the next video page. Item clicks open lesson lists, shop pages, web
 * pages or the player, and some of them require a login token.
 */
package com.talbefen.lessononline.core.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import com.talbefen.lessononline.core.home.activity.ChooseLessonActivity;
import com.talbefen.lessononline.core.home.activity.ChooseLessonCenterActivity;
import com.talbefen.lessononline.core.home.activity.EduMoreActivity;
import com.talbefen.lessononline.core.home.adapter.HotsEduAdapter;
import com.talbefen.lessononline.core.home.adapter.HotsFunctionAdapter;
import com.talbefen.lessononline.core.home.adapter.HotsListAdapter;
import com.talbefen.lessononline.core.home.adapter.MoreVideosAdapter;
import com.talbefen.lessononline.core.mine.activity.LoginActivity;
import com.talbefen.lessononline.core.mine.activity.ShopShowActivity;
import com.talbefen.lessononline.core.mine.activity.WebViewActivity;
import com.talbefen.lessononline.core.play.MediaPlayActivity;
import com.talbefen.lessononline.entity.CourseDetail;
import com.talbefen.lessononline.entity.HomeBanner;
import com.talbefen.lessononline.entity.HotDetail;
import com.talbefen.lessononline.entity.MoreVideos;
import com.talbefen.lessononline.entity.ShopDetail;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class HotsFragment extends BaseFragment implements View.OnTouchListener{

    /**
     * Bound by HotsFragment_ViewBinding. The refresh listener is attached only in initOthersGrid,
     * so pull-to-refresh does nothing until the first hot-detail response arrives.
     */
    @BindView(R.id.srl_hot)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Gets this fragment as its touch listener in initOthersGrid. onTouch compares its scroll
     * offset with its first child's height to detect the bottom.
     */
    @BindView(R.id.nsv_hot)
    NestedScrollView mNsv_hot;
    @BindView(R.id.banner)
    com.youth.banner.Banner mBanner;

    @BindView(R.id.sdrv_hot_fragment_function)
    RecyclerView mSdrv_hot_fragment_function;

    @BindView(R.id.iv_hot_fragment_advert)
    ImageView mIv_hot_fragment_advert;

    @BindView(R.id.ll_hot_fragment_edu_org)
    LinearLayout mLl_hot_fragment_edu_org;
    @BindView(R.id.iv_hot_fragment_edu_org)
    ImageView mIv_hot_fragment_edu_org;

    @BindView(R.id.sdrv_hot_fragment_edu_org)
    RecyclerView mSdrv_hot_fragment_edu_org;
    @BindView(R.id.sdrv_hot_fragment_others)
    RecyclerView mSdrv_hot_fragment_others;

    @BindView(R.id.sdrv_hot_fragment_more)
    RecyclerView mSdrv_hot_fragment_more;

    /**
     * Assigned only in initOthersGrid, so it stays null until a hot-detail response arrives. A
     * fresh instance replaces it on every such response.
     */
    private HotsListAdapter mHotsListAdapter;
    /**
     * Created in initMoreVideoViews before any request is sent, so it exists when the video
     * callback runs.
     */
    private MoreVideosAdapter mMoreVideosAdapter;

    /**
     * Current video page. It starts at 0, onTouch raises it, a failed request lowers it again, and
     * refresh resets it.
     */
    private int pageNum = 0;
    /**
     * Starts at 1 so the first bottom touch may ask for page 1 before any total is known: pageNum
     * 0 < 1 gives page 1.
     */
    private int totalPage = 1;

    /**
     * Refilled on each banner response. initBanner works on a copy of it.
     */
    private List<HomeBanner.ResultBean.BannerBean> mListBanners = new ArrayList<>();
    /**
     * Backing list for HotsListAdapter. The hot-detail callback only appends to it, so refresh
     * must clear it first.
     */
    private List<HotDetail.ResultBean.ProductAreaBean> mListProductAreas = new ArrayList<>();
    /**
     * Handed to MoreVideosAdapter at construction. The video item click reads it by adapter
     * position, and refresh clears it.
     */
    private List<MoreVideos.ResultBean.DataBean> mDataBeanList = new ArrayList<>();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching. The container only supplies layout parameters.
        return inflater.inflate(R.layout.fragment_hots, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before initMoreVideoDatas, because the video callback uses mMoreVideosAdapter,
        // which is created here.
        initMoreVideoViews();
        initData();
        initMoreVideoDatas();
    }

    /**
     * Sends three independent requests whose callbacks may arrive in any order. Every failure
     * callback is empty, so a failed section keeps whatever it showed before.
     */
    private void initData() {
        mListBanners.clear();
        HttpRequests.getInstance().requestBanner(new RequestCallBack<List<HomeBanner.ResultBean.BannerBean>>() {
            @Override
            public void requestObj(List<HomeBanner.ResultBean.BannerBean> obj) {
                // Cleared again inside the callback so that a late response replaces the banners
                // instead of adding to them.
                mListBanners.clear();
                mListBanners.addAll(obj);
                initBanner();
            }

            @Override
            public void requestFail(String info) {

            }
        });
        HttpRequests.getInstance().requestHotDetail(new RequestCallBack<HotDetail.ResultBean>() {
            @Override
            public void requestObj(HotDetail.ResultBean obj) {
                List<HotDetail.ResultBean.BtnInfoBean> mListBtnInfos = obj.getBtnInfo();
                List<HotDetail.ResultBean.ProductAreaBean> areaBeanList = obj.getProductArea();
                // Appends without clearing. This is safe on refresh only because onRefresh clears
                // mListProductAreas before calling initData.
                mListProductAreas.addAll(areaBeanList);
                HotDetail.ResultBean.OrganizationBean organization = obj.getOrganization();
                List<HotDetail.ResultBean.OrganizationBean.DataBean> mListDatas = organization.getData();
                // Each response builds new adapters for the function grid and the product-area
                // list.
                initFunctionGrid(mListBtnInfos);
                initOthersGrid();

                // The organization header icon and its green background are set only once data has
                // arrived.
                mIv_hot_fragment_edu_org.setImageResource(R.mipmap.icon_hot_edu_org);
                mLl_hot_fragment_edu_org.setBackgroundColor(Color.parseColor("#06d177"));
                initEduGrid(mListDatas);
            }

            @Override
            public void requestFail(String info) {

            }
        });

        /** 广告栏 */
        HttpRequests.getInstance().requestAdvert(new RequestCallBack<String>() {
            @Override
            public void requestObj(String obj) {
                // The advert response arrives as a raw JSON string. Its "result" field is itself
                // parsed as a JSON object.
                JSONObject jsonObject = JSON.parseObject(obj);
                Integer code = jsonObject.getInteger("code");
                // Only code 200 with a non-empty url loads an image. Any other reply leaves the
                // ImageView as it was.
                if (code.intValue() == 200){
                    String result = jsonObject.getString("result");
                    JSONObject resultObj = JSONObject.parseObject(result);
                    String url = resultObj.getString("url");
                    if (!TextUtils.isEmpty(url)){
                        Glide.with(mContext).load(url).into(mIv_hot_fragment_advert);
                    }
                }
            }

            @Override
            public void requestFail(String info) {

            }
        });
    }

    /**
     * Runs on every banner response and starts the banner again over a copy of mListBanners.
     */
    private void initBanner() {
        // A snapshot, because refresh clears mListBanners at once while the carousel and its click
        // listener must still index the banners they were started with.
        final List<HomeBanner.ResultBean.BannerBean> banners = new ArrayList<>(mListBanners);
        // 设置banner样式
        mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        // 设置指示器位置（当banner模式中有指示器时）
        mBanner.setIndicatorGravity(BannerConfig.CENTER);
        // 设置是否应该允许自动轮播
        mBanner.isAutoPlay(true);
        // 设置轮播时间
        mBanner.setDelayTime(5000);
        // 设置图片加载器
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Each path is an element of the list given to setImages, so it can be cast to
                // BannerBean.
                String imgPath = ((HomeBanner.ResultBean.BannerBean)path).getImgURL();
                // Uses the application context, so the load is tied to the application rather than
                // to the hosting activity.
                Glide.with(context.getApplicationContext()).load(imgPath).into(imageView);
            }
        });
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position indexes banners, the same list given to setImages.
                HomeBanner.ResultBean.BannerBean bannerBean = banners.get(position);
                // pushType chooses the action: "1" opens pushURL in a web view, "3" runs a
                // login-gated shop check, and "4" opens advisory. "0" and any other value do
                // nothing.
                String pushType = bannerBean.getPushType();
                String pid = bannerBean.getPid();
                switch (pushType){
                    case "0":

                        break;
                    case "1":
                        String uri = bannerBean.getPushURL();
                        String title = bannerBean.getTitle();
                        WebViewActivity.startActivity(getContext(),uri, title);
                        break;
                    case "3":
                        // An empty token is treated as logged out and sends the user to the login
                        // screen instead.
                        if (TextUtils.isEmpty(MyApplication.getUserInfo().token)) {
                            startActivity(new Intent(mContext, LoginActivity.class));
                        } else {
                            HttpRequests.getInstance().requestShopIntroduce(bannerBean.getPid(), new RequestCallBack<ShopDetail>() {
                                @Override
                                public void requestObj(ShopDetail obj) {
                                    // Code "200" opens lesson creation and "202" shows the no-shop
                                    // dialog. Any other code does nothing.
                                    if (obj.getCode().equals("200")) {
                                        startActivity(new Intent(getContext(),CreateSingleLessonActivity.class));
                                    }else if (obj.getCode().equals("202")){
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
                        /** 联系客服 */
                        startActivity(new Intent(getContext(), AdvisoryActivity.class));
                        break;
                }
            }
        });
        // The same snapshot that the click listener indexes, so a click position always matches a
        // shown banner.
        mBanner.setImages(banners).start();
    }

    /**
     * Requests the page held in pageNum at call time and appends its items. A code other than 200
     * is ignored.
     */
    private void initMoreVideoDatas() {
        HttpRequests.getInstance().requestHomeMoreVideos(pageNum, new RequestCallBack<MoreVideos>() {
            @Override
            public void requestObj(MoreVideos obj) {
                if (obj.getCode().equals("200")) {
                    MoreVideos.ResultBean resultBean = obj.getResult();
                    // Refreshed on every successful page, so onTouch always compares against the
                    // latest total.
                    totalPage = resultBean.getTotal_page();
                    List<MoreVideos.ResultBean.DataBean> dataBeanList = resultBean.getData();
                    // Only the reply for page 1 calls hideFooter(true) on the product-area
                    // adapter. Refresh calls hideFooter(false) to undo it.
                    if (pageNum == 1) {
                        mHotsListAdapter.hideFooter(true);
                    }
                    // Appends without checking for duplicates. Refresh clears the list before page
                    // 0 is requested again.
                    mMoreVideosAdapter.addDatas(dataBeanList);
                }
            }

            @Override
            public void requestFail(String info) {
                // Undoes the increment made in onTouch so the next bottom touch retries the same
                // page. For example, page 2 fails, pageNum becomes 1, and the next touch asks for
                // 2 again. The guard keeps the value at 0 or above.
                if (pageNum > 0) {
                    pageNum--;
                }
            }
        });
    }

    /**
     * Sets up the video list once per view. Its clicks need a login token, then look up course
     * detail to start playback.
     */
    private void initMoreVideoViews() {
        mSdrv_hot_fragment_more.setVisibility(View.VISIBLE);
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        mSdrv_hot_fragment_more.setLayoutManager(llm);
        mSdrv_hot_fragment_more.setHasFixedSize(true);
        mSdrv_hot_fragment_more.setItemAnimator(new DefaultItemAnimator());
        // Disabling nested scrolling lets the outer NestedScrollView do all scrolling, which is
        // what onTouch measures for paging.
        mSdrv_hot_fragment_more.setNestedScrollingEnabled(false);
        mMoreVideosAdapter = new MoreVideosAdapter(mContext, mDataBeanList);
        mMoreVideosAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {
                if (TextUtils.isEmpty(MyApplication.getUserInfo().token)) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    // The position indexes mDataBeanList, the list given to the adapter.
                    MoreVideos.ResultBean.DataBean dataBean = mDataBeanList.get(position);
                    String pType = dataBean.getPType();
                    String pid = dataBean.getPid();
                    // 按课程类型选择播放类型
                    if (TextUtils.isEmpty(pType)) {
                        Toast.makeText(mContext, "课程类型异常", Toast.LENGTH_SHORT).show();
                    } else if (pType.equals("2")) {
                        initVideoId(pid, 1);
                    } else if (pType.equals("3") || pType.equals("4")) {
                        initVideoId(pid, 2);
                    } else if (pType.equals("1") || pType.equals("6")) {
                        initVideoId(pid, 3);
                    }
                }
            }

            @Override
            public void setOnItemLongClickListener(View view, int position) {

            }
        });
        mSdrv_hot_fragment_more.setAdapter(mMoreVideosAdapter);
    }

    private void initFunctionGrid(final List<HotDetail.ResultBean.BtnInfoBean> mListBtnInfos) {
        // Five columns of function buttons.
        GridLayoutManager glm = new GridLayoutManager(getContext(), 5);
        mSdrv_hot_fragment_function.setLayoutManager(glm);
        mSdrv_hot_fragment_function.setHasFixedSize(true);
        mSdrv_hot_fragment_function.setItemAnimator(new DefaultItemAnimator());
        mSdrv_hot_fragment_function.setNestedScrollingEnabled(false);
        // The adapter and the click handler share the list from this response, so positions line
        // up.
        HotsFunctionAdapter mHotsFunctionAdapter = new HotsFunctionAdapter(getContext(), mListBtnInfos);
        mHotsFunctionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {
                Intent intent = new Intent();
                HotDetail.ResultBean.BtnInfoBean btnInfoBean = mListBtnInfos.get(position);
                String titleBig = btnInfoBean.getTitleBig();
                // Buttons without a category id open the free lesson list with isFree "1". Others
                // open the category center with their cid.
                if (TextUtils.isEmpty(btnInfoBean.getCateid())){
                    intent.setClass(getActivity(), ChooseLessonActivity.class);
                    intent.putExtra("isFree", "1");
                    intent.putExtra("title", titleBig);
                }else {
                    intent.setClass(getActivity(), ChooseLessonCenterActivity.class);
                    intent.putExtra("cid", btnInfoBean.getCateid());
                    intent.putExtra("title", titleBig);
                }
                startActivity(intent);
            }

            @Override
            public void setOnItemLongClickListener(View view, int position) {

            }
        });
        mSdrv_hot_fragment_function.setAdapter(mHotsFunctionAdapter);
    }

    /**
     * Besides the product-area list, this attaches the refresh and touch listeners. So refresh and
     * paging start only after the first hot-detail response.
     */
    private void initOthersGrid() {
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mNsv_hot.setOnTouchListener(this);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        mSdrv_hot_fragment_others.setLayoutManager(llm);
        mSdrv_hot_fragment_others.setHasFixedSize(true);
        mSdrv_hot_fragment_others.setItemAnimator(new DefaultItemAnimator());
        mSdrv_hot_fragment_others.setNestedScrollingEnabled(false);
        // Built over the shared mListProductAreas, which the click handler also indexes by
        // position.
        mHotsListAdapter = new HotsListAdapter(getContext(), mListProductAreas);
        mHotsListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {
                String cId = mListProductAreas.get(position).getCId();
                String title = mListProductAreas.get(position).getTitle();
                // cId "1" opens the lesson list with isFree "0,1". Any other cId opens the
                // category center with that cid.
                if (cId.equals("1")) {
                    Intent intent = new Intent(getActivity(), ChooseLessonActivity.class);
                    intent.putExtra("isFree", "0,1");
                    intent.putExtra("title", title);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), ChooseLessonCenterActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("cid", cId);
                    startActivity(intent);
                }
            }

            @Override
            public void setOnItemLongClickListener(View view, int position) {

            }
        });
        mSdrv_hot_fragment_others.setAdapter(mHotsListAdapter);
    }

    /**
     * Lists organizations. A click opens the shop page with the clicked entry's sid.
     */
    private void initEduGrid(final List<HotDetail.ResultBean.OrganizationBean.DataBean> mListDatas) {
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        mSdrv_hot_fragment_edu_org.setLayoutManager(llm);
        mSdrv_hot_fragment_edu_org.setHasFixedSize(true);
        mSdrv_hot_fragment_edu_org.setItemAnimator(new DefaultItemAnimator());
        mSdrv_hot_fragment_edu_org.setNestedScrollingEnabled(false);
        HotsEduAdapter mHotsEduAdapter = new HotsEduAdapter(getContext(), mListDatas);
        mHotsEduAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {
                Intent intent = new Intent(getActivity(), ShopShowActivity.class);
                intent.putExtra("sid", mListDatas.get(position).getSid());
                startActivity(intent);
            }

            @Override
            public void setOnItemLongClickListener(View view, int position) {

            }
        });
        mSdrv_hot_fragment_edu_org.setAdapter(mHotsEduAdapter);
    }

    /**
     * Clicks reach this method through the debounced listeners in HotsFragment_ViewBinding.
     */
    @OnClick({R.id.iv_hot_fragment_advert, R.id.tv_hot_edu_more})
    public void clickButton(View view) {
        switch (view.getId()) {
            case R.id.iv_hot_fragment_advert:
                // Opens a fixed activity page whatever image URL the advert request loaded.
                WebViewActivity.startActivity(getActivity(),"https://p.lessons.example/App/H5/html/activity.html","活动");
                break;
            case R.id.tv_hot_edu_more:
                startActivity(new Intent(getContext(), EduMoreActivity.class));
                break;
        }
    }

    /**
     * 刷新
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Waits 2000 ms before reloading. The spinner is stopped right after the requests are
            // sent, not when they complete.
            mSdrv_hot_fragment_others.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The list is cleared and the adapter notified before initData, because the
                    // hot-detail callback only appends.
                    mListProductAreas.clear();
                    mHotsListAdapter.notifyDataSetChanged();
                    initData();
                    mSwipeRefreshLayout.setRefreshing(false);
                    mHotsListAdapter.hideFooter(false);
                    // The video list is reloaded from page 0 and stays visible.
                    mSdrv_hot_fragment_more.setVisibility(View.VISIBLE);
                    // Paging restarts at page 0 with a provisional total of 1, matching the
                    // fields' initial values.
                    pageNum = 0;
                    totalPage = 1;
                    // Cleared before page 0 is requested so that the reply is not appended after
                    // old items.
                    mDataBeanList.clear();
                    mMoreVideosAdapter.notifyDataSetChanged();
                    initMoreVideoDatas();
                }
            }, 2000);
        }
    };

    /**
     * 触摸事件：滑动到底部时加载下一页
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP is acted on, so each lift of the finger at the bottom triggers at most
        // one page request.
        switch (event.getAction()) {
            // At the bottom when child height minus viewport height equals scrollY. For example,
            // 3000 − 1200 = 1800 scrolled.
            case MotionEvent.ACTION_UP:
                //判断滑动到底部
                if ((mNsv_hot.getChildAt(0).getHeight() - mNsv_hot.getHeight()) == mNsv_hot.getScrollY()) {
                    // For a total of 3, pages 1, 2 and 3 are requested from pageNum 0, 1 and 2. At
                    // pageNum 3 only the toast appears.
                    if (pageNum < totalPage) {
                        pageNum++;
                        initMoreVideoDatas();
                    } else {
                        mToast.showShortToastBottom("暂无更多数据!");
                    }
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed so the NestedScrollView still scrolls.
        return false;
    }

    /**
     * Course detail supplies the fileid. pid, fileid and playType are then passed to the player in
     * a Bundle.
     */
    private void initVideoId(final String pid, final int playType) {
        HttpRequests.getInstance().requestCourseDetail(pid, new RequestCallBack<CourseDetail.ResultBean>() {
            @Override
            public void requestObj(CourseDetail.ResultBean obj) {
                // The reply can arrive after the fragment has left its activity. In that case
                // nothing is started.
                if (getActivity() == null) return;
                Intent intent = new Intent(getContext(), MediaPlayActivity.class);
                // If a MediaPlayActivity is already in the task, the activities above it are
                // cleared instead of another one being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putString("pid", pid);
                bundle.putString("fileid", obj.getFileid());
                bundle.putInt("playType", playType);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void requestFail(String info) {
                // Failure shows the server's message text.
                mToast.showShortToastBottom(info);
            }
        });
    }
}
