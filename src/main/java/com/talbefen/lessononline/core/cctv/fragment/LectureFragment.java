package com.talbefen.lessononline.core.cctv.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.sskt.doc.PageInfo;
import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;
import com.github.rongi.rotate_layout.layout.RotateLayout;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.cctv.activity.TeacherActivity;
import com.talbefen.lessononline.core.cctv.adapter.VideoAdapter;
import com.talbefen.lessononline.core.cctv.recycle.OnClickListener;
import com.talbefen.lessononline.core.cctv.view.DocView;
import com.talbefen.lessononline.core.cctv.view.DocWebView;

/**
 * 讲课布局：文档区（老师翻页）加视频小窗，点小窗全屏看该路视频
 */
public class LectureFragment extends VideoFragment {

    RelativeLayout mDocArea;
    RelativeLayout mDocBottomLayout;
    ProgressBar mDocProgress;
    DocView mDocView;
    DocWebView mDocWebView;
    ImageButton mDocBack;
    ImageButton mDocForward;
    ImageButton mImgGrid;
    ImageButton mFullScreen;
    RelativeLayout mPrepareLayout;
    ProgressBar mPrepareBar;
    TextView mUpdateTip;
    ImageButton mExitFullScreen;
    RelativeLayout mVVideoLayout;
    RelativeLayout mHVideoLayout;
    RelativeLayout mVideoFullScreenLayout;
    RelativeLayout mSurfaceContainer;
    RelativeLayout mOtherLayout;
    ImageView mMicClose;
    RotateLayout mDocRotate;
    RelativeLayout mVideoLayout;
    RelativeLayout mVideoSurfaceContainer;
    LinearLayout mDrawLayout;
    ImageButton mClear;
    LinearLayout mPageChangeLayout;
    ImageButton mBarDocBack;
    ImageButton mBarDocForward;
    ImageButton mDrawPaint;
    TextView mDocIndex;
    ImageButton mUndo;

    private VideoAdapter mVideoAdapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lecture, container, false);
    }

    @Override
    protected void initViews() {
        RecyclerView videos = (RecyclerView) mVideoSurfaceContainer.findViewById(R.id.id_lecture_videos);
        mVideoAdapter = new VideoAdapter(mContext);
        mVideoAdapter.setItemSize(ViewGroup.LayoutParams.MATCH_PARENT, dp(90));
        mVideoAdapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(RecyclerView.ViewHolder viewHolder) {
                showVideoFullScreen(mVideoAdapter.getItem(viewHolder.getAdapterPosition()).getRenderer());
            }
        });
        videos.setLayoutManager(new LinearLayoutManager(mContext));
        videos.setAdapter(mVideoAdapter);

        boolean teacher = getActivity() instanceof TeacherActivity;
        mDocBack.setVisibility(teacher ? View.VISIBLE : View.GONE);
        mDocForward.setVisibility(teacher ? View.VISIBLE : View.GONE);
        mDocView.setOnPageListener(new DocView.OnPageListener() {
            @Override
            public void onPage(int page, int totalPage) {
                if (mDocIndex != null) {
                    mDocIndex.setText((page + 1) + "/" + totalPage);
                }
            }
        });
        mDocWebView.setDocSetVisibility(mDocView);
        mInteractSession.setDocView(mDocView, mDocWebView);
    }

    @Override
    protected void updateVideos() {
        mVideoAdapter.bindDatas(mVideoStreamViews);
    }

    @Override
    public void toggleVideos() {
        mVideoLayout.setVisibility(mVideoLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    // region 文档

    void toggleOperatingArea() {
        mDocBottomLayout.setVisibility(mDocBottomLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        animateTopAndBottom();
    }

    public void docBack() {
        changePage(-1);
    }

    public void docForward() {
        changePage(1);
    }

    void barDocBack() {
        changePage(-1);
    }

    void barDocForward() {
        changePage(1);
    }

    /**
     * 老师（或被设为老师的学生）翻页，页面由房间消息回来后显示
     */
    private void changePage(int offset) {
        if (!(getActivity() instanceof TeacherActivity) && !mInteractSession.isSetupTeacher()) {
            mToast.showShortToast("只有老师可以翻页");
            return;
        }
        PageInfo pageInfo = mDocView.getPageInfo();
        if (pageInfo == null) {
            mToast.showShortToast("还没有打开文档");
            return;
        }
        int page = pageInfo.getPageIndex() + offset;
        int totalPage = mDocView.getTotalPage();
        if (page < 0) {
            mToast.showShortToast("已经是第一页");
            return;
        }
        if (page >= totalPage) {
            mToast.showShortToast("已经是最后一页");
            return;
        }
        String url = pageInfo.getPageUrl();
        url = url.substring(0, url.lastIndexOf("/") + 1) + page + ".jpg";
        mInteractSession.docPageChange(pageInfo.getDocId(), pageInfo.getFileName(), totalPage, url, pageInfo.isUseSDK(),
                page, pageInfo.getDocMode(), pageInfo.getWith(), pageInfo.getHeight());
    }

    void showDocImgGrid() {
        mToast.showShortToast("暂不支持该功能");
    }

    void docFullScreen() {
        mVideoLayout.setVisibility(View.GONE);
        mFullScreen.setVisibility(View.GONE);
        mExitFullScreen.setVisibility(View.VISIBLE);
    }

    void docExitFullScreen() {
        mVideoLayout.setVisibility(View.VISIBLE);
        mExitFullScreen.setVisibility(View.GONE);
        mFullScreen.setVisibility(View.VISIBLE);
    }

    void showPaint() {
        mToast.showShortToast("暂不支持画笔");
    }

    void doClear() {
        mToast.showShortToast("暂不支持画笔");
    }

    void doUndo() {
        mToast.showShortToast("暂不支持画笔");
    }

    // endregion

    // region 视频全屏

    private void showVideoFullScreen(CCSurfaceRenderer renderer) {
        if (renderer.getParent() != null) {
            ((ViewGroup) renderer.getParent()).removeView(renderer);
        }
        mSurfaceContainer.removeAllViews();
        mSurfaceContainer.addView(renderer, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mVideoFullScreenLayout.setVisibility(View.VISIBLE);
    }

    void doExitVideoFullScreen() {
        mSurfaceContainer.removeAllViews();
        mVideoFullScreenLayout.setVisibility(View.GONE);
        mVideoAdapter.notifyDataSetChanged();
    }

    // endregion
}
