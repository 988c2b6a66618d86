/*
 * Shows a paged list of live lessons for one category id, with pull-to-refresh, load-more on
 * scroll, hot and price sort toggles and a two-level category dropdown. The dropdown is built from
 * a class tree fetched once when the view is created. Every list load goes through getLiveData,
 * which sends the shared cid, page and filter fields, appends the results to mDataBeanList and
 * toggles the empty view. Tapping a row needs a login token, then fetches course detail and opens
 * the player. setCid and setTitle must be called before the view is created, because onViewCreated
 * reads both.
 */
package com.talbefen.lessononline.core.home.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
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

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.adapter.CommonAdapter;
import com.talbefen.lessononline.adapter.CommonViewHolder;
import com.talbefen.lessononline.adapter.OnItemClickListener;
import com.talbefen.lessononline.base.BaseFragment;
import com.talbefen.lessononline.core.home.adapter.ChooseLessonPopAdapter;
import com.talbefen.lessononline.core.home.adapter.ChooseLessonPopSecondAdapter;
import com.talbefen.lessononline.core.mine.activity.LoginActivity;
import com.talbefen.lessononline.core.play.MediaPlayActivity;
import com.talbefen.lessononline.entity.CourseDetail;
import com.talbefen.lessononline.entity.LessonLive;
import com.talbefen.lessononline.entity.OrgSecond;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;
import com.talbefen.lessononline.utils.PopupWindowUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter reads mDataBeanList directly, so every reset clears that list and calls
 * notifyDataSetChanged before asking for page one again.
 */
public class ChooseLessonLiveFragment extends BaseFragment {
    private CommonAdapter mCommonAdapter;   //公共的
    private ChooseLessonPopAdapter mChooseLessonPopAdapter;
    /**
     * cid is the category that refresh, paging and sorting currently use. Popup selections
     * overwrite it, while originalCid keeps the value from setCid so the popup title can restore
     * it.
     */
    private String cid = "";       //列表的cid
    private String originalCid = "";      //初始的cid
    private String title = "";      //初始的title
    private String levelName = "";      //父标题
    /**
     * pageNum is the last page requested and totalPage comes from the latest successful response.
     * Load-more only asks for another page while pageNum < totalPage, so pageNum 3 with totalPage
     * 3 shows the "no more data" toast instead.
     */
    private int pageNum = 1;        //默认加载的第一页
    private int totalPage = 1;      //总页数
    //筛选的参数
    private int isHot = 0;      //是否热度 0不是
    private boolean isHotFlag = false;      //是否按热度筛选
    //按照价格排序参数
    private int orderPrice = 2;      //价格排序参数
    private boolean orderPriceFlag = false;      //是否按价格排序
    /**
     * Forwarded unchanged with every list request made by this class.
     */
    private int isFree = 0;      //是否免费筛选
    private int livebing = 0;      //直播状态筛选
    private Handler mHandler = new Handler();
    /**
     * Pages are appended here in order, and the item click handler indexes into it by adapter
     * position.
     */
    private List<LessonLive.ResultBean.DataBean> mDataBeanList = new ArrayList<>();  //课程列表
    //顶部布局popup
    private RecyclerView mSdrv_org_popup_second;      //第二个层级布局
    /**
     * Filled asynchronously by initSecond and handed to the first-level popup adapter. A popup
     * opened before that response arrives therefore shows no items.
     */
    private List<OrgSecond.ResultBean.SonClassBeanX> mSonClassList = new ArrayList<>();
    /**
     * Rebuilt on every first-level click. Index 0 is always a synthetic "全部" entry that carries
     * the parent's cid, followed by that parent's own sub-classes.
     */
    private List<OrgSecond.ResultBean.SonClassBeanX.SonClassBean> mSonClassBeanList = new ArrayList<>();

    @BindView(R.id.common_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.common_swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.ll_empty_data)
    LinearLayout mLl_empty_data;

    @BindView(R.id.ll_filter_tab1)
    LinearLayout mLl_filter_tab1;
    @BindView(R.id.iv_filter_tab3)
    ImageView mIv_filter_tab3;      //价格排序箭头
    @BindView(R.id.tv_filter_tab1)
    TextView mTv_filter_tab1;       //展示布局
    @BindView(R.id.tv_filter_tab2)
    TextView mTv_filter_tab2;       //按热度
    @BindView(R.id.tv_filter_tab3)
    TextView mTv_filter_tab3;       //按照价格

    /**
     * 设置cid
     *
     * @param cidStr
     */
    public void setCid(String cidStr) {
        cid = cidStr;
        originalCid = cidStr;
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_live_tab_layout, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        pageNum = 1;
        mDataBeanList.clear();
        initRecyclerView();
        initSecond(cid);//初始化header层级菜单
        getLiveData(cid, isHot, orderPrice, pageNum, isFree, livebing);   //调用获取数据
    }

    /**
     * Wires refresh and load-more listeners and builds the adapter over mDataBeanList. Each row is
     * bound through the ItemDataListener below.
     */
    private void initRecyclerView() {
        mTv_filter_tab1.setText(title);
        //初始化RecyclerView
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setNestedScrollingEnabled(false);
        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);                //添加监听刷新数据
        mRecyclerView.setOnScrollListener(onLoadMoreListener);                      //添加监听加载下一页
        mCommonAdapter = new CommonAdapter<>(getContext(), R.layout.item_video_live_tab_list_layout,
                mDataBeanList);
        mCommonAdapter.setItemDataListener(new CommonAdapter.ItemDataListener<LessonLive.ResultBean.DataBean>() {
            @Override
            public void setItemData(CommonViewHolder holder, LessonLive.ResultBean.DataBean dataBean) {
                ImageView iv = (ImageView) holder.getView(R.id.pic);
                ImageView is_org = (ImageView) holder.getView(R.id.is_org);
                TextView title = (TextView) holder.getView(R.id.title);
                TextView count = (TextView) holder.getView(R.id.count);
                TextView time = (TextView) holder.getView(R.id.time);
                TextView old_price = (TextView) holder.getView(R.id.old_price);
                TextView currrent_price = (TextView) holder.getView(R.id.current_price);
                TextView lesson_hour = (TextView) holder.getView(R.id.lesson_hour);

                Glide.with(getContext()).load(dataBean.getPImgURL()).into(iv);
                // The organization badge shows only when the flag string equals "1". Any other
                // value hides it.
                if (dataBean.getIsOrganization().equals("1")) {
                    is_org.setVisibility(View.VISIBLE);
                } else {
                    is_org.setVisibility(View.GONE);
                }
                count.setText(dataBean.getSignUpNum());//报名人数
                title.setText(dataBean.getPName());
                time.setText(dataBean.getStarttime());//开播时间
                old_price.setText(dataBean.getOldPrice());
                // Strikes through the original price so it reads as the pre-discount amount.
                old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                currrent_price.setText("折后价：" + dataBean.getCurrentPrice());
                // Rows are recycled, so visibility is reset to VISIBLE here. Otherwise a row that
                // hid the old price once would keep it hidden for the next lesson.
                old_price.setVisibility(View.VISIBLE);
                // Traced to the end of binding: old "99.00" and current "49.00" show both, with
                // the old one struck through. Equal prices hide the old one. Current "0.00" shows
                // "免费", and the old price is hidden too only when it is also "0.00".
                if (dataBean.getOldPrice().equals(dataBean.getCurrentPrice())) {
                    old_price.setVisibility(View.GONE);
                    currrent_price.setText(dataBean.getCurrentPrice());
                }
                if (dataBean.getCurrentPrice().equals("0.00")) {    //如果当前价为0.00元，显示为免费，根据oldPirce来判断
                    if ("0.00".equals(dataBean.getOldPrice())) {
                        old_price.setVisibility(View.GONE);     //原价为0不显示
                    }
                    currrent_price.setText("免费");
                } else {
                    currrent_price.setText(dataBean.getCurrentPrice());
                }
                // The colour is applied on every bind, whichever price text was chosen above.
                currrent_price.setTextColor(Color.parseColor("#66cc66"));   //最后修改现价字体颜色
                // The lesson length is written when present, with "分钟" appended, e.g. "45"
                // becomes "45分钟"; otherwise it is cleared.
                if (!TextUtils.isEmpty(dataBean.getLiveblen())) {
                    lesson_hour.setText(dataBean.getLiveblen() + "分钟");     //课时
                } else {
                    lesson_hour.setText("");
                }
            }
        });
        mCommonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, final int position) {
                // With an empty token the user is sent to login and no course detail is requested.
                if (TextUtils.isEmpty(MyApplication.getUserInfo().token)) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    LessonLive.ResultBean.DataBean dataBean = mDataBeanList.get(position);
                    String pid = dataBean.getPid();
                    String pType = dataBean.getPType();
                    // Only types "1", "5" and "6" lead to the detail request and the player. Any
                    // other type just shows a toast.
                    if (pType.equals("1") || pType.equals("5") || pType.equals("6")) {
                        initVideoId(pid);
                    } else {
                        mToast.showShortToast("课程类型异常");
                    }
                }
            }

            @Override
            public void setOnItemLongClickListener(View view, int position) {

            }
        });
        mRecyclerView.setAdapter(mCommonAdapter);
    }

    /**
     * Each sort tab updates its state, then resets to page 1 and reloads with the current cid.
     * Clearing first keeps rows from the old ordering out of the new pages.
     */
    @OnClick({R.id.ll_filter_tab1, R.id.tv_filter_tab2, R.id.ll_filter_tab3})
    public void clickButton(View view) {
        switch (view.getId()) {
            case R.id.ll_filter_tab1: //筛选菜单
                initPopup();
                break;
            case R.id.tv_filter_tab2: //热度
                // orderPrice returns to 2 in every branch, so price ordering is dropped even when
                // this click turns hot off.
                orderPrice = 2;
                // If price sorting was active, this click switches to hot (isHot 1) and greys the
                // price text. Otherwise the hot tab simply toggles, e.g. active→inactive sends
                // isHot 0.
                if (orderPriceFlag) {
                    isHot = 1;      //是热度
                    isHotFlag = true;     //初始化成为true
                    orderPriceFlag = false;     //价格取消
                    mTv_filter_tab2.setTextColor(this.getResources().getColor(R.color.tab_green));
                    mTv_filter_tab3.setTextColor(this.getResources().getColor(R.color.tab_gray));
                } else if (isHotFlag) {
                    isHot = 0;      //不是热度
                    isHotFlag = false;      //取消热度
                    mTv_filter_tab2.setTextColor(this.getResources().getColor(R.color.tab_gray));
                } else {
                    isHot = 1;
                    isHotFlag = true;
                    mTv_filter_tab2.setTextColor(this.getResources().getColor(R.color.tab_green));
                }
                pageNum = 1;
                mDataBeanList.clear();
                mCommonAdapter.notifyDataSetChanged();
                getLiveData(cid, isHot, orderPrice, pageNum, isFree, livebing);   //调用获取数据
                break;
            case R.id.ll_filter_tab3: //按照价格
                // isHot is forced to 0 in every branch, so price sorting always replaces hot
                // sorting.
                isHot = 0;      //不是热度
                // Coming from hot, or from an inactive price tab, this sends orderPrice 1 with a
                // down arrow. A second click sends 0 with an up arrow and greys the text, so three
                // clicks in a row send 1, 0, 1.
                if (isHotFlag) {
                    orderPrice = 1;
                    mIv_filter_tab3.setImageResource(R.mipmap.arrow_down);
                    orderPriceFlag = true;      //使价格为true
                    isHotFlag = false;      //使热度为false
                    mTv_filter_tab2.setTextColor(this.getResources().getColor(R.color.tab_gray));
                    mTv_filter_tab3.setTextColor(this.getResources().getColor(R.color.tab_green));
                } else if (orderPriceFlag) {        //升序
                    orderPrice = 0;
                    mIv_filter_tab3.setImageResource(R.mipmap.arrow_up);
                    orderPriceFlag = false;     //价格变为false
                    mTv_filter_tab3.setTextColor(this.getResources().getColor(R.color.tab_gray));
                } else {
                    orderPrice = 1;
                    mIv_filter_tab3.setImageResource(R.mipmap.arrow_down);
                    orderPriceFlag = true;      //文字变绿，并且更换箭头样式
                    mTv_filter_tab3.setTextColor(this.getResources().getColor(R.color.tab_green));
                }
                pageNum = 1;
                mDataBeanList.clear();
                mCommonAdapter.notifyDataSetChanged();
                getLiveData(cid, isHot, orderPrice, pageNum, isFree, livebing);   //调用获取数据
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the category tree under the given cid. A "200" reply replaces mSonClassList, and a
     * failure leaves it as it was (empty on first load).
     */
    private void initSecond(String cid) {
        HttpRequests.getInstance().requestOrgSecond(cid, new RequestCallBack<OrgSecond>() {
            @Override
            public void requestObj(OrgSecond obj) {
                // The list is cleared only after a successful reply, so a non-200 answer keeps any
                // earlier entries.
                if (obj.getCode().equals("200")) {
                    OrgSecond.ResultBean resultBean = obj.getResult();
                    List<OrgSecond.ResultBean.SonClassBeanX> xList = resultBean.getSonClass();
                    mSonClassList.clear();
                    mSonClassList.addAll(xList);
                }
            }

            @Override
            public void requestFail(String info) {

            }
        });
    }

    /**
     * Each call inflates a fresh popup, builds the first-level list over the shared mSonClassList
     * and shows it as a dropdown under the first filter tab, offset 5 vertically.
     */
    private void initPopup() {
        //创建并且获取Popup布局
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.popup_org_second_layout, null);
        RecyclerView mSdrv_org_popup = (RecyclerView) inflate.findViewById(R.id.sdrv_org_popup);
        mSdrv_org_popup_second = (RecyclerView) inflate.findViewById(R.id.sdrv_org_popup_second);
        TextView mTv_pop_title = (TextView) inflate.findViewById(R.id.tv_pop_title);
        mTv_pop_title.setText(title);
        // Tapping the header restores originalCid and the original title, reloads from page 1 and
        // closes the popup.
        mTv_pop_title.setOnClickListener(new View.OnClickListener() {      //最顶部的标题
            @Override
            public void onClick(View v) {
                mTv_filter_tab1.setText(title);
                cid = originalCid;
                pageNum = 1;
                mDataBeanList.clear();
                mCommonAdapter.notifyDataSetChanged();
                getLiveData(originalCid, isHot, orderPrice, pageNum, isFree, livebing);   //调用获取数据
                PopupWindowUtils.getInstance().exit();
            }
        });
        //初始化RecyclerView
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        mSdrv_org_popup.setLayoutManager(llm);
        mSdrv_org_popup.setHasFixedSize(true);
        mSdrv_org_popup.setItemAnimator(new DefaultItemAnimator());
        mSdrv_org_popup.setNestedScrollingEnabled(false);
        mChooseLessonPopAdapter = new ChooseLessonPopAdapter(getContext(), mSonClassList);
        mChooseLessonPopAdapter.setOnItemClickListener(new OnItemClickListener() {      //点击事件
            @Override
            public void setOnItemClickListener(View v, int position) {
                // Choosing a first-level item with sub-classes only rebuilds the second-level list;
                // no data is requested until a second-level item or the title is picked.
                final String parentCid = mSonClassList.get(position).getCid();
                // levelName is saved so the tab can show the parent's name when "全部" or an empty
                // parent is chosen.
                levelName = mSonClassList.get(position).getCName();
                mSonClassBeanList.clear();      //清除二级列表数据
                OrgSecond.ResultBean.SonClassBeanX.SonClassBean sonClassBean = new OrgSecond.ResultBean.
                        SonClassBeanX.SonClassBean();
                // The "全部" entry holds the parent cid, so choosing it loads the whole parent
                // category. This is why position 0 is treated specially below.
                sonClassBean.setCName("全部");      //暴漏在外层需要提示文字 全部
                sonClassBean.setCid(parentCid);
                mSonClassBeanList.add(sonClassBean);
                final List<OrgSecond.ResultBean.SonClassBeanX.SonClassBean> sonClassBeanList = mSonClassList.get(position).getSonClass();
                // An empty sub-list skips the second level: the parent cid is loaded directly and
                // the popup closes.
                if (!sonClassBeanList.isEmpty()) {      //如果二级列表不为空，显示二级列表，否则不显示
                    mSonClassBeanList.addAll(sonClassBeanList);
                    mSdrv_org_popup_second.setVisibility(View.VISIBLE);
                    // A new layout manager and adapter are attached on each first-level click,
                    // bound to the freshly rebuilt mSonClassBeanList.
                    LinearLayoutManager llm = new LinearLayoutManager(getContext());
                    mSdrv_org_popup_second.setLayoutManager(llm);
                    mSdrv_org_popup_second.setHasFixedSize(true);
                    mSdrv_org_popup_second.setItemAnimator(new DefaultItemAnimator());
                    mSdrv_org_popup_second.setNestedScrollingEnabled(false);
                    ChooseLessonPopSecondAdapter chooseLessonPopSecondAdapter = new ChooseLessonPopSecondAdapter(getContext(), mSonClassBeanList);
                    mSdrv_org_popup_second.setAdapter(chooseLessonPopSecondAdapter);
                    chooseLessonPopSecondAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void setOnItemClickListener(View v, int position) {
                            pageNum = 1;
                            mDataBeanList.clear();
                            mCommonAdapter.notifyDataSetChanged();
                            // The sub-level cid is stored in cid, which refresh and paging use.
                            String sonCid = mSonClassBeanList.get(position).getCid();
                            cid = sonCid;
                            //选中全部时显示父级标题，否则显示所选子级标题
                            if (position == 0) {
                                mTv_filter_tab1.setText(levelName);
                            } else {
                                mTv_filter_tab1.setText(mSonClassBeanList.get(position).getCName());
                            }
                            // sonCid is the same value just stored in cid, so later refreshes and
                            // pages stay on this sub-category.
                            getLiveData(sonCid, isHot, orderPrice, pageNum, isFree, livebing);   //调用获取数据
                            PopupWindowUtils.getInstance().exit();
                        }

                        @Override
                        public void setOnItemLongClickListener(View v, int position) {

                        }
                    });
                } else {
                    // The parent cid is stored in cid here as well, so refresh and load-more keep
                    // using it after the popup closes.
                    cid = parentCid;
                    pageNum = 1;
                    mDataBeanList.clear();
                    mCommonAdapter.notifyDataSetChanged();
                    mTv_filter_tab1.setText(levelName);
                    getLiveData(cid, isHot, orderPrice, pageNum, isFree, livebing);   //调用获取数据
                    PopupWindowUtils.getInstance().exit();
                }

            }

            @Override
            public void setOnItemLongClickListener(View v, int position) {

            }
        });
        mSdrv_org_popup.setAdapter(mChooseLessonPopAdapter);
        //创建Popup
        PopupWindowUtils.getInstance().createScalePopupWindow(getContext(), inflate, 1.0, 0.0);
        //下拉菜单形式
        PopupWindowUtils.getInstance().setDropDown(mLl_filter_tab1, 0, 5);
    }

    /**
     * Pull-to-refresh reloads page 1 with the current cid and filters. The spinner is stopped in
     * both getLiveData callbacks.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            pageNum = 1;
            mDataBeanList.clear();
            mCommonAdapter.notifyDataSetChanged();
            getLiveData(cid, isHot, orderPrice, pageNum, isFree, livebing);
        }
    };
    private int currentIndex = 0;
    /**
     * Set true when getLiveData sends a request and false in both callbacks. Load-more checks it
     * so a second page request is not sent while one is in flight.
     */
    private boolean isLoading = false;
    /**
     * onScrolled tracks the last visible position, and the next page is requested only once
     * scrolling stops. For example, with 20 rows and lastVisibleItem 19, 19 + 1 == 20 counts as
     * reaching the end.
     */
    RecyclerView.OnScrollListener onLoadMoreListener = new RecyclerView.OnScrollListener() {
        int lastVisibleItem;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            boolean isLastVisible = lastVisibleItem + 1 == mCommonAdapter.getItemCount();
            if (newState == RecyclerView.SCROLL_STATE_IDLE && isLastVisible && !isLoading) {
                if (pageNum < totalPage) {
                    // pageNum is advanced before the request. requestFail steps it back so the
                    // next scroll asks for the same page again.
                    pageNum++;
                    getLiveData(cid, isHot, orderPrice, pageNum, isFree, livebing);
                } else {
                    mToast.showShortToastBottom("暂无更多数据!");
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        }
    };

    /**
     * The parameters shadow the fields of the same names, so the callbacks reach the field through
     * ChooseLessonLiveFragment.this. On success the page is appended, and a non-200 reply shows
     * the server message. In both cases the empty view replaces the list when nothing has been
     * loaded.
     */
    private void getLiveData(String cid, int isHot, int orderPrice, int pageNum, int isFree, int livebing) {
        currentIndex = mDataBeanList.size();  //每次加载的时候记录当前位置
        isLoading = true;
        HttpRequests.getInstance().requestChooseCenterLive(cid, isHot, orderPrice, pageNum, isFree,
                livebing, new RequestCallBack<LessonLive>() {
                    @Override
                    public void requestObj(LessonLive obj) {
                        isLoading = false;
                        if (obj.getCode().equals("200")) {
                            LessonLive.ResultBean resultBean = obj.getResult();
                            // totalPage is refreshed by every successful page, so a filter that
                            // reduces the page count takes effect from its first page.
                            totalPage = resultBean.getTotal_page();
                            List<LessonLive.ResultBean.DataBean> dataBeanList = resultBean.getData();
                            mDataBeanList.addAll(dataBeanList);
                            mCommonAdapter.notifyDataSetChanged();
                        } else {
                            mToast.showShortToastBottom(obj.getMessage());
                        }
                        // This is checked after both success and error replies, so a failed first
                        // page with no earlier rows also shows the empty view.
                        if (mDataBeanList.isEmpty()) {
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                            mLl_empty_data.setVisibility(View.VISIBLE);
                        } else {
                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                            mLl_empty_data.setVisibility(View.GONE);
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        mCommonAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void requestFail(String info) {
                        isLoading = false;
                        mSwipeRefreshLayout.setRefreshing(false);
                        // The guard keeps pageNum at 1 when page 1 fails, so it never reaches 0.
                        if (ChooseLessonLiveFragment.this.pageNum > 1) {
                            ChooseLessonLiveFragment.this.pageNum--;
                        }
                    }
                });
    }

    /**
     * Fetches the course detail for pid and opens the player with pid, the returned fileid,
     * playType 3 and isHideBottom false.
     */
    private void initVideoId(String pid) {
        HttpRequests.getInstance().requestCourseDetail(pid, new RequestCallBack<CourseDetail.ResultBean>() {
            @Override
            public void requestObj(CourseDetail.ResultBean obj) {
                // The reply can arrive after the fragment has left its activity. In that case it
                // is ignored instead of starting an activity.
                if (getActivity() == null) return;
                Intent intent = new Intent(getContext(), MediaPlayActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, an existing player instance in the task is brought
                // forward and the activities above it are finished.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putString("pid", pid);
                bundle.putString("fileid", obj.getFileid());
                bundle.putInt("playType", 3);
                bundle.putBoolean("isHideBottom", false);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void requestFail(String info) {
                // A failed detail request only shows the error text, and no navigation happens.
                mToast.showShortToastBottom(info);
            }
        });
    }

}
