/*
 * Tiled layout showing every stream in a two-column grid of equal cells.
 */
package com.talbefen.lessononline.core.cctv.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.cctv.adapter.VideoAdapter;

/**
 * 平铺布局：所有视频两列平铺
 */
public class TilingFragment extends VideoFragment {

    RecyclerView mVideos;
    FrameLayout mReceiveClick;

    private VideoAdapter mVideoAdapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tiling, container, false);
    }

    @Override
    protected void initViews() {
        mVideoAdapter = new VideoAdapter(mContext);
        // Cell height is three quarters of half the screen width in pixels; e.g. a screen 1080 px
        // wide gives 540 and a height of 405. Cell width fills its grid column.
        int width = getResources().getDisplayMetrics().widthPixels / 2;
        mVideoAdapter.setItemSize(ViewGroup.LayoutParams.MATCH_PARENT, width * 3 / 4);
        mVideos.setLayoutManager(new GridLayoutManager(mContext, 2));
        mVideos.setAdapter(mVideoAdapter);
    }

    @Override
    protected void updateVideos() {
        mVideoAdapter.bindDatas(mVideoStreamViews);
    }
}
