/*
 * Shows one row per VideoStreamView; each row hosts that stream's renderer view in its own
 * container, with a name label. Item size comes from setItemSize and is applied when rows are
 * created. A renderer view can have only one parent, so binding moves it out of wherever it
 * currently sits, whether another row or a full-screen container. Rebinding later moves it back
 * into a row.
 */
package com.talbefen.lessononline.core.cctv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.cctv.entity.VideoStreamView;
import com.talbefen.lessononline.core.cctv.recycle.OnClickListener;

import java.util.ArrayList;

/**
 * 视频列表：每项把该路视频的渲染控件放进自己的容器里
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {

    private Context mContext;
    private ArrayList<VideoStreamView> mDatas = new ArrayList<>();
    /**
     * Rows fill the parent in both directions until setItemSize is called.
     */
    private int mItemWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int mItemHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    private OnClickListener mOnClickListener;

    public VideoAdapter(Context context) {
        mContext = context;
    }

    public void bindDatas(ArrayList<VideoStreamView> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public VideoStreamView getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * 单项的宽高（像素）
     */
    public void setItemSize(int width, int height) {
        // Only rows created after this call use the new size, because the size is applied in
        // onCreateViewHolder; existing rows keep their layout params.
        mItemWidth = width;
        mItemHeight = height;
    }

    public void setOnItemClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cc_video, parent, false);
        // Replaces whatever layout params the inflated layout declared with RecyclerView params of
        // the configured size.
        view.setLayoutParams(new RecyclerView.LayoutParams(mItemWidth, mItemHeight));
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(final VideoHolder holder, int position) {
        VideoStreamView videoStreamView = mDatas.get(position);
        // A recycled holder may still contain the renderer of the stream it showed before.
        holder.mContainer.removeAllViews();
        CCSurfaceRenderer renderer = videoStreamView.getRenderer();
        // Android refuses to add a view that already has a parent, so the renderer is detached
        // first from its previous row or any other container.
        if (renderer.getParent() != null) {
            ((ViewGroup) renderer.getParent()).removeView(renderer);
        }
        holder.mContainer.addView(renderer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Falls back to the user id when the name is null or empty.
        holder.mName.setText(TextUtils.isEmpty(videoStreamView.getUserName()) ? videoStreamView.getUserId() : videoStreamView.getUserName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mOnClickListener.onClick(holder);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null data counts as an empty list.
        return mDatas == null ? 0 : mDatas.size();
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        FrameLayout mContainer;
        TextView mName;

        VideoHolder(View itemView) {
            super(itemView);
            mContainer = (FrameLayout) itemView.findViewById(R.id.id_video_item_container);
            mName = (TextView) itemView.findViewById(R.id.id_video_item_name);
        }
    }
}
