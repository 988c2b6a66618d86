/*
 * Shows one page-by-page list of history records fetched through HttpRequests, with
 * pull-to-refresh, load-more when scrolling stops at the end, tap to open playback, long-press to
 * delete one record and a confirmed delete-all. onViewCreated builds the RecyclerView and adapter,
 * then asks for the first page. Refresh, load-more and both deletes all change the shared
 * mDataBeanList and then redraw the adapter. pageNum, totalPage and mLoading together decide
 * whether another page may be requested. setDelType must be called before delete-all can run,
 * because the dialog it opens sends delType.
 */
package com.talbefen.lessononline.core.mine.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.adapter.CommonAdapter;
import com.talbefen.lessononline.adapter.CommonViewHolder;
import com.talbefen.lessononline.base.BaseFragment;
import com.talbefen.lessononline.core.play.MediaPlayActivity;
import com.talbefen.lessononline.entity.CourseDetail;
import com.talbefen.lessononline.entity.HistoryLivingChild;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;
import com.talbefen.lessononline.utils.CommonDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryDingChildFragment extends BaseFragment {

    @BindView(R.id.common_swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.common_recyclerview)
    RecyclerView mRecyclerView;


    @BindView(R.id.ll_empty_data)
    LinearLayout mLl_empty_data;

    private CommonAdapter mHistoryAdapter;
    /**
     * One-based page last requested. Load-more raises it before the request, and a failed or
     * non-200 response lowers it again, so after a failure it points back at the last page that
     * loaded.
     */
    private int pageNum = 1;
    /**
     * Set from each successful response. Its start value of 1 means load-more only reports "no
     * more data" until a first page says otherwise.
     */
    private int totalPage = 1;
    /**
     * True while a page request is in flight. The scroll listener checks it so that a second
     * load-more is not fired on top of the first.
     */
    private boolean mLoading;
    private List<HistoryLivingChild.ResultBean.DataBean> mDataBeanList = new ArrayList();
    private View view;
    private Handler mHandler = new Handler();
    /**
     * Clear type sent by delAllLiving. It is set only through setDelType.
     */
    private int delType = 0;
    /**
     * The type is stored before the dialog opens because the confirm button reads delType later,
     * when the user taps it.
     */
    public void setDelType(int type) {
        this.delType = type;
        delDialog();
    }

    @Override
    protected View createView(LayoutInflater layout, ViewGroup container, Bundle savedInstanceState) {
        return layout.inflate(R.layout.video_history_list_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        // The adapter has to exist before initDingData, since the response callback calls
        // notifyDataSetChanged on mHistoryAdapter.
        initRecyclerView();
        initDingData();

    }

    private void initRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setNestedScrollingEnabled(false);
        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        // Load-more depends on this listener, which tracks the last visible row while scrolling
        // and acts once scrolling settles.
        mRecyclerView.setOnScrollListener(onLoadMoreListener);

        // mDataBeanList is the list that refresh, single delete and delete-all later change
        // before calling notifyDataSetChanged.
        mHistoryAdapter = new CommonAdapter<HistoryLivingChild.ResultBean.DataBean>(getContext(), R.layout.layout_history_living_child, mDataBeanList);
        mHistoryAdapter.setItemDataListener(new CommonAdapter.ItemDataListener<HistoryLivingChild.ResultBean.DataBean>() {
            @Override
            public void setItemData(CommonViewHolder holder, HistoryLivingChild.ResultBean.DataBean dataBean) {
                ImageView mIv_living_icon = (ImageView) holder.getView(R.id.iv_living_icon);
                ImageView mIv_living_avatar = (ImageView) holder.getView(R.id.tv_living_avatar);
                TextView mTv_living_title = (TextView) holder.getView(R.id.tv_living_title);
                TextView mTv_living_num = (TextView) holder.getView(R.id.tv_living_num);
                TextView mTv_living_time = (TextView) holder.getView(R.id.tv_living_time);
                TextView mTv_living_name = (TextView) holder.getView(R.id.tv_living_name);

                Glide.with(mContext).load(dataBean.getImgURL()).into(mIv_living_icon);
                mTv_living_title.setText(dataBean.getName());
                mTv_living_num.setText(dataBean.getSignUpNum());
                mTv_living_time.setText(dataBean.getStarttime());
                // The avatar is loaded as a bitmap so that setResource below can wrap it in a
                // circular drawable instead of showing the square crop.
                Glide.with(mContext).load(dataBean.getTeacherImgURL()).asBitmap()
                        .centerCrop().into(new BitmapImageViewTarget(mIv_living_avatar) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        mIv_living_avatar.setImageDrawable(circularBitmapDrawable);
                    }
                });
                mTv_living_name.setText(dataBean.getTeacherName());

            }
        });

        mHistoryAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {
                // The position indexes mDataBeanList directly, so it must match the adapter's
                // current order.
                HistoryLivingChild.ResultBean.DataBean dataBean = mDataBeanList.get(position);
                initVideoId(dataBean.getPid());
            }

            @Override
            public void setOnItemLongClickListener(View view, int position) {
                // A long press sends the delete request at once, with no confirmation step.
                delSingleLiving(position);
            }
        });



        mRecyclerView.setAdapter(mHistoryAdapter);

    }



    private void initDingData() {
        // The flag is set before the request is sent so that the scroll listener cannot start an
        // overlapping load while this page is pending.
        mLoading = true;
        HttpRequests.getInstance().requestHistoryDingChild(pageNum, new RequestCallBack<HistoryLivingChild>() {
            @Override
            public void requestObj(HistoryLivingChild baseDate) {
                mLoading = false;
                if (baseDate.getCode().equals("200")){
                    HistoryLivingChild.ResultBean resultBean = baseDate.getResult();
                    // Pages are appended. A refresh clears the list first, so page 1 then replaces
                    // everything. For example, if a page-2 request returns a non-200 code, pageNum
                    // goes from 2 back to 1 and the server message is shown.
                    totalPage = resultBean.getTotal_page();
                    mDataBeanList.addAll(resultBean.getData());

                }else {
                    if (pageNum > 1) pageNum--;
                    mToast.showShortToastBottom(baseDate.getMessage());
                }

                // The empty view is chosen from the whole list, not just this page. So a load-more
                // page with no rows after earlier rows still shows the list.
                if (mDataBeanList.isEmpty()){
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    mLl_empty_data.setVisibility(View.VISIBLE);
                }else {
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    mLl_empty_data.setVisibility(View.GONE);
                }

                // Both branches end the refresh spinner and redraw the list.
                mSwipeRefreshLayout.setRefreshing(false);
                mHistoryAdapter.notifyDataSetChanged();
            }

            @Override
            public void requestFail(String error) {
                mLoading = false;
                // A failed request stops the spinner and steps a load-more page back; the list and
                // empty state stay as they were.
                mSwipeRefreshLayout.setRefreshing(false);
                if (pageNum > 1) {
                    pageNum--;
                }
            }
        });
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Refresh goes back to page 1 and clears the list. notifyDataSetChanged runs before
            // the request so that the old rows disappear right away.
            pageNum = 1;
            mDataBeanList.clear();
            mHistoryAdapter.notifyDataSetChanged();
            initDingData();
        }
    };

    RecyclerView.OnScrollListener onLoadMoreListener = new RecyclerView.OnScrollListener() {
        // Written by onScrolled and read when the scroll state changes.
        int lastVisibleItem;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // For example, with 20 items the last index is 19, and 19 + 1 == 20 counts as being at
            // the end.
            boolean isLastItem = lastVisibleItem + 1 == mHistoryAdapter.getItemCount();

            // Load-more fires only when scrolling has stopped, the end of the list is visible and
            // no request is pending.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && isLastItem && !mLoading) {
                // With pageNum 2 and totalPage 3, page 3 is requested. At pageNum 3, a
                // no-more-data toast is shown instead.
                if (pageNum<totalPage){
                    pageNum++;
                    initDingData();
                }else {
                    mToast.showShortToastBottom("暂无更多数据!");
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        }
    };

    private void initVideoId(String pid) {
        HttpRequests.getInstance().requestCourseDetail(pid, new RequestCallBack<CourseDetail.ResultBean>() {
            @Override
            public void requestObj(CourseDetail.ResultBean courseVideo) {
                // The response may arrive after the fragment has been detached. Returning early
                // avoids starting an activity from a fragment that has no host.
                if (getActivity() == null) return;
                Intent intent=new Intent(getContext(), MediaPlayActivity.class);
                // If MediaPlayActivity is already in the task, the activities above it are
                // finished instead of stacking a new copy on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle=new Bundle();
                // The course pid, the fileid from the detail response and playType 3 are the
                // extras handed to the player.
                bundle.putString("pid",pid);
                bundle.putString("fileid", courseVideo.getFileid());
                bundle.putInt("playType",3);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void requestFail(String error) {

            }
        });
    }


    /**
     * Builds the delete-all confirmation from a custom layout with its title hidden. Both buttons
     * close the dialog through CommonDialogUtils.
     */
    private void delDialog(){
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_del_videos, null);
        TextView tv_del_title = (TextView) inflate.findViewById(R.id.tv_del_title);
        TextView tv_del_content = (TextView) inflate.findViewById(R.id.tv_del_content);
        tv_del_title.setVisibility(View.GONE);
        String s = "是否删除所有定制课记录";
        tv_del_content.setText(s);
        inflate.findViewById(R.id.tv_dialog_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialogUtils.getInstance().exitDialog();
            }
        });
        inflate.findViewById(R.id.tv_dialog_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is only sent from here, and its result arrives later in
                // delAllLiving's callback.
                delAllLiving();
                CommonDialogUtils.getInstance().exitDialog();
            }
        });
        // mContext is cast to Activity, so this fragment's context has to be an Activity for the
        // dialog to open.
        CommonDialogUtils.getInstance().createDialog((Activity) mContext,inflate, Gravity.CENTER,0.8,0.0);
    }

    private void delSingleLiving(final int position){
        // The bean is captured now instead of keeping the position. On success, remove(Object)
        // then deletes that same record even if rows have shifted in the meantime.
        final HistoryLivingChild.ResultBean.DataBean delBean = mDataBeanList.get(position);
        String history_id = delBean.getHistory_id();
        // A single record is cleared by its history_id with type -1; on success the captured
        // row is removed.
        HttpRequests.getInstance().requestHistoryClear(history_id, -1, new RequestCallBack<String>() {
            @Override
            public void requestObj(String obj) {
                // The response is a raw JSON string. Its code and message fields decide between
                // success and a server message toast.
                JSONObject jsonObject = JSON.parseObject(obj);
                String code = jsonObject.getString("code");
                String message = jsonObject.getString("message");
                if (code.equals("200")){
                    mToast.showShortToast("删除成功");
                    mDataBeanList.remove(delBean);
                    mHistoryAdapter.notifyDataSetChanged();
                }else {
                    mToast.showShortToast(message);
                }

            }

            @Override
            public void requestFail(String error) {

            }
        });

    }
    private void delAllLiving() {
        // An empty history id is sent together with delType. On a 200 code the whole local list is
        // cleared and redrawn.
        HttpRequests.getInstance().requestHistoryClear("", delType, new RequestCallBack<String>() {
            @Override
            public void requestObj(String obj) {
                JSONObject jsonObject = JSON.parseObject(obj);
                String code = jsonObject.getString("code");
                String message = jsonObject.getString("message");
                if (code.equals("200")){
                    mToast.showShortToast("删除成功");
                    mDataBeanList.clear();
                    mHistoryAdapter.notifyDataSetChanged();
                }else {
                    mToast.showShortToast(message);
                }
            }

            @Override
            public void requestFail(String error) {

            }
        });
    }








}
