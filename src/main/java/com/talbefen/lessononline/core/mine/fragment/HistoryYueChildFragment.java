/*
 * Shows a paged, pull-to-refresh list of history entries fetched from the server, and lets the
 * user open one for playback or delete one entry or all of them. onViewCreated ties the
 * RecyclerView to mDataBeanList through a CommonAdapter and loads page 1. A refresh resets pageNum
 * and clears the list, while stopping a scroll on the last row raises pageNum and appends the next
 * page. mLoading and totalPage, set by each response, decide whether another page may be
 * requested. Deletions go through requestHistoryClear and change mDataBeanList only after a reply
 * with code 200.
 */
package com.talbefen.lessononline.core.mine.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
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

public class HistoryYueChildFragment extends BaseFragment {

    @BindView(R.id.common_swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.common_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_empty_data)
    LinearLayout mLl_empty_data;

    /**
     * The adapter is built on mDataBeanList itself, so every change to that list needs a
     * notifyDataSetChanged call before it shows.
     */
    private CommonAdapter mHistoryAdapter;
    private View view;
    /**
     * pageNum is the page last requested, starting at 1; totalPage comes from the last successful
     * response and caps load-more.
     */
    private int pageNum = 1, totalPage = 1;
    /**
     * True while a page request is in flight; the scroll listener checks it so repeated idle
     * events cannot start a second request.
     */
    private boolean mLoading;
    private List<HistoryLivingChild.ResultBean.DataBean> mDataBeanList = new ArrayList<>();
    private Handler mHandler = new Handler();
    /**
     * Sent to requestHistoryClear when clearing everything; setDelType stores it before the
     * confirm dialog opens.
     */
    private int delType = 0;

    @Override
    protected View createView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_history_list_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        // The adapter and listeners must exist before initYueData runs, because its callback calls
        // notifyDataSetChanged on mHistoryAdapter.
        initRecyclerView();
        initYueData();
    }

    /**
     * Stores the type first so that delAllLiving, run later from the dialog's confirm button,
     * sends this value.
     */
    public void setDelType(int delType) {
        this.delType = delType;
        delDialog();
    }

    private void initRecyclerView() {
        final LinearLayoutManager llm = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setNestedScrollingEnabled(false);
        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        // setOnScrollListener replaces any listener set earlier, rather than adding one as
        // addOnScrollListener does.
        mRecyclerView.setOnScrollListener(onLoadMoreListener);
        // Each row is inflated from layout_history_living_child and filled by the ItemDataListener
        // below from one DataBean.
        mHistoryAdapter = new CommonAdapter<>(getContext(), R.layout.layout_history_living_child, mDataBeanList);

        mHistoryAdapter.setItemDataListener(new CommonAdapter.ItemDataListener<HistoryLivingChild.ResultBean.DataBean>() {
            @Override
            public void setItemData(CommonViewHolder holder, HistoryLivingChild.ResultBean.DataBean dataBean) {
                ImageView mIv_living_icon = (ImageView) holder.getView(R.id.iv_living_icon);
                final ImageView mIv_living_avatar = (ImageView) holder.getView(R.id.tv_living_avatar);
                TextView mTv_living_title = (TextView) holder.getView(R.id.tv_living_title);
                TextView mTv_living_num = (TextView) holder.getView(R.id.tv_living_num);
                TextView mTv_living_time = (TextView) holder.getView(R.id.tv_living_time);
                TextView mTv_living_name = (TextView) holder.getView(R.id.tv_living_name);

                Glide.with(mContext).load(dataBean.getImgURL()).into(mIv_living_icon);
                //标题,人数,时间
                mTv_living_title.setText(dataBean.getName());
                mTv_living_num.setText(dataBean.getSignUpNum());
                mTv_living_time.setText(dataBean.getStarttime());

                //头像
                Glide.with(mContext)
                        .load(dataBean.getTeacherImgURL())
                        .asBitmap()
                        .centerCrop()
                        .into(new BitmapImageViewTarget(mIv_living_avatar) {
                            // Replaces the default bitmap display so the centre-cropped teacher
                            // image is drawn as a circle.
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                mIv_living_avatar.setImageDrawable(circularBitmapDrawable);
                            }
                        });
                //昵称
                mTv_living_name.setText(dataBean.getTeacherName());
            }
        });

        mHistoryAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {
                // The position indexes mDataBeanList directly because the adapter holds that same
                // list; the pid fetches course detail before playback opens.
                HistoryLivingChild.ResultBean.DataBean dataBean = mDataBeanList.get(position);
                initVideoId(dataBean.getPid());
            }

            @Override
            public void setOnItemLongClickListener(View view, int position) {
                // A long press deletes the row straight away, with no confirm dialog.
                delSingleLiving(position);
            }
        });
        mRecyclerView.setAdapter(mHistoryAdapter);
    }

    /**
     * Requests page pageNum and appends it to mDataBeanList; callers set pageNum first, to 1 on
     * refresh or to the next page on load-more.
     */
    private void initYueData() {
        mLoading = true;
        HttpRequests.getInstance()
                .requestHistoryYueChild(pageNum, new RequestCallBack<HistoryLivingChild>() {
                    @Override
                    public void requestObj(HistoryLivingChild obj) {
                        mLoading = false;
                        // On any code other than "200" the page is stepped back. For example, a
                        // failed request for page 3 leaves pageNum at 2, so the next scroll to the
                        // end asks for page 3 again.
                        if (obj.getCode().equals("200")) {
                            HistoryLivingChild.ResultBean resultBean = obj.getResult();
                            totalPage = resultBean.getTotal_page();
                            List<HistoryLivingChild.ResultBean.DataBean> dataBeanList = resultBean.getData();
                            // Rows are appended, not replaced; refresh clears the list before
                            // calling here, so page 1 is not added twice.
                            mDataBeanList.addAll(dataBeanList);
                        } else {
                            if (pageNum > 1) pageNum--;
                            mToast.showShortToastBottom(obj.getMessage());
                        }
                        // Visibility depends on the whole list, so an empty later page still
                        // leaves the earlier rows on screen, while an empty first page shows the
                        // empty-data view.
                        if (mDataBeanList.isEmpty()) {
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                            mLl_empty_data.setVisibility(View.VISIBLE);
                        } else {
                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                            mLl_empty_data.setVisibility(View.GONE);
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        mHistoryAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void requestFail(String info) {
                        mLoading = false;
                        // On failure the refresh indicator stops and a load-more page is stepped
                        // back so it can be requested again. The list keeps its rows.
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                });
    }

    /**
     * Rows are cleared before the request so that stale entries do not mix with the new page 1;
     * totalPage keeps its old value until the response arrives.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            pageNum = 1;
            mDataBeanList.clear();
            mHistoryAdapter.notifyDataSetChanged();
            initYueData();
        }
    };

    RecyclerView.OnScrollListener onLoadMoreListener = new RecyclerView.OnScrollListener() {
        // Updated on every scroll so onScrollStateChanged knows whether the last row is on screen
        // when scrolling stops.
        int lastVisibleItem;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // With 10 rows, a lastVisibleItem of 9 gives 9 + 1 == 10, so the end of the list is
            // showing.
            boolean isLastItem = lastVisibleItem + 1 == mHistoryAdapter.getItemCount();
            if (newState == RecyclerView.SCROLL_STATE_IDLE && isLastItem && !mLoading) {
                // With totalPage 3 and pageNum 3, no request is sent and a toast is shown instead.
                if (pageNum < totalPage) {
                    pageNum++;
                    initYueData();
                } else {
                    mToast.showShortToastBottom("暂无更多数据!");
                }
            }
        }
    };

    /**
     * Fetches course detail for pid and opens MediaPlayActivity with pid, the returned fileid and
     * playType 3.
     */
    private void initVideoId(final String pid) {
        HttpRequests.getInstance()
                .requestCourseDetail(pid, new RequestCallBack<CourseDetail.ResultBean>() {
                    @Override
                    public void requestObj(CourseDetail.ResultBean resultBean) {
                        // The reply can arrive after the fragment has detached; without an
                        // activity, getContext and startActivity cannot be used.
                        if (getActivity() == null) return;
                        Intent intent = new Intent(getContext(), MediaPlayActivity.class);
                        // If a MediaPlayActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP
                        // finishes the activities above it instead of stacking another one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Bundle bundle = new Bundle();

                        bundle.putString("pid", pid);
                        bundle.putString("fileid", resultBean.getFileid());
                        bundle.putInt("playType", 3);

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
     * Builds a confirm dialog from layout_del_videos with the title hidden; only the yes button
     * runs delAllLiving, and both buttons close the dialog through CommonDialogUtils.
     */
    private void delDialog() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_del_videos, null);
        TextView tv_del_title = (TextView) inflate.findViewById(R.id.tv_del_title);
        TextView tv_del_content = (TextView) inflate.findViewById(R.id.tv_del_content);
        tv_del_title.setVisibility(View.GONE);
        tv_del_content.setText("是否删除所有预约课记录");

        inflate.findViewById(R.id.tv_dialog_no)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonDialogUtils.getInstance().exitDialog();
                    }
                });
        inflate.findViewById(R.id.tv_dialog_yes)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delAllLiving();
                        CommonDialogUtils.getInstance().exitDialog();
                    }
                });
        // mContext is cast to Activity, so the fragment must be attached to an Activity context
        // for the dialog to open.
        CommonDialogUtils.getInstance().createDialog((Activity) mContext, inflate, Gravity.CENTER, 0.8, 0);
    }

    private void delSingleLiving(final int position) {
        // The DataBean is captured now, so the later removal targets this object even if list
        // positions shift before the reply.
        final HistoryLivingChild.ResultBean.DataBean dataBean = mDataBeanList.get(position);
        String history_id = dataBean.getHistory_id();
        HttpRequests.getInstance()
                .requestHistoryClear(history_id, -1, new RequestCallBack<String>() {
                    @Override
                    public void requestObj(String obj) {
                        // The reply is a raw JSON string, parsed here only for its code and
                        // message fields.
                        JSONObject jsonObject = JSON.parseObject(obj);
                        String code = jsonObject.getString("code");
                        String message = jsonObject.getString("message");
                        if (code.equals("200")) {
                            mToast.showShortToast("删除成功");
                            // The long-pressed row is removed only after the server replies 200.
                            // The whole adapter is then redrawn.
                            mDataBeanList.remove(dataBean);
                            mHistoryAdapter.notifyDataSetChanged();
                        } else {
                            mToast.showShortToast(message);
                        }
                    }

                    @Override
                    public void requestFail(String info) {

                    }
                });
    }

    /**
     * Asks the server to clear every entry of delType, then empties the local list and redraws the
     * adapter on a 200 reply.
     */
    private void delAllLiving() {
        HttpRequests.getInstance()
                .requestHistoryClear("", delType, new RequestCallBack<String>() {
                    @Override
                    public void requestObj(String obj) {
                        JSONObject jsonObject = JSON.parseObject(obj);
                        String code = jsonObject.getString("code");
                        String message = jsonObject.getString("message");
                        if (code.equals("200")) {
                            mToast.showShortToast("删除成功");
                            mDataBeanList.clear();
                            mHistoryAdapter.notifyDataSetChanged();
                        } else {
                            mToast.showShortToast(message);
                        }
                    }

                    @Override
                    public void requestFail(String info) {

                    }
                });
    }


}
