/*
 * Holds the thumbnail, selection-marker and title views of one choose-video row, found by id once
 * when the holder is created.
 */
package com.talbefen.lessononline.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbefen.lessononline.R;

class ChooseVideosHolder extends RecyclerView.ViewHolder {
    ImageView mIv_videos_icon;//视频预览图
    ImageView mIv_videos_select;//选择
    TextView mTv_videos_title;//名称

    public ChooseVideosHolder(View itemView) {
        super(itemView);
        mIv_videos_icon = itemView.findViewById(R.id.iv_videos_icon);
        mIv_videos_select = itemView.findViewById(R.id.iv_videos_select);
        mTv_videos_title = itemView.findViewById(R.id.tv_videos_title);
    }

}
