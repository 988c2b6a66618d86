/*
 * Shows a paged list of education news items in a pull-to-refresh RecyclerView. onCreate binds the
 * views, sets up the list and its listeners through initAdvisory, then loads page 1 through
 * initData. Pull-to-refresh resets pageNum to 1 and clears the shared list before reloading.
 * Stopping a scroll on the last item requests the next page while pageNum is below totalPage. Each
 * successful response appends to mDataBeanList and swaps between the list and an empty-data view,
 * while mLoading and the rollback of pageNum keep page requests in step.
 */
package com.talbefen.lessononline.core.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.adapter.OnItemClickListener;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.home.adapter.OrgAdvAdapter;
import com.talbefen.lessononline.core.mine.activity.LoginActivity;
import com.talbefen.lessononline.entity.OrgAdvisory;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:教育资讯页面
 */

public class AdvisoryActivity extends BaseActivity {
    /**
     * Bound fields must stay non-private because AdvisoryActivity_ViewBinding assigns them
     * directly when ButterKnife.bind runs.
     */
    @BindView(R.id.tv_common_title)
    TextView mTv_common_title;

    @BindView(R.id.common_swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.common_recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Shown in place of the swipe layout whenever no items have been loaded.
     */
    @BindView(R.id.ll_empty_data)
    LinearLayout mLl_empty_data;

    private OrgAdvAdapter mOrgAdvAdapter;

    /**
     * Item clicks index this list by adapter position, so it is only changed in place (clear,
     * addAll) and followed by notifyDataSetChanged to keep positions matching.
     */
    private List<OrgAdvisory.ResultBean.DataBean> mDataBeanList = new ArrayList<>();

    /**
     * Page to request next, starting at 1; load-more raises it and failed loads lower it again.
     */
    private int pageNum = 1;

    /**
     * Taken from the last successful response; starting at 1 means load-more only shows "no more
     * data" until a response reports more pages.
     */
    private int totalPage = 1;
    /**
     * True while a request is in flight, so reaching the list end cannot start a second page load;
     * refresh does not check it.
     */
    private boolean mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advisory);
        // Binding must come first because the title text and initAdvisory use the bound views.
        ButterKnife.bind(this);
        mTv_common_title.setText("教育资讯");
        // initAdvisory creates mOrgAdvAdapter, which the refresh listener and the response
        // callback in initData both call.
        initAdvisory();
        initData();
    }

    @OnClick({R.id.iv_common_left})
    public void clickButton(View view) {
        switch (view.getId()) {
            case R.id.iv_common_left:
                finish();
                break;
        }
    }

    private void initAdvisory() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setNestedScrollingEnabled(false);
        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        mRecyclerView.setOnScrollListener(onLoadMoreListener);
        mOrgAdvAdapter = new OrgAdvAdapter(this, mDataBeanList);
        mOrgAdvAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View v, int position) {
                // With no stored token the user is sent to login; otherwise the clicked item's id,
                // title, description and image open the detail page.
                if (TextUtils.isEmpty(MyApplication.getUserInfo().token)) {
                    startActivity(new Intent(AdvisoryActivity.this,LoginActivity.class));
                } else {
                    OrgAdvisory.ResultBean.DataBean dataBean = mDataBeanList.get(position);
                    AdvisoryDetailActivity.startActivity(AdvisoryActivity.this, dataBean.getInformation_id(),dataBean.getTitle(),dataBean.getDescription(),dataBean.getImg());
                }
            }

            @Override
            public void setOnItemLongClickListener(View v, int position) {

            }
        });
        mRecyclerView.setAdapter(mOrgAdvAdapter);
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The list is cleared and redrawn at once, so old items vanish before page 1 arrives
            // and is appended.
            pageNum = 1;
            mDataBeanList.clear();
            mOrgAdvAdapter.notifyDataSetChanged();
            initData();
        }
    };

    RecyclerView.OnScrollListener onLoadMoreListener = new RecyclerView.OnScrollListener() {

        // Updated on every scroll and read once the scroll settles.
        int lastVisibleItem;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            //记录最后一个可见Item的Position
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            //页面静止且最后一个Item可见时加载下一页
            boolean isLastItem = (lastVisibleItem + 1 == mOrgAdvAdapter.getItemCount()) ? true : false;
            if (newState == RecyclerView.SCROLL_STATE_IDLE && isLastItem && !mLoading) {
                // With pageNum 2 and totalPage 3, page 3 is requested; once pageNum is 3 the
                // no-more-data toast shows instead.
                if (pageNum < totalPage) {
                    pageNum++;
                    initData();
                } else {
                    mToast.showShortToastBottom("暂无更多数据!");
                }
            }
        }
    };

    /**
     * Requests page pageNum asynchronously; the callback clears mLoading, appends or rolls back,
     * and always stops the refresh spinner.
     */
    private void initData() {
        mLoading = true;
        HttpRequests.getInstance().requestOrgAdvisory(pageNum, new RequestCallBack<OrgAdvisory>() {
            @Override
            public void requestObj(OrgAdvisory obj) {
                mLoading = false;
                // Any other code shows the server message and undoes the load-more increment,
                // never going below page 1.
                if (obj.getCode().equals("200")) {
                    OrgAdvisory.ResultBean resultBean = obj.getResult();
                    totalPage = resultBean.getTotal_page();
                    List<OrgAdvisory.ResultBean.DataBean> dataBeanList = resultBean.getData();
                    mDataBeanList.addAll(dataBeanList);
                } else {
                    mToast.showShortToastBottom(obj.getMessage());
                    if (pageNum > 1) {
                        pageNum--;
                    }
                }

                // Runs after both accepted and rejected responses, so a failed or empty first page
                // leaves the empty-data view showing.
                if (mDataBeanList.isEmpty()) {
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    mLl_empty_data.setVisibility(View.VISIBLE);
                } else {
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    mLl_empty_data.setVisibility(View.GONE);
                }
                mSwipeRefreshLayout.setRefreshing(false);
                mOrgAdvAdapter.notifyDataSetChanged();
            }

            @Override
            public void requestFail(String info) {
                // On a request failure the list and visibility stay unchanged; only the page
                // number and the spinner are reset.
                mLoading = false;
                if (pageNum > 1) {
                    pageNum--;
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
