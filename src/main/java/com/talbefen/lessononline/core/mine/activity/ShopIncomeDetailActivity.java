/*
 * Shows a paged list of income entries with two tabs, pull-to-refresh and load-more. A tab tap or
 * a refresh clears mDataBeanList and asks initData for page 1, while load-more asks for the next
 * page. Responses are appended to that list, and the adapter reads the same list object. initData
 * tags each request with an increasing id so that only the newest response is applied, and on
 * failure restorePageNum steps pageNum back so the same page can be requested again.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.entity.ShopIncomeDetail;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;
import com.talbefen.lessononline.utils.ToastUtils;
import com.talbefen.lessononline.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

public class ShopIncomeDetailActivity extends BaseActivity {

    @BindView(R.id.tv_shop_income_detail_tab1)
    TextView mTv_shop_income_detail_tab1;

    @BindView(R.id.tv_shop_income_detail_tab2)
    TextView mTv_shop_income_detail_tab2;

    @BindView(R.id.clv_shop_income_detail)
    CustomListView mClv_shop_income_detail;

    private MyListAdapter myListAdapter;
    /**
     * type is 0 for the first tab and 1 for the second. pageNum is the last page requested.
     * totalPage comes from the latest good response; it starts at 1, so load-more before any reply
     * reports no more data.
     */
    private int type = 0, pageNum = 1, totalPage = 1;
    /**
     * List size just before a request, used to count the rows that response added. For example, 20
     * rows before and 30 after gives setResultSize(10).
     */
    private int currentIndex = 0;
    /**
     * Id of the latest request. Responses to earlier requests are ignored.
     */
    private int latestRequestId = 0;

    private List<ShopIncomeDetail.ResultBean.DataBean> mDataBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_income_detail);
        ButterKnife.bind(this);

        initView();
        initData(type, pageNum);
    }

    @OnClick({R.id.iv_common_left, R.id.tv_shop_income_detail_tab1, R.id.tv_shop_income_detail_tab2})
    public void clickButton(View view) {
        switch (view.getId()) {
            case R.id.iv_common_left:
                finish();
                break;
            case R.id.tv_shop_income_detail_tab1:
                type = 0;
                pageNum = 1;

                // The list is cleared before the request so the other tab's rows are not shown.
                // The new request id also makes any reply still pending for the old tab be
                // ignored.
                mDataBeanList.clear();
                myListAdapter.notifyDataSetChanged();
                mTv_shop_income_detail_tab1.setTextColor(Color.parseColor("#66cc66"));
                mTv_shop_income_detail_tab2.setTextColor(Color.parseColor("#666666"));

                initData(type, pageNum);
                break;
            case R.id.tv_shop_income_detail_tab2:
                type = 1;
                pageNum = 1;

                mDataBeanList.clear();
                myListAdapter.notifyDataSetChanged();
                mTv_shop_income_detail_tab1.setTextColor(Color.parseColor("#666666"));
                mTv_shop_income_detail_tab2.setTextColor(Color.parseColor("#66cc66"));

                initData(type, pageNum);
                break;
            default:
                break;
        }
    }

    private void initView() {
        myListAdapter = new MyListAdapter(this, mDataBeanList);
        mClv_shop_income_detail.setAdapter(myListAdapter);
        mClv_shop_income_detail.deferNotifyDataSetChanged();

        mClv_shop_income_detail.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;

                // Refresh reloads from page 1. The list is emptied and redrawn here before the
                // request.
                mDataBeanList.clear();
                myListAdapter.notifyDataSetChanged();
                initData(type, pageNum);
            }
        });

        mClv_shop_income_detail.setOnLoadListener(new CustomListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Example: pageNum 2 and totalPage 3 asks for page 3. With pageNum 3, the next
                // load only shows the toast.
                if (pageNum < totalPage) {
                    pageNum++;

                    initData(type, pageNum);
                } else {
                    ToastUtils.getInstance().showShortToastBottom("暂无更多数据!");
                }
            }
        });

        mClv_shop_income_detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int pos = position - 1;
            }
        });
    }

    /**
     * The pageNum parameter shadows the field. Its final copy lets the callbacks roll back the
     * right page.
     */
    private void initData(int type, final int pageNum) {
        currentIndex = mDataBeanList.size();
        final int requestId = ++latestRequestId;

        HttpRequests.getInstance().requestTeacherIncomeDetail(type, pageNum, new RequestCallBack<ShopIncomeDetail>() {
            @Override
            public void requestObj(ShopIncomeDetail obj) {
                // A newer request (tab switch, refresh or load) has started, so this reply is
                // dropped and leaves the list and pageNum alone.
                if (requestId != latestRequestId) {
                    return;
                }
                // A non-"200" code keeps the list as it is; only the page number is rolled back
                // and the list's spinners are stopped.
                if (obj.getCode().equals("200")) {
                    ShopIncomeDetail.ResultBean resultBean = obj.getResult();
                    totalPage = resultBean.getTotal_page();
                    List<ShopIncomeDetail.ResultBean.DataBean> dataBeanList = resultBean.getData();

                    mDataBeanList.addAll(dataBeanList);
                    myListAdapter.notifyDataSetChanged();

                    // The count of rows added by this page is passed to the list view.
                    mClv_shop_income_detail.setResultSize(mDataBeanList.size() - currentIndex);
                    LoadAndRefreshEnd();
                } else {
                    restorePageNum(pageNum);
                    LoadAndRefreshEnd();
                }
            }

            @Override
            public void requestFail(String info) {
                if (requestId != latestRequestId) {
                    return;
                }
                restorePageNum(pageNum);
                ToastUtils.getInstance().showShortToastBottom(info);
                LoadAndRefreshEnd();
            }
        });
    }

    /**
     * Sets pageNum one below the failed page so the next load-more asks for it again. For example,
     * a failed page 3 gives pageNum 2, and a failed page 1 leaves pageNum at 1 because there is no
     * page 0.
     */
    private void restorePageNum(int failedPage) {
        if (failedPage > 1) {
            pageNum = failedPage - 1;
        }
    }

    /**
     * Ends both the refresh and the load-more state, since the same callbacks serve both.
     */
    private void LoadAndRefreshEnd() {
        mClv_shop_income_detail.onRefreshComplete();
        mClv_shop_income_detail.onLoadComplete();
    }

    /**
     * Holds the activity's own list object, so clear and addAll on mDataBeanList followed by
     * notifyDataSetChanged are enough to update it.
     */
    class MyListAdapter extends BaseAdapter {
        private Context context;
        private List<ShopIncomeDetail.ResultBean.DataBean> mDataBeanList;
        private LayoutInflater layoutInflater;

        public MyListAdapter(Context context, List<ShopIncomeDetail.ResultBean.DataBean> dataBeanList) {
            this.context = context;
            this.mDataBeanList = dataBeanList;
            this.layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mDataBeanList.size();
        }

        @Override
        public Object getItem(int item) {
            return mDataBeanList.get(item);
        }

        @Override
        public long getItemId(int id) {
            // The row's position is used as its id.
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused.
            View v = layoutInflater.inflate(R.layout.item_income_detail_layout, null);

            TextView name = (TextView) v.findViewById(R.id.name);
            TextView time = (TextView) v.findViewById(R.id.time);
            TextView price = (TextView) v.findViewById(R.id.price);

            ShopIncomeDetail.ResultBean.DataBean dataBean = mDataBeanList.get(position);
            name.setText(dataBean.getTitle());
            time.setText(dataBean.getTime());
            price.setText(dataBean.getMoney());

            return v;
        }
    }
}
