/*
 * Shows a paged list of lesson videos for one category, with a hot-sort tab, a price-sort tab and
 * a drop-down popup for choosing a sub-category. On view creation it builds the list, loads the
 * category tree into mSonClassList and requests page one. Every filter change, pull-to-refresh or
 * category pick sets pageNum to 1, clears mDataBeanList and calls getVideoData; scrolling to the
 * last row when idle requests the next page. getVideoData appends results to the list the adapter
 * displays and switches between the list and the empty view. Tapping a row opens login when there
 * is no token, otherwise fetches course detail and starts MediaPlayActivity.
 */
package com.talbefen.lessononline.core.home.fragment;

import android.content.Intent;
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
import com.talbefen.lessononline.entity.LessonVideo;
import com.talbefen.lessononline.entity.OrgSecond;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;
import com.talbefen.lessononline.utils.PopupWindowUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseLessonVideoFragment extends BaseFragment {
    @BindView(R.id.tv_filter_tab1)
    TextView mTv_filter_tab1;
    @BindView(R.id.tv_filter_tab2)
    TextView mTv_filter_tab2;
    @BindView(R.id.tv_filter_tab3)
    TextView mTv_filter_tab3;
    @BindView(R.id.iv_filter_tab3)
    ImageView mIv_filter_tab3;
    @BindView(R.id.common_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_filter_tab1)
    LinearLayout mLl_filter_tab1;
    @BindView(R.id.ll_empty_data)
    LinearLayout mLl_empty_data;
    @BindView(R.id.common_swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private ChooseLessonPopAdapter mChooseLessonPopAdapter;
    private RecyclerView mSdrv_org_popup_second;

    private CommonAdapter mCommonAdapter;
    /**
     * Category id sent with every list request. Popup choices replace it, and originalCid keeps
     * the value from setCid so the popup title row can restore it.
     */
    private String cid = "";
    private String originalCid = "";
    private String title = "";
    private String levelName = "";
    /**
     * isHot and orderPrice are the sort values sent to the server; isHotFlag and orderPriceFlag
     * record which of the two tabs is currently active, and clickButton keeps at most one of the
     * flags true.
     */
    private int isHot = 0;
    private boolean isHotFlag = false;
    private int orderPrice = 2;
    private boolean orderPriceFlag = false;
    /**
     * isFree and classhour are assigned only here, so every request sends these values.
     */
    private int isFree = 0;
    private int classhour = 1;
    /**
     * pageNum is the page last requested. totalPage comes from the last successful response, and
     * load-more runs only while pageNum < totalPage.
     */
    private int pageNum = 1;
    private int totalPage = 1;
    private Handler mHandler = new Handler();

    private List<LessonVideo.ResultBean.DataBean> mDataBeanList = new ArrayList<>();
    private int currentIndex = 0;
    /**
     * True while a list request is in flight. Only the load-more listener checks it, so refresh
     * and filter taps can still start overlapping requests.
     */
    private boolean isLoading = false;

    /**
     * mSonClassList holds first-level categories filled by initSecond and is shared with the popup
     * adapter. mSonClassBeanList holds the second-level rows for the chosen first-level item, with
     * a made-up "全部" row at index 0 carrying the parent cid.
     */
    private List<OrgSecond.ResultBean.SonClassBeanX> mSonClassList = new ArrayList<>();
    private List<OrgSecond.ResultBean.SonClassBeanX.SonClassBean> mSonClassBeanList = new ArrayList<>();

    /**
     * Sets both the working cid and the restore value. The values set here and in setTitle before
     * onViewCreated are the ones used for the first load and the tab label.
     */
    public void setCid(String cid) {
        this.cid = cid;
        originalCid = cid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_live_tab_layout, container, false);
    }

    /**
     * initRecyclerView must run before getVideoData, because the request callbacks call
     * notifyDataSetChanged on mCommonAdapter, which initRecyclerView creates.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
        initSecond(cid);
        getVideoData(cid, isHot, orderPrice, pageNum, isFree, classhour);
    }

    private void initRecyclerView() {
        mTv_filter_tab1.setText(title);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setNestedScrollingEnabled(false);
        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        mRecyclerView.setOnScrollListener(onLoadMoreListener);
        // The adapter is given mDataBeanList itself, so the clear and addAll calls elsewhere
        // followed by notifyDataSetChanged are what update the rows.
        mCommonAdapter = new CommonAdapter<LessonVideo.ResultBean.DataBean>(getContext(), R.layout.item_video_live_tab_list_layout, mDataBeanList);
        mCommonAdapter.setItemDataListener(new CommonAdapter.ItemDataListener<LessonVideo.ResultBean.DataBean>() {
            @Override
            public void setItemData(CommonViewHolder holder, LessonVideo.ResultBean.DataBean dataBean) {
                ImageView iv = (ImageView) holder.getView(R.id.pic);
                ImageView is_org = (ImageView) holder.getView(R.id.is_org);
                TextView title = (TextView) holder.getView(R.id.title);
                TextView count = (TextView) holder.getView(R.id.count);
                TextView time = (TextView) holder.getView(R.id.time);
                TextView old_price = (TextView) holder.getView(R.id.old_price);
                TextView currrent_price = (TextView) holder.getView(R.id.current_price);
                TextView lesson_hour = (TextView) holder.getView(R.id.lesson_hour);
                TextView tv_choose_center_score = (TextView) holder.getView(R.id.tv_choose_center_score);
                Glide.with(getContext()).load(dataBean.getPImgURL()).into(iv);
                // equals is called on the getter's result, so the field must be non-null. Only the
                // exact string "1" shows the organization badge.
                if (dataBean.getIsOrganization().equals("1")) {
                    is_org.setVisibility(View.VISIBLE);
                } else {
                    is_org.setVisibility(View.INVISIBLE);
                }
                count.setText(dataBean.getSignUpNum());
                title.setText(dataBean.getPName());
                time.setText("上架时间：" + dataBean.getOpenSaleTime());
                old_price.setText("￥" + dataBean.getOldPrice());
                old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                currrent_price.setText("折后价：￥" + dataBean.getCurrentPrice());
                old_price.setVisibility(View.VISIBLE);
                // Prices are compared as strings. For example, old "50.00" and current "30.00"
                // keep the struck-through old price visible, while equal values hide it.
                if (dataBean.getOldPrice().equals(dataBean.getCurrentPrice())) {
                    old_price.setVisibility(View.GONE);
                    currrent_price.setText("￥" + dataBean.getCurrentPrice());
                }
                // This branch always replaces the current-price text set above, so the label ends
                // as either 免费 or ￥ plus the price. Old "99.00" with current "0.00" shows the
                // struck old price next to 免费; both "0.00" hides the old price.
                if (dataBean.getCurrentPrice().equals("0.00")) {
                    if ("0.00".equals(dataBean.getOldPrice())) {
                        old_price.setVisibility(View.GONE);
                    }
                    currrent_price.setText("免费");
                } else {
                    currrent_price.setText("￥" + dataBean.getCurrentPrice());
                }
                // An empty amount hides the hour label. A non-empty amount must be integer text,
                // or parseInt throws NumberFormatException. The label shows only above one hour,
                // e.g. "3课时".
                if (!TextUtils.isEmpty(dataBean.getSonClassAmount())) {
                    if (Integer.parseInt(dataBean.getSonClassAmount()) > 1) {
                        lesson_hour.setVisibility(View.VISIBLE);
                        lesson_hour.setText(dataBean.getSonClassAmount() + "课时");
                    } else {
                        lesson_hour.setVisibility(View.INVISIBLE);
                    }
                } else {
                    lesson_hour.setVisibility(View.INVISIBLE);
                }
                // Any flag value other than "0" shows the score, and the getter must be non-null
                // for equals.
                if (dataBean.getIs_show_total_star().equals("0")) {
                    tv_choose_center_score.setVisibility(View.INVISIBLE);
                } else {
                    tv_choose_center_score.setText("评分 " + dataBean.getTotal_star());
                    tv_choose_center_score.setVisibility(View.VISIBLE);
                }
            }
        });
        // A row tap needs a login token. pType "2" plays with playType 1, and "3" or "4" with
        // playType 2; any other type does nothing.
        mCommonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {
                if (TextUtils.isEmpty(MyApplication.getUserInfo().token)) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    LessonVideo.ResultBean.DataBean dataBean = mDataBeanList.get(position);
                    String pid = dataBean.getPid();
                    String pType = dataBean.getPType();
                    if (pType.equals("2")) {
                        initVideoId(pid, 1);
                    } else if (pType.equals("3") || pType.equals("4")) {
                        initVideoId(pid, 2);
                    }

                }
            }

            @Override
            public void setOnItemLongClickListener(View view, int position) {

            }
        });
        mRecyclerView.setAdapter(mCommonAdapter);
    }

    @OnClick({R.id.ll_filter_tab1, R.id.ll_filter_tab3, R.id.tv_filter_tab2})
    public void clickButton(View view) {
        switch (view.getId()) {
            case R.id.ll_filter_tab1:        //梯级
                initPopup();
                break;
            // Price tab cycle: coming from hot, or from the off state, it sets orderPrice 1 with a
            // down arrow and highlights the price tab. A second tap sets orderPrice 0 with an up
            // arrow and greys the tab, and the next tap goes back to 1. isHot is always reset to 0
            // here.
            case R.id.ll_filter_tab3:
                isHot = 0;
                if (isHotFlag) {
                    orderPrice = 1;
                    mIv_filter_tab3.setImageResource(R.mipmap.arrow_down);
                    orderPriceFlag = true;
                    isHotFlag = false;
                    mTv_filter_tab2.setTextColor(getResources().getColor(R.color.tab_gray));
                    mTv_filter_tab3.setTextColor(getResources().getColor(R.color.tab_green));
                } else {
                    if (orderPriceFlag) {
                        orderPrice = 0;
                        mIv_filter_tab3.setImageResource(R.mipmap.arrow_up);
                        orderPriceFlag = false;
                        mTv_filter_tab3.setTextColor(getResources().getColor(R.color.tab_gray));
                    } else {
                        orderPrice = 1;
                        mIv_filter_tab3.setImageResource(R.mipmap.arrow_down);
                        orderPriceFlag = true;
                        mTv_filter_tab3.setTextColor(getResources().getColor(R.color.tab_green));
                    }
                }
                // Paging is reset and the old rows cleared so the new sort replaces the list
                // instead of being appended to it.
                pageNum = 1;
                mDataBeanList.clear();
                mCommonAdapter.notifyDataSetChanged();
                getVideoData(cid, isHot, orderPrice, pageNum, isFree, classhour);
                break;
            // Hot tab: orderPrice goes back to 2 on every tap. If the price tab was active, hot
            // becomes active; otherwise hot toggles between 1 and 0, with the tab colour
            // following.
            case R.id.tv_filter_tab2:
                orderPrice = 2;
                if (orderPriceFlag) {
                    isHot = 1;
                    isHotFlag = true;
                    orderPriceFlag = false;
                    mTv_filter_tab2.setTextColor(getResources().getColor(R.color.tab_green));
                    mTv_filter_tab3.setTextColor(getResources().getColor(R.color.tab_gray));
                } else {
                    if (isHotFlag) {
                        isHot = 0;
                        isHotFlag = false;
                        mTv_filter_tab2.setTextColor(getResources().getColor(R.color.tab_gray));
                    } else {
                        isHot = 1;
                        isHotFlag = true;
                        mTv_filter_tab2.setTextColor(getResources().getColor(R.color.tab_green));
                    }
                }
                pageNum = 1;
                mDataBeanList.clear();
                mCommonAdapter.notifyDataSetChanged();
                getVideoData(cid, isHot, orderPrice, pageNum, isFree, classhour);
                break;
        }
    }

    /**
     * 获取梯级
     */
    private void initSecond(String cid) {
        // Results are appended without clearing mSonClassList, which is safe only because
        // onViewCreated is the sole caller. A failure or a non-"200" code leaves the popup's
        // first-level list empty.
        HttpRequests.getInstance().requestOrgSecond(cid, new RequestCallBack<OrgSecond>() {
            @Override
            public void requestObj(OrgSecond obj) {
                if (obj.getCode().equals("200")) {
                    OrgSecond.ResultBean resultBean = obj.getResult();
                    List<OrgSecond.ResultBean.SonClassBeanX> xList = resultBean.getSonClass();
                    mSonClassList.addAll(xList);
                }
            }

            @Override
            public void requestFail(String info) {

            }
        });
    }

    /**
     * 获取视频信息
     */
    private void initVideoId(final String pid, final int playType) {
        // pid and playType are captured by the callback and sent on to the player together with
        // the fileid from the detail response.
        HttpRequests.getInstance().requestCourseDetail(pid, new RequestCallBack<CourseDetail.ResultBean>() {
            @Override
            public void requestObj(CourseDetail.ResultBean obj) {
                // The response may arrive after the fragment is detached. With no activity there
                // is no context to start the player, so the result is dropped.
                if (getActivity() == null) return;
                Intent intent = new Intent(getContext(), MediaPlayActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putString("pid", pid);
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
     * 设置弹窗
     */
    private void initPopup() {
        // A new popup view is inflated on every open, so mSdrv_org_popup_second always refers to
        // the list in the most recent popup.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.popup_org_second_layout, null);
        RecyclerView mSdrv_org_popup = (RecyclerView) inflate.findViewById(R.id.sdrv_org_popup);
        mSdrv_org_popup_second = (RecyclerView) inflate.findViewById(R.id.sdrv_org_popup_second);
        TextView mTv_pop_title = (TextView) inflate.findViewById(R.id.tv_pop_title);
        mTv_pop_title.setText(title);
        // The title row returns to the category from setCid, keeping the current sort state.
        mTv_pop_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTv_filter_tab1.setText(title);
                cid = originalCid;
                pageNum = 1;
                mDataBeanList.clear();
                mCommonAdapter.notifyDataSetChanged();
                getVideoData(originalCid, isHot, orderPrice, pageNum, isFree, classhour);
                PopupWindowUtils.getInstance().exit();
            }
        });
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        mSdrv_org_popup.setLayoutManager(llm);
        mSdrv_org_popup.setHasFixedSize(true);
        mSdrv_org_popup.setItemAnimator(new DefaultItemAnimator());
        mSdrv_org_popup.setNestedScrollingEnabled(false);
        mChooseLessonPopAdapter = new ChooseLessonPopAdapter(getContext(), mSonClassList);
        mChooseLessonPopAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {
                // Picking a first-level item only rebuilds the second list; cid changes when a
                // second-level item is chosen.
                final String parentCid = mSonClassList.get(position).getCid();
                levelName = mSonClassList.get(position).getCName();
                mSonClassBeanList.clear();
                OrgSecond.ResultBean.SonClassBeanX.SonClassBean sonClassBean = new OrgSecond.ResultBean.SonClassBeanX.SonClassBean();
                sonClassBean.setCName("全部");
                sonClassBean.setCid(parentCid);
                mSonClassBeanList.add(sonClassBean);
                List<OrgSecond.ResultBean.SonClassBeanX.SonClassBean> sonClassBeanList = mSonClassList.get(position).getSonClass();
                // A first-level item with no children does not show the second list, load anything
                // or close the popup. mSonClassBeanList then holds only the "全部" row, but that row
                // is never displayed.
                if (!sonClassBeanList.isEmpty()) {
                    mSonClassBeanList.addAll(sonClassBeanList);
                    mSdrv_org_popup_second.setVisibility(View.VISIBLE);
                    LinearLayoutManager llm = new LinearLayoutManager(getContext());
                    mSdrv_org_popup_second.setLayoutManager(llm);
                    mSdrv_org_popup_second.setHasFixedSize(true);
                    mSdrv_org_popup_second.setItemAnimator(new DefaultItemAnimator());
                    mSdrv_org_popup_second.setNestedScrollingEnabled(false);
                    // A new adapter is created on each first-level pick, but it reads the shared
                    // mSonClassBeanList that was just rebuilt.
                    ChooseLessonPopSecondAdapter chooseLessonPopSecondAdapter = new ChooseLessonPopSecondAdapter(getContext(), mSonClassBeanList);
                    mSdrv_org_popup_second.setAdapter(chooseLessonPopSecondAdapter);
                    chooseLessonPopSecondAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void setOnItemClickListener(View view, int position) {
                            pageNum = 1;
                            mDataBeanList.clear();
                            mCommonAdapter.notifyDataSetChanged();
                            String sonCid = mSonClassBeanList.get(position).getCid();
                            cid = sonCid;
                            // Index 0 is the made-up "全部" row, so the tab shows the first-level
                            // name saved in levelName instead of "全部".
                            if (position == 0) {
                                mTv_filter_tab1.setText(levelName);
                            } else {
                                mTv_filter_tab1.setText(mSonClassBeanList.get(position).getCName());
                            }
                            getVideoData(sonCid, isHot, orderPrice, pageNum, isFree, classhour);
                            PopupWindowUtils.getInstance().exit();
                        }

                        @Override
                        public void setOnItemLongClickListener(View view, int position) {

                        }
                    });
                }
            }

            @Override
            public void setOnItemLongClickListener(View view, int position) {

            }
        });
        mSdrv_org_popup.setAdapter(mChooseLessonPopAdapter);
        PopupWindowUtils.getInstance().createScalePopupWindow(getContext(), inflate, 1.0, 0.0);
        // The popup drops down under the first filter tab, shifted 5 units vertically.
        PopupWindowUtils.getInstance().setDropDown(mLl_filter_tab1, 0, 5);
    }

    /**
     * The parameters shadow the fields of the same names, which is why the callbacks write to
     * ChooseLessonVideoFragment.this.pageNum when they undo a page step.
     */
    private void getVideoData(String cid, int isHot, int orderPrice, int pageNum, int isFree, int classhour) {
        currentIndex = mDataBeanList.size();
        isLoading = true;
        HttpRequests.getInstance().requestChooseCenterVideo(cid, isHot, orderPrice, pageNum, isFree, classhour, new RequestCallBack<LessonVideo>() {
            @Override
            public void requestObj(LessonVideo obj) {
                isLoading = false;
                // Only code "200" appends rows. On any other code, a page above 1 is stepped back
                // so the next scroll asks again. For example, a failed page 3 leaves pageNum at 2,
                // and the next load-more requests 3 again.
                if (obj.getCode().equals("200")) {
                    LessonVideo.ResultBean resultBean = obj.getResult();
                    totalPage = resultBean.getTotal_page();
                    List<LessonVideo.ResultBean.DataBean> dataBeanList = resultBean.getData();
                    mDataBeanList.addAll(dataBeanList);
                } else {
                    if (ChooseLessonVideoFragment.this.pageNum > 1) ChooseLessonVideoFragment.this.pageNum--;
                    mToast.showShortToastBottom(obj.getMessage());
                }
                // The empty view replaces the list only when no rows are held at all, so a failed
                // later page keeps the rows already shown.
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

            // A transport failure clears the loading flag and rolls back pageNum the same way, but
            // leaves the list, the empty view and the adapter unchanged.
            @Override
            public void requestFail(String info) {
                isLoading = false;
                mSwipeRefreshLayout.setRefreshing(false);
                if (ChooseLessonVideoFragment.this.pageNum > 1) {
                    ChooseLessonVideoFragment.this.pageNum--;
                }
            }
        });
    }

    /**
     * Pull-to-refresh reloads page one with the current cid and sort values.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            pageNum = 1;
            mDataBeanList.clear();
            mCommonAdapter.notifyDataSetChanged();
            getVideoData(cid, isHot, orderPrice, pageNum, isFree, classhour);
        }
    };

    /**
     * lastVisibleItem is refreshed in onScrolled and read when scrolling stops.
     */
    RecyclerView.OnScrollListener onLoadMoreListener = new RecyclerView.OnScrollListener() {
        int lastVisibleItem;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // For example, with 10 rows and row index 9 visible, 9 + 1 == 10, so the end is
            // reached.
            boolean isLastVisible = (lastVisibleItem + 1) == mCommonAdapter.getItemCount();
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (isLastVisible && !isLoading) {
                    // At the last page a further scroll to the end shows a "no more data" toast
                    // instead of a request.
                    if (pageNum < totalPage) {
                        pageNum++;
                        getVideoData(cid, isHot, orderPrice, pageNum, isFree, classhour);
                    } else {
                        mToast.showShortToastBottom("暂无更多数据!");
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The cast relies on the LinearLayoutManager installed in initRecyclerView.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        }
    };

}
