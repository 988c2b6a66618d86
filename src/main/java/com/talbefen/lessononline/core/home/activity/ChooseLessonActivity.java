/*
 * Shows a three-level course category picker: a grid of five icon tabs for the first level, a
 * vertical list of second-level categories, and a four-column grid of third-level categories
 * inside each row. onCreate binds the views, wires the tab grid and the outer list, then requests
 * the first-level categories. The first category's cid drives the second-level request, and that
 * response refills the outer list. mSonClassBeanList is shared scratch state that is filled before
 * each inner adapter is built. Tapping a third-level cell opens ChooseLessonCenterActivity with
 * that category's cid and name as extras.
 */
package com.talbefen.lessononline.core.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.adapter.CommonAdapter;
import com.talbefen.lessononline.adapter.CommonViewHolder;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.rong.server.widget.CircleImageView;
import com.talbefen.lessononline.entity.FirstClass;
import com.talbefen.lessononline.entity.OrgSecond;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程分类选择
 */

public class ChooseLessonActivity extends BaseActivity {

    //图片ID数组
    private int[] imgIdGreen = {R.mipmap.k12_green,R.mipmap.gdjx_green,R.mipmap.kyjx_green,R.mipmap.zhjx_green,R.mipmap.yyjx_green};
    /**
     * The tab adapter draws imgIdGreen only for the selected tab and imgIdwhite for the others,
     * both indexed by tab position, so the two arrays must keep the same length and order. The tab
     * count is imgIdwhite.length, which is five however many first-level categories load.
     */
    private int[] imgIdwhite = {R.mipmap.k12_white,R.mipmap.gdjx_white,R.mipmap.kyjx_white,R.mipmap.zhjx_white,R.mipmap.yyjx_white};

    private MyTabAdapter myTabAdapter;

    private CommonAdapter mSceondClassTypeAdapter;
    /**
     * Holds only the most recently built inner adapter, because binding each outer row creates a
     * new one and overwrites this field.
     */
    private CommonAdapter mThirdClassTypeAdapter;

    @BindView(R.id.gv_tab)
    GridView mGv_tab;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;


    /**
     * Filled by initCateFirst; tab i reads entry i, so tab icons line up with categories only by
     * position.
     */
    private List<FirstClass.ResultBean.DataBean> mFirstDataBeanList=new ArrayList<>();
    /**
     * Backing list of the outer adapter. It is refilled in place rather than reassigned, so the
     * adapter keeps seeing the same list.
     */
    private List<OrgSecond.ResultBean.SonClassBeanX> mSonClassBeanXList=new ArrayList<>();
    /**
     * Copied into each third-level adapter; its contents are replaced each time a second-level row
     * is bound or clicked.
     */
    private List<OrgSecond.ResultBean.SonClassBeanX.SonClassBean> mSonClassBeanList=new ArrayList<>();
    /**
     * cid of the selected first-level category. It is set on the first load and on each tab click,
     * and initCateSecond compares it to drop responses that are no longer current.
     */
    private String cid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_lesson);
        // Must run before the init calls, which use mGv_tab and mRecyclerView.
        ButterKnife.bind(this);
        //初始化加载数据——分类
        initTabData();
        // Must come before initCateFirst, because the tab listener and the network callbacks call
        // notifyDataSetChanged on mSceondClassTypeAdapter, which stays null until this creates it.
        initSecondRecyclerview();
        initCateFirst();
    }



    @OnClick({R.id.iv_back})
    public void clickButton(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }



    /**
     * 自定义BaseAdapter
     */
    class MyTabAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater layoutInflater;
        /**
         * Index of the highlighted tab. It starts at 0 to match the first category that
         * initCateFirst selects by default.
         */
        private int pos = 0;

        public MyTabAdapter(Context context) {
            this.context = context;
            this.layoutInflater = LayoutInflater.from(context);
        }

        // 更新改变图标
        public void changeBg(int pos) {
            // Stores the new selection and redraws every cell, so only that cell turns green.
            this.pos = pos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return imgIdwhite.length; // 选择加载的图片总数
        }

        @Override
        public Object getItem(int item) {
            return imgIdwhite[item];
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh view on every call and ignores convertView, so a recycled cell
            // never keeps a stale icon.
            View v = layoutInflater.inflate(R.layout.item_grideview_layout, null);
            ImageView iv = (ImageView) v.findViewById(R.id.iv_gridView_item);
            // Example: after changeBg(2), cell 2 loads imgIdGreen[2] and cells 0, 1, 3 and 4 load
            // their white icons.
            if (position == pos) {
                Glide.with(context).load(imgIdGreen[position]).into(iv);
            } else {
                Glide.with(context).load(imgIdwhite[position]).into(iv);

            }
            return v;
        }
    }
    private void initTabData() {
        myTabAdapter = new MyTabAdapter(this);
        mGv_tab.setAdapter(myTabAdapter);
        mGv_tab.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The cid is updated before the request. Both lists are cleared so the previous
                // tab's categories are not shown while loading.
                if (i >= mFirstDataBeanList.size()) {
                    // Five tabs always exist, but the categories may not have loaded yet or may
                    // number fewer than five. Such taps are ignored and leave the highlight
                    // unchanged.
                    return;
                }
                cid = mFirstDataBeanList.get(i).getCid();
                myTabAdapter.changeBg(i);
                mSonClassBeanXList.clear();
                mSonClassBeanList.clear();
                mSceondClassTypeAdapter.notifyDataSetChanged();
                // initCateSecond sends the cid assigned just above.
                initCateSecond();
            }
        });
    }

    private void initCateFirst() {
        HttpRequests.getInstance().requestFirstClass(new RequestCallBack<FirstClass>() {
            @Override
            public void requestObj(FirstClass obj) {
                // Only code "200" is handled; any other code, and requestFail, leave the lists
                // empty with no message.
                if(obj.getCode().equals("200")){
                    FirstClass.ResultBean resultBean=obj.getResult();
                    List<FirstClass.ResultBean.DataBean> dataBeanList=resultBean.getData();
                    mFirstDataBeanList.addAll(dataBeanList);

                    if (!mFirstDataBeanList.isEmpty()){
                        // The first category is selected by default, which matches tab 0 being
                        // highlighted initially.
                        cid=mFirstDataBeanList.get(0).getCid();
                        initCateSecond();
                    }

                }
            }
            @Override
            public void requestFail(String info) {
            }
        });
    }

    private void initSecondRecyclerview() {
        LinearLayoutManager llm=new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Stops this list from taking part in nested scrolling with an enclosing scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);

        //适配器
        mSceondClassTypeAdapter = new CommonAdapter<OrgSecond.ResultBean.SonClassBeanX>(this, R.layout.layout_class_type,mSonClassBeanXList);
        mSceondClassTypeAdapter.setItemDatasListener(new CommonAdapter.ItemDatasListener<OrgSecond.ResultBean.SonClassBeanX>() {
            @Override
            public void setItemDatas(CommonViewHolder holder, final OrgSecond.ResultBean.SonClassBeanX dataBean, final int position) {
                CircleImageView mIv_solid=holder.getView(R.id.iv_solid);
                TextView mTv_cate_second=holder.getView(R.id.tv_cate_second);
                final RecyclerView mRv_cate_second=holder.getView(R.id.rv_cate_second);

                mTv_cate_second.setText(dataBean.getCName());

                // Rows cycle through three colours by position. Example: rows 0, 3 and 6 take the
                // first colour, and row 4 gives 4%3=1, so it takes the second. The inner grid
                // repeats this cycle using parentPosition.
                switch (position%3){
                    case 0:
                        mIv_solid.setBackgroundColor(Color.parseColor("#FF044A"));
                        mTv_cate_second.setTextColor(Color.parseColor("#FF044A"));
                        break;
                    case 1:
                        mIv_solid.setBackgroundColor(Color.parseColor("#3881FB"));
                        mTv_cate_second.setTextColor(Color.parseColor("#3881FB"));
                        break;
                    case 2:
                        mIv_solid.setBackgroundColor(Color.parseColor("#03D4AF"));
                        mTv_cate_second.setTextColor(Color.parseColor("#03D4AF"));
                        break;
                }

                //第三级分类
                List<OrgSecond.ResultBean.SonClassBeanX.SonClassBean> sonClassBeanList=dataBean.getSonClass();
                // The shared list is refilled with this row's children just before a new child
                // adapter is built from a copy of it.
                mSonClassBeanList.clear();
                mSonClassBeanList.addAll(sonClassBeanList);
                // Passing the row position lets the inner grid's colours and its click handler
                // refer back to this row.
                initThirdRecyclerview(mRv_cate_second,position);
            }
        });
        mRecyclerView.setAdapter(mSceondClassTypeAdapter);
    }

    private void initCateSecond() {
        final String requestCid = cid;
        HttpRequests.getInstance().requestOrgSecond(cid,new RequestCallBack<OrgSecond>() {
            @Override
            public void requestObj(OrgSecond obj) {
                // requestCid is captured when the request is sent. Example: if the user taps tab 1
                // and then tab 2 before tab 1's reply arrives, cid already holds tab 2's value, so
                // tab 1's reply is dropped.
                if(obj.getCode().equals("200") && TextUtils.equals(requestCid, cid)){
                    OrgSecond.ResultBean resultBean=obj.getResult();
                    List<OrgSecond.ResultBean.SonClassBeanX> sonClassBeanXList=resultBean.getSonClass();
                    // Replaces the list. A response for a cid other than the current one is
                    // ignored.
                    mSonClassBeanXList.clear();
                    mSonClassBeanXList.addAll(sonClassBeanXList);
                    mSceondClassTypeAdapter.notifyDataSetChanged();

                    // Preloads the shared list with the first row's children; binding each row
                    // refills it again.
                    if (!sonClassBeanXList.isEmpty()){
                        List<OrgSecond.ResultBean.SonClassBeanX.SonClassBean> sonClassBeanList=sonClassBeanXList.get(0).getSonClass();
                        mSonClassBeanList.clear();
                        mSonClassBeanList.addAll(sonClassBeanList);
                    }
                }
            }
            @Override
            public void requestFail(String info) {
            }
        });
    }

    /**
     * parentPosition is the parent second-level row position. It picks the colour and tells the click
     * handler which row's children to reload.
     */
    private void initThirdRecyclerview(final RecyclerView mRv_cate_second, final int parentPosition) {
        // Four columns, so a row with 10 children lays out as 4, 4 and 2 cells.
        GridLayoutManager glm=new GridLayoutManager(this,4);
        mRv_cate_second.setLayoutManager(glm);
        mRv_cate_second.setHasFixedSize(true);
        mRv_cate_second.setItemAnimator(new DefaultItemAnimator());
        mRv_cate_second.setNestedScrollingEnabled(false);

        //适配器
        mThirdClassTypeAdapter = new CommonAdapter<OrgSecond.ResultBean.SonClassBeanX.SonClassBean>(this, R.layout.layout_class_type_son,new ArrayList<OrgSecond.ResultBean.SonClassBeanX.SonClassBean>(mSonClassBeanList));
        mThirdClassTypeAdapter.setItemDatasListener(new CommonAdapter.ItemDatasListener<OrgSecond.ResultBean.SonClassBeanX.SonClassBean>() {
            @Override
            public void setItemDatas(CommonViewHolder holder, final OrgSecond.ResultBean.SonClassBeanX.SonClassBean dataBean, final int position) {
                final TextView mTv_cate_third=holder.getView(R.id.tv_cate_third);

                mTv_cate_third.setText(dataBean.getCName());
                // Uses the same cycle as the parent row, so a row and its cells share a text
                // colour, and each colour has its own background drawable.
                switch (parentPosition%3){
                    case 0:
                        mTv_cate_third.setTextColor(Color.parseColor("#FF044A"));
                        mTv_cate_third.setBackgroundResource(R.drawable.bg_class_type_first);
                        break;
                    case 1:
                        mTv_cate_third.setTextColor(Color.parseColor("#3881FB"));
                        mTv_cate_third.setBackgroundResource(R.drawable.bg_class_type_second);
                        break;
                    case 2:
                        mTv_cate_third.setTextColor(Color.parseColor("#03D4AF"));
                        mTv_cate_third.setBackgroundResource(R.drawable.bg_class_type_third);
                        break;
                }



            }
        });

        mThirdClassTypeAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {

                //1、替换数据--第三级分类
                OrgSecond.ResultBean.SonClassBeanX sonClassBeanX=mSonClassBeanXList.get(parentPosition);
                // The shared list may still hold another row's children from the latest bind, so
                // it is reloaded from the parent row before position is used to index it.
                List<OrgSecond.ResultBean.SonClassBeanX.SonClassBean> sonClassBeanList= sonClassBeanX.getSonClass();
                mSonClassBeanList.clear();
                mSonClassBeanList.addAll(sonClassBeanList);
                //2、跳转到选课中心
                OrgSecond.ResultBean.SonClassBeanX.SonClassBean sonClassBean=mSonClassBeanList.get(position);
                String cid=sonClassBean.getCid();
                String cName = sonClassBean.getCName();
                // A null or empty cid shows a toast instead of opening the course centre.
                if (TextUtils.isEmpty(cid)){
                    mToast.showShortToastBottom("数据错误");
                }else{
                    Intent intent=new Intent(ChooseLessonActivity.this,ChooseLessonCenterActivity.class);
                    Bundle bundle=new Bundle();
                    // The keys "title" and "cid" are the ones ChooseLessonCenterActivity reads
                    // from its extras.
                    bundle.putString("title", cName);
                    bundle.putString("cid",cid);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

            @Override
            public void setOnItemLongClickListener(View view, int position) {

            }
        });
        mRv_cate_second.setAdapter(mThirdClassTypeAdapter);
    }

}
