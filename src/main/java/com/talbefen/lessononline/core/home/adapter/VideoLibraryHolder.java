/*
 * Holds the image view and three text views of one video-library row, looked up by id once when
 * the holder is created so that binding does no view lookups.
 */
package com.talbefen.lessononline.core.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbefen.lessononline.R;

class VideoLibraryHolder extends RecyclerView.ViewHolder {
  ImageView mIv_video_icon;
  TextView  mTv_video_title;
  TextView mTv_video_del;
  TextView mTv_wait_tips;

  public VideoLibraryHolder(View itemView) {
    super(itemView);
    mIv_video_icon = itemView.findViewById(R.id.iv_video_icon);
    mTv_video_title = itemView.findViewById(R.id.tv_video_title);
    mTv_video_del = itemView.findViewById(R.id.tv_video_del);
    mTv_wait_tips = itemView.findViewById(R.id.tv_wait_tips);
  }
}
