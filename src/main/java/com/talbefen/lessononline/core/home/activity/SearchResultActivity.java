/*
 * Shows search results for the typed text in three tabs: courses (type 1), teachers (type 2) and
 * institutions (type 3). Course rows go in mResultBeanList and teacher or institution rows in
 * mDataBeanList, each shown by its own adapter. Each search sets or keeps pageNum and calls
 * initSearchLessonDetails or initSearchTeacherDetails; their callbacks append the page, switch
 * between the list and the empty view, and refresh the adapter. Swipe-to-refresh, the keyboard
 * search key and tab clicks restart from page 1, while scrolling to the last row fetches the next
 * page until totalPage. On the course tab a second bar opens popups that set sort, classtype or
 * cateid and rerun the course search.
 */
package com.talbefen.lessononline.core.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.adapter.CommonAdapter;
import com.talbefen.lessononline.adapter.CommonViewHolder;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.mine.activity.ShopShowActivity;
import com.talbefen.lessononline.core.play.MediaPlayActivity;
import com.talbefen.lessononline.entity.CourseDetail;
import com.talbefen.lessononline.entity.SearchResultDetails;
import com.talbefen.lessononline.entity.SearchTeacherResultDetail;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果
 */
public class SearchResultActivity extends BaseActivity implements TextView.OnEditorActionListener {
    @BindView(R.id.et_search_content)
    EditText mEt_search_content;
    @BindView(R.id.iv_search_clear)
    ImageView mIv_search_clear;
    /**
     * Second row of filter tabs (sort, class type, category). It is shown only on the course tab,
     * and the filter popup drops down below it.
     */
    @BindView(R.id.ll_tab_second)
    LinearLayout mLl_tab_second;
    @BindView(R.id.tv_tab1)
    TextView mTv_tab1;
    @BindView(R.id.v_tab1)
    View mV_tab1;
    @BindView(R.id.tv_tab2)
    TextView mTv_tab2;
    @BindView(R.id.v_tab2)
    View mV_tab2;
    @BindView(R.id.tv_tab3)
    TextView mTv_tab3;
    @BindView(R.id.v_tab3)
    View mV_tab3;
    @BindView(R.id.tv_tab_second_1)
    TextView mTv_tab_second_1;
    @BindView(R.id.tv_tab_second_2)
    TextView mTv_tab_second_2;
    @BindView(R.id.tv_tab_second_3)
    TextView mTv_tab_second_3;

    @BindView(R.id.common_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.common_swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Shown in place of the swipe layout whenever the active result list is still empty after a
     * response.
     */
    @BindView(R.id.ll_empty_data)
    LinearLayout mLl_empty_data;

    /**
     * Index of the open filter popup: 0 sort, 1 class type, 2 category, or -1 for none. Tapping
     * the tab whose index matches closes the popup instead of reopening it.
     */
    private int lastChoosePos = -1;
    /**
     * Sent to the server, and in refresh and load-more it picks the request. Value 1 runs the
     * course search; 2 and 3 both run the teacher search.
     */
    private int type = 1;// 请求参数（1=课程2=老师3=机构）
    /**
     * Stays -1 until a type is picked, and the first popup row resets it to -1. Course rows read
     * it when bound, so a value of 2 makes every row show starttime instead of the sale opening
     * time.
     */
    private int classtype = -1;// 搜索参数（1=视频2=直播）
    /**
     * Stays -1 for the default order, and popup row 0 restores it. Rows 1 to 3 store their own
     * index, which matches the codes above.
     */
    private int sort = -1;// 搜索参数（1=人气优先、2=价格最低、3=价格最高）
    /**
     * Category id sent with the course search. It is null until a category popup row is picked,
     * then an empty string for the header row or a cate_id from mLessonsClassifyList.
     */
    private String cateid;
    /**
     * Page being requested, starting at 1. Load-more raises it before requesting, and it is
     * lowered again if that request fails.
     */
    private int pageNum = 1;
    /**
     * Page count from the last successful response. Load-more stops requesting once pageNum
     * reaches it.
     */
    private int totalPage = 1;
    /**
     * True while a search request is outstanding. Load-more ignores the list end meanwhile, so the
     * same page is not requested twice.
     */
    private boolean mLoading;

    /**
     * Top-level categories from the latest successful course response, replaced as a whole each
     * time. The category popup lists them after its header row.
     */
    private List<SearchResultDetails.ResultBean.CatelistBean> mLessonsClassifyList = new ArrayList<>();
    /**
     * Both adapters are rebuilt on every initRecyclerView call but wrap the same two lists.
     * Clearing a list and notifying the current adapter is therefore enough to reset what is
     * shown.
     */
    private CommonAdapter mSearchResultAdapter;
    private CommonAdapter mSearchTeacherResultAdapter;
    private List<SearchResultDetails.ResultBean.ListBean> mResultBeanList = new ArrayList<>();
    private List<SearchTeacherResultDetail.ResultBean.DataBean> mDataBeanList = new ArrayList<>();

    /**
     * Set together with type in clickButton. It selects which adapter is attached and which list
     * load-more and the keyboard search work on.
     */
    private int paramsFlag = 1;// 1课程2老师3机构
    /**
     * Set by the filter tab just tapped, before its popup opens. The popup's row click reads it to
     * decide whether the row sets sort, classtype or cateid.
     */
    private int CONDITION_FLAG = 1;// 筛选条件（1排序2课程类型3分类）

    /**
     * Views must be bound before initRecyclerView attaches adapters and listeners. initData runs
     * last because it fires the first course search into those adapters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        ButterKnife.bind(this);
        initRecyclerView();
        initData();
    }

    /**
     * Tab clicks reset to page 1, clear that tab's list, rebuild the adapters so the matching one
     * is attached, then request. Teachers and institutions share one list and one request and
     * differ only in type. Filter clicks record CONDITION_FLAG and open a popup.
     */
    @OnClick({R.id.iv_serach_back, R.id.iv_search_clear, R.id.ll_tab1, R.id.ll_tab2, R.id.ll_tab3,
            R.id.tv_tab_second_1, R.id.tv_tab_second_2, R.id.tv_tab_second_3})
    public void clickButton(View view) {
        switch (view.getId()) {
            case R.id.iv_serach_back:// 返回键
                finish();
                break;
            case R.id.iv_search_clear:// 清空标签
                // Emptying the text triggers the TextWatcher in initData, which hides this clear
                // icon.
                mEt_search_content.setText("");
                break;
            case R.id.ll_tab1:// 课程
                type = 1;
                paramsFlag = 1;
                pageNum = 1;
                changeSelectedTabState(0);
                mLl_tab_second.setVisibility(View.VISIBLE);
                mResultBeanList.clear();
                // Must come after paramsFlag is assigned, because initRecyclerView attaches the
                // adapter that flag selects.
                initRecyclerView();
                initSearchLessonDetails();
                break;
            case R.id.ll_tab2:// 老师
                type = 2;
                paramsFlag = 2;
                pageNum = 1;
                changeSelectedTabState(1);
                // The filter bar only feeds course searches, so it is hidden for teachers and
                // institutions.
                mLl_tab_second.setVisibility(View.GONE);
                mDataBeanList.clear();
                initRecyclerView();
                initSearchTeacherDetails();
                break;
            case R.id.ll_tab3:// 机构
                type = 3;
                paramsFlag = 3;
                pageNum = 1;
                changeSelectedTabState(2);
                mLl_tab_second.setVisibility(View.GONE);
                mDataBeanList.clear();
                initRecyclerView();
                initSearchTeacherDetails();
                break;
            case R.id.tv_tab_second_1:// 人气
                CONDITION_FLAG = 1;
                // The row index doubles as the sort value. Row 0 keeps -1, and rows 1, 2 and 3
                // store 1, 2 and 3.
                List<String> sortOptions = new ArrayList<>();
                sortOptions.add("综合排序");
                sortOptions.add("人气优先");
                sortOptions.add("价格最低");
                sortOptions.add("价格最高");
                startPopup(sortOptions, 0);
                break;
            case R.id.tv_tab_second_2:// 视频/直播
                CONDITION_FLAG = 2;
                // Row 1 gives classtype 1 (video) and row 2 gives 2 (live); row 0 clears the
                // filter.
                List<String> classTypeOptions = new ArrayList<>();
                classTypeOptions.add("课程分类");
                classTypeOptions.add("视频");
                classTypeOptions.add("直播");
                startPopup(classTypeOptions, 1);
                break;
            case R.id.tv_tab_second_3:// 分类
                CONDITION_FLAG = 3;
                // Category rows come from the last course response, so their list is built fresh
                // on each tap.
                initFirstClassData();
                break;
        }
    }

    /**
     * Wires the keyboard search action and the clear-icon toggle, fills the box from the content
     * extra when extras exist, then runs the first course search with no filters.
     */
    private void initData() {
        mEt_search_content.setOnEditorActionListener(this);
        mEt_search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the box holds text.
                if (!TextUtils.isEmpty(s)) {
                    mIv_search_clear.setVisibility(View.VISIBLE);
                } else {
                    mIv_search_clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String content = bundle.getString("content");
            mEt_search_content.setText(content);
            // Places the cursor after the prefilled text.
            mEt_search_content.setSelection(content.length());
        }
        // Runs even without extras, so the first search may send an empty query.
        initSearchLessonDetails();
    }

    /**
     * 课程相关搜索
     */
    private void initSearchLessonDetails() {
        // Reads the query when called, so edits since the last search take effect. On code 200 the
        // page is appended and totalPage updated; any other code rolls the page back. Example:
        // load-more raised pageNum from 2 to 3 and the server returns an error, so pageNum goes
        // back to 2 and the next list end asks for page 3 again.
        mLoading = true;
        String content = mEt_search_content.getText().toString();
        HttpRequests.getInstance().requestSearchLessonDetails(type, classtype, cateid, content, pageNum, sort, new RequestCallBack<SearchResultDetails>() {
            @Override
            public void requestObj(SearchResultDetails obj) {
                mLoading = false;
                String code = obj.getCode();
                String message = obj.getMessage();
                if (code.equals("200")) {
                    SearchResultDetails.ResultBean resultBean = obj.getResult();
                    totalPage = resultBean.getTotal_page();
                    List<SearchResultDetails.ResultBean.ListBean> resultBeanList = resultBean.getList();
                    resultBean.getData();
                    List<SearchResultDetails.ResultBean.CatelistBean> resultBeanCatelist = resultBean.getCatelist();
                    // Categories are replaced, not appended, so the popup reflects the latest
                    // successful response.
                    mLessonsClassifyList.clear();
                    mLessonsClassifyList.addAll(resultBeanCatelist);
                    mResultBeanList.addAll(resultBeanList);
                } else {
                    if (pageNum > 1) pageNum--;
                    mToast.showShortToastBottom(message);
                }
                // Decides on the whole accumulated list, so a failed later page keeps the earlier
                // rows on screen.
                if (mResultBeanList.isEmpty()) {
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    mLl_empty_data.setVisibility(View.VISIBLE);
                } else {
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    mLl_empty_data.setVisibility(View.GONE);
                }
                // Stops the refresh spinner whether or not the code was 200.
                mSwipeRefreshLayout.setRefreshing(false);
                mSearchResultAdapter.notifyDataSetChanged();
            }

            @Override
            public void requestFail(String info) {
                mLoading = false;
                // Same rollback as for an error code; the list and the empty view are left as they
                // were.
                if (pageNum > 1) pageNum--;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 老师相关搜索
     */
    private void initSearchTeacherDetails() {
        // Passes type 2 or 3 through to the server. The result may be null, in which case
        // totalPage keeps its previous value; otherwise only non-empty data pages are appended to
        // mDataBeanList.
        mLoading = true;
        String content = mEt_search_content.getText().toString();
        HttpRequests.getInstance().requestSearchTeacherDetails(type, content, pageNum, new RequestCallBack<SearchTeacherResultDetail>() {
            @Override
            public void requestObj(SearchTeacherResultDetail obj) {
                mLoading = false;
                String code = obj.getCode();
                String message = obj.getMessage();
                if (code.equals("200")) {
                    SearchTeacherResultDetail.ResultBean resultBean = obj.getResult();
                    if (resultBean!=null){
                        totalPage = resultBean.getTotal_page();
                        List<SearchTeacherResultDetail.ResultBean.DataBean> dataBeanList = resultBean.getData();
                        if (!dataBeanList.isEmpty()) {
                            mDataBeanList.addAll(dataBeanList);
                        }
                    }
                } else {
                    if (pageNum > 1) pageNum--;
                    mToast.showShortToastBottom(message);
                }
                if (mDataBeanList.isEmpty()) {
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    mLl_empty_data.setVisibility(View.VISIBLE);
                } else {
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    mLl_empty_data.setVisibility(View.GONE);
                }
                mSearchTeacherResultAdapter.notifyDataSetChanged();
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void requestFail(String info) {
                mLoading = false;
                if (pageNum > 1) pageNum--;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    // 课程分类一级数据
    private void initFirstClassData() {
        // Row 0 is a header meaning no category, so popup position p maps to mLessonsClassifyList
        // index p - 1. With three categories the popup has four rows, and row 3 picks index 2.
        List<String> categoryOptions = new ArrayList<>();
        categoryOptions.add("一级分类");
        if (!mLessonsClassifyList.isEmpty()) {
            for (int i = 0; i < mLessonsClassifyList.size(); i++) {
                categoryOptions.add(mLessonsClassifyList.get(i).getName());
            }
        }
        startPopup(categoryOptions, 2);
    }

    /**
     * Called on start and on each tab switch. Each call recreates both adapters over the same
     * lists, sets the refresh and scroll listeners again, then attaches the adapter paramsFlag
     * selects.
     */
    private void initRecyclerView() {
        // 设置布局管理器
        LinearLayoutManager llm = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(llm);
        // 设置item没必要调整大小的时候，设置固定大小，性能相对较好
        mRecyclerView.setHasFixedSize(true);
        // 设置Item默认动画，加也可以，不加也可以(可忽略)
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // 禁止嵌套滑动
        mRecyclerView.setNestedScrollingEnabled(false);
        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        mRecyclerView.setOnScrollListener(onLoadMoreListener);
        // 设置适配器
        mSearchResultAdapter = new CommonAdapter<>(this, R.layout.layout_adapter_search_result_lessons_video, mResultBeanList);
        mSearchResultAdapter.setItemDataListener(new CommonAdapter.ItemDataListener<SearchResultDetails.ResultBean.ListBean>() {
            @Override
            public void setItemData(CommonViewHolder holder, SearchResultDetails.ResultBean.ListBean listBean) {
                ImageView mIv_video_icon = (ImageView) holder.getView(R.id.iv_video_icon);
                TextView mTv_video_title = (TextView) holder.getView(R.id.tv_video_title);
                TextView mTv_video_content = (TextView) holder.getView(R.id.tv_video_content);
                TextView mTv_video_num = (TextView) holder.getView(R.id.tv_video_num);
                TextView mTv_video_new_price = (TextView) holder.getView(R.id.tv_video_new_price);
                TextView mTv_video_old_price = (TextView) holder.getView(R.id.tv_video_old_price);
                TextView mTv_video_time = (TextView) holder.getView(R.id.tv_video_time);
                Glide.with(mContext).load(listBean.getPImgURL()).into(mIv_video_icon);
                mTv_video_num.setText("已有" + listBean.getSignUpNum() + "人报名");
                mTv_video_title.setText(listBean.getPName());
                mTv_video_content.setText(listBean.getIntroduce());
                String money = listBean.getCurrentPrice();
                // The price is compared as text, so only the exact string 0.00 shows as free; any
                // other value is shown unchanged.
                if (money.equals("0.00")) {
                    mTv_video_new_price.setText("免费");
                } else {
                    mTv_video_new_price.setText(money);
                }
                // Uses the current filter rather than the row: with the live filter (2) every row
                // shows starttime, otherwise OpenSaleTime.
                if (classtype == 2) {
                    mTv_video_time.setText("上架时间：" + listBean.getStarttime());
                } else {
                    mTv_video_time.setText("上架时间：" + listBean.getOpenSaleTime());
                }
            }
        });
        // 老师/机构适配器
        mSearchTeacherResultAdapter = new CommonAdapter<>(this, R.layout.layout_adapter_search_teacher_result, mDataBeanList);
        mSearchTeacherResultAdapter.setItemDataListener(new CommonAdapter.ItemDataListener<SearchTeacherResultDetail.ResultBean.DataBean>() {
            @Override
            public void setItemData(CommonViewHolder holder, SearchTeacherResultDetail.ResultBean.DataBean dataBean) {
                ImageView mIv_search_teacher_result_icon = (ImageView) holder.getView(R.id.iv_search_teacher_result_icon);
                TextView mTv_search_teacher_result_title = (TextView) holder.getView(R.id.tv_search_teacher_result_title);
                TextView mTv_search_teacher_result_popularity = (TextView) holder.getView(R.id.tv_search_teacher_result_popularity);
                TextView mTv_search_teacher_result_praise = (TextView) holder.getView(R.id.tv_search_teacher_result_praise);
                TextView mTv_search_teacher_result_sale = (TextView) holder.getView(R.id.tv_search_teacher_result_sale);
                // Shows the placeholder image in the row while the photo loads.
                Glide.with(mContext).load(dataBean.getImg()).placeholder(R.mipmap.default_or_error)
                        .into(mIv_search_teacher_result_icon);
                mTv_search_teacher_result_title.setText(dataBean.getName());
                mTv_search_teacher_result_popularity.setText("人气 " + dataBean.getFollowNum());
                mTv_search_teacher_result_praise.setText("好评 " + dataBean.getPraise());
                mTv_search_teacher_result_sale.setText("销量 " + dataBean.getSale());
            }
        });
        // item点击操作
        mSearchResultAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {
                // pType 2 opens the player with playType 1, and pType 3 or 4 with playType 2. Any
                // other pType does nothing on click.
                SearchResultDetails.ResultBean.ListBean listBean = mResultBeanList.get(position);
                String pid = listBean.getPid();
                String pType = listBean.getPType();
                if (pType.equals("2")) {
                    initVideoId(pid, 1);
                } else if (pType.equals("3") || pType.equals("4")) {
                    initVideoId(pid, 2);
                }
            }

            @Override
            public void setOnItemLongClickListener(View view, int position) {

            }
        });
        mSearchTeacherResultAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {
                // Opens ShopShowActivity for the tapped teacher or institution, passing its SId as
                // the sid extra.
                String sid = mDataBeanList.get(position).getSId();
                Intent intent = new Intent(SearchResultActivity.this, ShopShowActivity.class);
                intent.putExtra("sid", sid);
                startActivity(intent);
            }

            @Override
            public void setOnItemLongClickListener(View view, int position) {

            }
        });
        if (paramsFlag == 1) {
            mRecyclerView.setAdapter(mSearchResultAdapter);
        } else {
            mRecyclerView.setAdapter(mSearchTeacherResultAdapter);
        }
    }

    // 改变选中状态
    private void changeSelectedTabState(int position) {
        // Greys all three tabs and hides their underlines, then colours and underlines the one at
        // position 0 to 2. Any other position leaves no tab selected.
        mTv_tab1.setTextColor(Color.parseColor("#666666"));
        mTv_tab2.setTextColor(Color.parseColor("#666666"));
        mTv_tab3.setTextColor(Color.parseColor("#666666"));
        mV_tab1.setVisibility(View.INVISIBLE);
        mV_tab2.setVisibility(View.INVISIBLE);
        mV_tab3.setVisibility(View.INVISIBLE);
        switch (position) {
            case 0:
                mTv_tab1.setTextColor(Color.parseColor("#66cc66"));
                mV_tab1.setVisibility(View.VISIBLE);
                break;
            case 1:
                mTv_tab2.setTextColor(Color.parseColor("#66cc66"));
                mV_tab2.setVisibility(View.VISIBLE);
                break;
            case 2:
                mTv_tab3.setTextColor(Color.parseColor("#66cc66"));
                mV_tab3.setVisibility(View.VISIBLE);
                break;
        }
    }

    // 开始弹窗(selectFlag:0,排序；1,视频直播；2,分类)
    private void startPopup(final List<String> mList, final int selectFlag) {
        // First returns all three filter tabs to grey with a down arrow and closes any open popup.
        // If selectFlag equals lastChoosePos, the tap only closes it and resets lastChoosePos.
        // Otherwise the tapped tab turns green with an up arrow and a popup listing mList drops
        // down below the filter bar.
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.arrow_down_gray);
        // setCompoundDrawables draws nothing without bounds, so each drawable is first sized to
        // its minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTv_tab_second_1.setCompoundDrawables(null, null, drawable, null);
        mTv_tab_second_1.setTextColor(Color.parseColor("#66000000"));
        mTv_tab_second_2.setCompoundDrawables(null, null, drawable, null);
        mTv_tab_second_2.setTextColor(Color.parseColor("#66000000"));
        mTv_tab_second_3.setCompoundDrawables(null, null, drawable, null);
        mTv_tab_second_3.setTextColor(Color.parseColor("#66000000"));
        mPopupWindowUtils.exit();
        if (lastChoosePos == selectFlag) {
            lastChoosePos = -1;
        } else {
            lastChoosePos = selectFlag;
            switch (selectFlag) {
                case 0:
                    Drawable drawable1 = mContext.getResources().getDrawable(R.mipmap.arrow_up_green);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    mTv_tab_second_1.setCompoundDrawables(null, null, drawable1, null);
                    mTv_tab_second_1.setTextColor(Color.parseColor("#66cc66"));
                    break;
                case 1:
                    Drawable drawable2 = mContext.getResources().getDrawable(R.mipmap.arrow_up_green);
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    mTv_tab_second_2.setCompoundDrawables(null, null, drawable2, null);
                    mTv_tab_second_2.setTextColor(Color.parseColor("#66cc66"));
                    break;
                case 2:
                    Drawable drawable3 = mContext.getResources().getDrawable(R.mipmap.arrow_up_green);
                    drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                    mTv_tab_second_3.setCompoundDrawables(null, null, drawable3, null);
                    mTv_tab_second_3.setTextColor(Color.parseColor("#66cc66"));
                    break;
            }
            View inflate = LayoutInflater.from(this).inflate(R.layout.layout_popup_search, null);
            final ListView lv_search_condition = (ListView) inflate.findViewById(R.id.lv_search_condition);
            // A new adapter is made for each opening and starts with row 0 highlighted, whatever
            // was chosen before.
            final MyAdapter myAdapter = new MyAdapter(mList, this);
            lv_search_condition.setAdapter(myAdapter);
            mPopupWindowUtils.createScalePopupWindow(this, inflate, 1.0, 0.0);
            mPopupWindowUtils.setDropDown(mLl_tab_second, 0, 0);
            lv_search_condition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row text is kept to label the filter tab once the popup closes.
                    final String condition = mList.get(position);
                    if (CONDITION_FLAG == 1) {
                        if (position == 0) {
                            sort = -1;
                        } else {
                            sort = position;
                        }
                    } else if (CONDITION_FLAG == 2) {
                        if (position == 0) {
                            classtype = -1;
                        } else {
                            classtype = position;
                        }
                    } else if (CONDITION_FLAG == 3) {
                        if (position == 0) {
                            cateid = "";
                        } else {
                            // 列表首项为"一级分类"，分类数据从第二项开始
                            cateid = mLessonsClassifyList.get(position - 1).getCate_id();
                        }
                    }
                    // Highlights the tapped row and clears lastChoosePos, so the next tap on any
                    // filter tab opens a popup.
                    myAdapter.changeState(position);
                    lastChoosePos = -1;
                    // The 200 ms delay keeps the newly highlighted row on screen before the popup
                    // closes. The runnable then greys all tabs, labels the tapped one with the
                    // chosen text and reruns the search with the new filter.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPopupWindowUtils.exit();
                            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.arrow_down_gray);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            mTv_tab_second_1.setCompoundDrawables(null, null, drawable, null);
                            mTv_tab_second_2.setCompoundDrawables(null, null, drawable, null);
                            mTv_tab_second_3.setCompoundDrawables(null, null, drawable, null);
                            mTv_tab_second_1.setTextColor(Color.parseColor("#66000000"));
                            mTv_tab_second_2.setTextColor(Color.parseColor("#66000000"));
                            mTv_tab_second_3.setTextColor(Color.parseColor("#66000000"));
                            switch (selectFlag) {
                                case 0:
                                    mTv_tab_second_1.setText(condition);
                                    break;
                                case 1:
                                    mTv_tab_second_2.setText(condition);
                                    break;
                                case 2:
                                    mTv_tab_second_3.setText(condition);
                                    break;
                            }
                            // Filters exist only on the course tab, so the course list is reset
                            // and the course search runs from page 1.
                            pageNum = 1;
                            mResultBeanList.clear();
                            mSearchResultAdapter.notifyDataSetChanged();
                            initSearchLessonDetails();
                        }
                    }, 200);
                }
            });
        }
    }

    /**
     * Clears both lists, not only the visible one, then restarts from page 1 with the request that
     * type selects.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mResultBeanList.clear();
            mDataBeanList.clear();
            mSearchResultAdapter.notifyDataSetChanged();
            mSearchTeacherResultAdapter.notifyDataSetChanged();
            pageNum = 1;
            if (type == 1) {
                initSearchLessonDetails();
            } else {
                initSearchTeacherDetails();
            }
        }
    };

    /**
     * lastVisibleItem is refreshed in onScrolled and read when scrolling changes state.
     */
    RecyclerView.OnScrollListener onLoadMoreListener = new RecyclerView.OnScrollListener() {
        int lastVisibleItem;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Example: with 20 rows the last index is 19, and 19 + 1 equals the count of 20, so
            // the end has been reached.
            boolean isLastItem = false;
            if (paramsFlag == 1) {
                isLastItem = (lastVisibleItem + 1 == mSearchResultAdapter.getItemCount());
            } else {
                isLastItem = (lastVisibleItem + 1 == mSearchTeacherResultAdapter.getItemCount());
            }
            // More is requested only when the list is idle, at its last row, with no request
            // running. Once pageNum equals totalPage a toast says there is no more data instead.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && isLastItem && !mLoading) {
                if (pageNum < totalPage) {
                    pageNum++;
                    if (type == 1) {
                        initSearchLessonDetails();
                    } else {
                        initSearchTeacherDetails();
                    }
                } else {
                    mToast.showShortToastBottom("暂无更多数据!");
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // 当前最后一个可见的View的位置
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // initRecyclerView installs a LinearLayoutManager, so this cast holds.
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        }
    };


    /**
     * Backs the filter popup list with one text row per option. The row at changePos is white with
     * green text, and the rest are grey.
     */
    public class MyAdapter extends BaseAdapter {
        private List<String> mList;
        private LayoutInflater inflater;
        private int changePos = 0;

        public MyAdapter(List<String> list, Context context) {
            this.mList = list;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Moves the highlight to pos and redraws the list.
         */
        public void changeState(int pos) {
            changePos = pos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list shows no rows.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public String getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            View view = inflater.inflate(R.layout.layout_adapter_search_item, null);
            LinearLayout mLl_search_item = (LinearLayout) view.findViewById(R.id.ll_search_item);
            TextView mTv_search_item = (TextView) view.findViewById(R.id.tv_search_item);
            if (changePos == position) {
                mLl_search_item.setBackgroundColor(Color.parseColor("#ffffff"));
                mTv_search_item.setTextColor(Color.parseColor("#66cc66"));
            } else {
                mLl_search_item.setBackgroundColor(Color.parseColor("#f8f8f8"));
                mTv_search_item.setTextColor(Color.parseColor("#66000000"));
            }
            mTv_search_item.setText(mList.get(position));
            return view;
        }
    }


    /**
     * 根据课程id获取课程详情数据，并进入播放页
     */
    private void initVideoId(final String pid, final int playType) {
        // The detail request is needed only for the fileid passed to the player. If it fails,
        // nothing opens and the failure is shown.
        HttpRequests.getInstance().requestCourseDetail(pid, new RequestCallBack<CourseDetail.ResultBean>() {
            @Override
            public void requestObj(CourseDetail.ResultBean obj) {
                // Passes the course id, the fetched fileid, the playType chosen from the row's
                // pType and isHideBottom set to false.
                Intent intent = new Intent(SearchResultActivity.this, MediaPlayActivity.class);
                // If a MediaPlayActivity is already in the task, the activities above it are
                // closed before it is shown.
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
                // The failure text from the request is shown as a toast, and no screen opens.
                mToast.showShortToastBottom(info);
            }
        });
    }

    /**
     * Holds state between consecutive onEditorAction calls for the single-search check made there.
     */
    boolean isDoubleSubmit = false;

    /**
     * 监听虚拟键盘搜索操作
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A null event or a key down clears the flag first. The call that finds the flag clear sets
        // it and runs a search; the following key up just clears it and searches nothing, so a key
        // that fires twice (for example down and up) triggers a single search. Returning true
        // consumes the action either way.
        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) isDoubleSubmit = false;
        if (!isDoubleSubmit) {// 控制快速点击
            isDoubleSubmit = true;
            // A keyboard search restarts paging and clears only the active tab's list before
            // requesting.
            pageNum = 1;
            if (paramsFlag == 1) {// 课程
                mResultBeanList.clear();
                mSearchResultAdapter.notifyDataSetChanged();
                initSearchLessonDetails();
            } else {// 老师or机构
                mDataBeanList.clear();
                mSearchTeacherResultAdapter.notifyDataSetChanged();
                initSearchTeacherDetails();
            }
        } else {
            isDoubleSubmit = false;
        }
        return true;
    }
}
