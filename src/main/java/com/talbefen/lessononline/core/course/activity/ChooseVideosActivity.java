/*
 * Lets the user pick one uploaded video from a paged two-column grid and hand it back to the
 * calling screen. initData fetches pages and appends them to mDataBeanList; swipe-to-refresh
 * restarts at page 1, and a release at the bottom of the scroll view fetches the next page until
 * totalPage is reached. Tapping an item marks it in the adapter and stores its entry in dataBean.
 * The right title button then returns pid, fileid and imgUrl as a result and finishes, and the
 * upload button opens UploadVideoActivity.
 */
package com.talbefen.lessononline.core.course.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.adapter.ChooseVideosAdapter;
import com.talbefen.lessononline.adapter.OnItemClickListener;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.entity.AllVideos;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseVideosActivity extends BaseActivity implements View.OnTouchListener {

    @BindView(R.id.sdrv_videos)
    RecyclerView mSdrv_videos;
    @BindView(R.id.nsv_upload_video)
    NestedScrollView mNsv_upload_video;
    @BindView(R.id.sfl_upload_video)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.ll_video_empty)
    LinearLayout mLl_video_empty;

    /**
     * Current page and the server's page count; every 200 reply replaces totalPage, and a failure
     * rolls pageNum back.
     */
    private int pageNum = 1;
    private int totalPage = 1;
    private List<AllVideos.ResultBean.DataBean> mDataBeanList = new ArrayList<>();
    private ChooseVideosAdapter mChooseVideosAdapter;
    /**
     * The last tapped video; it stays null until a tap, and while it is null no result can be
     * returned.
     */
    private AllVideos.ResultBean.DataBean dataBean;

    //下拉刷新监听
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        // After a 1 s delay, clears the list, redraws it and fetches page 1. The spinner stops
        // right after the request is sent, not when the reply arrives, because initData is
        // asynchronous.
        @Override
        public void onRefresh() {
            mSdrv_videos.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDataBeanList.clear();
                    mChooseVideosAdapter.notifyDataSetChanged();
                    pageNum = 1;
                    initData();
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_uploading);
        ButterKnife.bind(this);

        initRecyclerView();
        initData();

    }

    /**
     * setResult only hands the intent back to the caller with RESULT_OK and does not start
     * CreateSingleLessonActivity, so only the bundle extras reach the caller.
     */
    @OnClick({R.id.iv_common_left, R.id.iv_common_right, R.id.tv_upload_video})
    public void clickButton(View view) {
        switch (view.getId()) {
            case R.id.iv_common_left:
                finish();
                break;
            case R.id.iv_common_right:
                if (dataBean != null) {
                    Intent intent = new Intent(this, CreateSingleLessonActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("pid", dataBean.getPId());
                    bundle.putString("fileid", dataBean.getFileid());
                    bundle.putString("imgUrl", dataBean.getPImgURL());
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    mToast.showLongToast("视频文件未选择");
                }
                break;
            case R.id.tv_upload_video:
                startActivity(new Intent(this, UploadVideoActivity.class));
                break;
        }
    }

    private void initRecyclerView() {
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mNsv_upload_video.setOnTouchListener(this);
        // Two columns. The outer NestedScrollView does the scrolling, so nested scrolling is off
        // on the grid and paging is detected from the scroll view's touch events.
        GridLayoutManager glm = new GridLayoutManager(this, 2);
        mSdrv_videos.setLayoutManager(glm);
        mSdrv_videos.setHasFixedSize(true);
        mSdrv_videos.setItemAnimator(new DefaultItemAnimator());
        mSdrv_videos.setNestedScrollingEnabled(false);
        mChooseVideosAdapter = new ChooseVideosAdapter(this, mDataBeanList);
        mChooseVideosAdapter.setOnItemClickListener(new OnItemClickListener() {
            // The same position is used to mark the item in the adapter and to index
            // mDataBeanList, so the adapter's rows must stay in the order of this list.
            @Override
            public void setOnItemClickListener(View view, int position) {
                mChooseVideosAdapter.isSelect(position);
                dataBean = mDataBeanList.get(position);
            }

            @Override
            public void setOnItemLongClickListener(View view, int position) {

            }
        });
        mSdrv_videos.setAdapter(mChooseVideosAdapter);
    }

    /**
     * Requests page pageNum and appends its items, so a fresh load must reset pageNum and clear
     * the list first. A 200 reply also updates totalPage and switches between the grid and the
     * empty view; other codes change nothing. On failure pageNum goes back one step, never below
     * 1, and the message is toasted. For example, if page 3 fails, pageNum returns to 2 and the
     * next bottom release asks for page 3 again.
     */
    private void initData() {
        HttpRequests.getInstance().requestAllVideos(pageNum, new RequestCallBack<AllVideos>() {
            @Override
            public void requestObj(AllVideos obj) {
                if (obj.getCode().equals("200")) {
                    AllVideos.ResultBean resultBean = obj.getResult();
                    totalPage = resultBean.getTotal_page();
                    List<AllVideos.ResultBean.DataBean> dataBeanList = resultBean.getData();
                    mDataBeanList.addAll(dataBeanList);
                    if(mDataBeanList.isEmpty()){
                        mSdrv_videos.setVisibility(View.GONE);
                        mLl_video_empty.setVisibility(View.VISIBLE);
                    }else {
                        mSdrv_videos.setVisibility(View.VISIBLE);
                        mLl_video_empty.setVisibility(View.GONE);
                    }
                    mChooseVideosAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void requestFail(String info) {
                if (pageNum > 1) {
                    pageNum--;
                }
                mToast.showShortToastBottom(info);
            }
        });
    }

    /**
     * On ACTION_UP exactly at the bottom, where content height minus viewport height equals
     * scrollY, it fetches the next page or toasts that nothing is left. Example: with content 1800
     * px tall and a viewport of 1000 px, it fires only at scrollY 800; content shorter than the
     * viewport gives a negative difference that never matches. Returns false so scrolling still
     * works.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                View contentView = mNsv_upload_video.getChildAt(0);
                if (contentView.getHeight() - mNsv_upload_video.getHeight() == mNsv_upload_video.getScrollY()) {
                    if (pageNum < totalPage) {
                        pageNum++;
                        initData();
                    } else {
                        mToast.showShortToastBottom("暂无更多数据!");
                    }
                }
                break;
        }
        return false;
    }


    /**
     * List adapter over maps of strings; each row loads the image at key shareImgUrl with Glide
     * and shows the text at key pName.
     */
    class Adapter extends BaseAdapter {

        private Context context;
        private ArrayList<HashMap<String, String>> data;
        private LayoutInflater inflater;

        public Adapter(Context context,
                       ArrayList<HashMap<String, String>> data) {
            this.context = context;
            this.data = data;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates video_item only when no recycled view is passed and caches its image and name
         * views in a Holder tag, so recycled rows skip findViewById. Image and text are set again
         * on every call, so a reused row never keeps old content.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.video_item, null);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            Glide.with(context)
                    .load(data.get(position).get("shareImgUrl"))
                    .into(holder.image);
            holder.name.setText(data.get(position).get("pName"));
            return convertView;
        }

        class Holder {
            ImageView image;
            TextView name;
        }
    }
}
