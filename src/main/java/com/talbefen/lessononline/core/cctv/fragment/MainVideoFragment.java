/*
 * Main-view layout: one stream fills the large container and the others go into a horizontal
 * strip. updateVideos chooses the main stream, builds the strip from the remaining streams and
 * moves the main renderer into the large container. A tap in the strip makes that stream the main
 * one. In the teacher activity with following on, that choice is also sent to the session so
 * following students switch to it.
 */
package com.talbefen.lessononline.core.cctv.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.cctv.activity.TeacherActivity;
import com.talbefen.lessononline.core.cctv.adapter.VideoAdapter;
import com.talbefen.lessononline.core.cctv.entity.VideoStreamView;
import com.talbefen.lessononline.core.cctv.recycle.OnClickListener;

import java.util.ArrayList;

/**
 * 主视角布局：一路大视频（默认老师），其他视频在下方小窗，点小窗切为主视频；
 * 老师开启跟随后，学生的主视频是老师的主视频
 */
public class MainVideoFragment extends VideoFragment {

    RecyclerView mVideos;
    RelativeLayout mMainVideoLayout;
    RelativeLayout mMainVideoTop;
    LinearLayout mTopUserInfoLayout;
    TextView mMainVideoName;
    RelativeLayout mSurfaceContainer;
    RelativeLayout mOtherLayout;
    ImageView mMicClose;
    ImageView mDrawIcon;
    ImageView mLockIcon;
    ImageView mSetUpTeacherIcon;

    private VideoAdapter mVideoAdapter;
    /**
     * Kept across updates and replaced when it is no longer in the current stream list.
     */
    private VideoStreamView mMainVideo;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_video, container, false);
    }

    @Override
    protected void initViews() {
        mVideoAdapter = new VideoAdapter(mContext);
        // Strip items are 120dp wide and as tall as the strip.
        mVideoAdapter.setItemSize(dp(120), ViewGroup.LayoutParams.MATCH_PARENT);
        mVideoAdapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(RecyclerView.ViewHolder viewHolder) {
                mMainVideo = mVideoAdapter.getItem(viewHolder.getAdapterPosition());
                // Rebuilding puts the previous main stream back into the strip and moves the
                // chosen renderer to the large container.
                updateVideos();
                if (getActivity() instanceof TeacherActivity && !TextUtils.isEmpty(mInteractSession.teacherFollowUserID())) {
                    mInteractSession.changeMainStreamInSigleTemplate(mMainVideo.getUserId(), null);
                }
            }
        });
        mVideos.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mVideos.setAdapter(mVideoAdapter);
    }

    @Override
    protected void updateVideos() {
        String followId = mInteractSession.teacherFollowUserID();
        // Only students follow, so the teacher's own choice is never overridden here; if several
        // streams share the followed user id, the last one wins.
        if (!(getActivity() instanceof TeacherActivity) && !TextUtils.isEmpty(followId)) {
            for (VideoStreamView video : mVideoStreamViews) {
                if (followId.equals(video.getUserId())) {
                    mMainVideo = video;
                }
            }
        }
        // Falls back to the first stream when nothing is chosen or the chosen stream has left;
        // with no streams the main view is empty.
        if (mMainVideo == null || !mVideoStreamViews.contains(mMainVideo)) {
            mMainVideo = mVideoStreamViews.isEmpty() ? null : mVideoStreamViews.get(0);
        }
        // A copy is used, so removing the main stream leaves the class screen's shared list
        // untouched.
        ArrayList<VideoStreamView> others = new ArrayList<>(mVideoStreamViews);
        others.remove(mMainVideo);
        mVideoAdapter.bindDatas(others);

        // Cleared even when there is no main stream, so the renderer of a stream that left is not
        // left on screen.
        mSurfaceContainer.removeAllViews();
        if (mMainVideo == null) {
            mMainVideoName.setText("");
            return;
        }
        CCSurfaceRenderer renderer = mMainVideo.getRenderer();
        if (renderer.getParent() != null) {
            ((ViewGroup) renderer.getParent()).removeView(renderer);
        }
        mSurfaceContainer.addView(renderer, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mMainVideoName.setText(TextUtils.isEmpty(mMainVideo.getUserName()) ? mMainVideo.getUserId() : mMainVideo.getUserName());
    }

    /**
     * 主视频的用户，没有视频时为 null
     */
    public String getMainUserId() {
        return mMainVideo == null ? null : mMainVideo.getUserId();
    }

    @Override
    public void toggleVideos() {
        mVideos.setVisibility(mVideos.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    void showPopup() {
        animateTopAndBottom();
    }
}
