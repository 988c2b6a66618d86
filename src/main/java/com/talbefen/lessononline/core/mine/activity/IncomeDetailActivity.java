/*
 * Shows a paged list of income records fetched with requestTeacherIncomeDetail, type 0. pageNum is
 * the page last requested and totalPage comes from the last successful reply. Pull-to-refresh
 * resets to page 1; load-more moves to the next page only while pages remain. A successful reply
 * replaces the rows (page 1) or appends them. A failure steps pageNum back, and either way both
 * the refresh and the load indicators are ended.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.entity.ShopIncomeDetail;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;
import com.talbefen.lessononline.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的账户——收益明细（Profit/profit，type 0 收入），分页
 */
public class IncomeDetailActivity extends BaseActivity {

    private CustomListView mClv_income_detail;
    private TextView mTv_income_detail_empty;
    private BaseAdapter mAdapter;
    private List<ShopIncomeDetail.ResultBean.DataBean> mDataBeanList = new ArrayList<>();
    /**
     * Both start at 1, so a load-more before any reply finds no further page.
     */
    private int pageNum = 1, totalPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_detail);
        ((TextView) findViewById(R.id.title_name)).setText("收益明细");
        mTv_income_detail_empty = (TextView) findViewById(R.id.tv_income_detail_empty);
        mClv_income_detail = (CustomListView) findViewById(R.id.clv_income_detail);
        initView();
        initData();
    }

    private void initView() {
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mDataBeanList.size();
            }

            @Override
            public Object getItem(int position) {
                return mDataBeanList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycles row views when possible; the three text views are looked up again on
                // every bind.
                if (convertView == null) {
                    convertView = LayoutInflater.from(IncomeDetailActivity.this)
                            .inflate(R.layout.item_income_detail_layout, parent, false);
                }
                ShopIncomeDetail.ResultBean.DataBean dataBean = mDataBeanList.get(position);
                ((TextView) convertView.findViewById(R.id.name)).setText(dataBean.getTitle());
                ((TextView) convertView.findViewById(R.id.time)).setText(dataBean.getTime());
                ((TextView) convertView.findViewById(R.id.price)).setText(dataBean.getMoney());
                return convertView;
            }
        };
        mClv_income_detail.setAdapter(mAdapter);
        mClv_income_detail.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the next successful reply clear the list instead of
                // appending to it.
                pageNum = 1;
                initData();
            }
        });
        mClv_income_detail.setOnLoadListener(new CustomListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // With totalPage 3, two load-more calls fetch pages 2 and 3; the third finds
                // pageNum equal to totalPage and shows the no-more-data toast.
                if (pageNum < totalPage) {
                    pageNum++;
                    initData();
                } else {
                    mToast.showShortToastBottom("暂无更多数据!");
                    mClv_income_detail.onLoadComplete();
                }
            }
        });
    }

    private void initData() {
        HttpRequests.getInstance().requestTeacherIncomeDetail(0, pageNum, new RequestCallBack<ShopIncomeDetail>() {
            @Override
            public void requestObj(ShopIncomeDetail obj) {
                if (obj == null || !"200".equals(obj.getCode())) {
                    // A failed page is stepped back so the next load-more asks for the same page
                    // again; page 1 is never lowered.
                    if (pageNum > 1) pageNum--;
                    LoadAndRefreshEnd();
                    return;
                }
                ShopIncomeDetail.ResultBean resultBean = obj.getResult();
                totalPage = resultBean.getTotal_page();
                // The list is cleared only after a successful page-1 reply, so a failed refresh
                // keeps the rows already shown.
                if (pageNum == 1) {
                    mDataBeanList.clear();
                }
                // Row count before appending. With 30 rows and a page of 10, setResultSize
                // receives 40 - 30 = 10; after a refresh it receives the full new size.
                int count = mDataBeanList.size();
                if (resultBean.getData() != null) {
                    mDataBeanList.addAll(resultBean.getData());
                }
                mAdapter.notifyDataSetChanged();
                // The empty-state text shows only when no rows remain after the update.
                mTv_income_detail_empty.setVisibility(mDataBeanList.isEmpty() ? View.VISIBLE : View.GONE);
                mClv_income_detail.setResultSize(mDataBeanList.size() - count);
                LoadAndRefreshEnd();
            }

            @Override
            public void requestFail(String info) {
                if (pageNum > 1) pageNum--;
                LoadAndRefreshEnd();
            }
        });
    }

    /**
     * A single callback serves both refresh and load-more, so both indicators are ended whichever
     * one started the request.
     */
    private void LoadAndRefreshEnd() {
        mClv_income_detail.onRefreshComplete();
        mClv_income_detail.onLoadComplete();
    }
}
