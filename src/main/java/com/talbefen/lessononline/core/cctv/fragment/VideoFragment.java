/*
 * Base of the class layouts: keeps the current stream list and calls the subclass's updateVideos
 * whenever the list changes and the view exists. onViewCreated runs initViews before updateVideos,
 * so a list delivered before the view existed is shown once it does.
 */
package com.talbefen.lessononline.core.cctv.fragment;

import android.os.Bundle;
import android.view.View;

import com.bokecc.sskt.CCInteractSession;
import com.talbefen.lessononline.base.BaseFragment;
import com.talbefen.lessononline.core.cctv.activity.ClassActivity;
import com.talbefen.lessononline.core.cctv.entity.VideoStreamView;

import java.util.ArrayList;

/**
 * 课堂布局（讲课、主视角、平铺）的公共部分：课堂页面把当前所有视频交给它显示
 */
public abstract class VideoFragment extends BaseFragment {

    protected CCInteractSession mInteractSession = CCInteractSession.getInstance();
    protected ArrayList<VideoStreamView> mVideoStreamViews = new ArrayList<>();

    /**
     * 视频有增减时由课堂页面调用
     */
    public void notifyVideos(ArrayList<VideoStreamView> videoStreamViews) {
        // Stored by reference, not copied.
        mVideoStreamViews = videoStreamViews;
        if (getView() != null) {
            updateVideos();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        updateVideos();
    }

    /**
     * 控件已绑定后调用
     */
    protected abstract void initViews();

    protected abstract void updateVideos();

    /**
     * 显示或隐藏视频列表
     */
    public void toggleVideos() {
    }

    /**
     * 显示或隐藏课堂页面的顶部和底部操作栏
     */
    public void animateTopAndBottom() {
        if (getActivity() instanceof ClassActivity) {
            ((ClassActivity) getActivity()).toggleTopAndBottom();
        }
    }

    protected int dp(int value) {
        // Converts dp to pixels, rounded to the nearest pixel; e.g. 90 at density 2.0 gives 180.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
