/*
 * Binds video entries to rows with a rounded thumbnail and a title, and marks at most one row as
 * chosen. isSelect stores the chosen index and rebinds every row, so the old mark is cleared and
 * the new one shown in the same pass. Item clicks and long clicks are passed to the registered
 * listener with the holder's current adapter position.
 */
package com.talbefen.lessononline.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.entity.AllVideos;
import com.talbefen.lessononline.utils.GlideRoundTransform;

import java.util.List;

/**
 * Shows videos to choose from, with a single selection marker. selectedPosition is the marked index, and
 * -1, the start value, marks none.
 */
public class ChooseVideosAdapter extends RecyclerView.Adapter<ChooseVideosHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private boolean isHide = false;
    private List<AllVideos.ResultBean.DataBean> mList;
    private OnItemClickListener mOnItemClickListener;
    private int selectedPosition = -1;

    public ChooseVideosAdapter(Context context, List<AllVideos.ResultBean.DataBean> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void hideFooter(boolean isHide) {
        this.isHide = isHide;
        notifyDataSetChanged();
    }

    /**
     * Passing -1, or any index outside the list, clears the mark, because no bound position
     * matches it. For example, isSelect(2) shows the marker only on the third row.
     */
    public void isSelect(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public ChooseVideosHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = mInflater.inflate(R.layout.layout_item_choose_video, parent, false);
        return new ChooseVideosHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final ChooseVideosHolder holder, final int position) {
        ClickEvent(holder, position);
        AllVideos.ResultBean.DataBean dataBean = mList.get(position);
        // The transformations run in array order: CenterCrop first fills the target size, then
        // GlideRoundTransform rounds the corners of the cropped image. The placeholder shows while
        // the image loads.
        Glide.with(mContext)
                .load(dataBean.getPImgURL())
                .transform(new BitmapTransformation[]{new CenterCrop(mContext), new GlideRoundTransform(mContext)})
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.default_or_error)
                .dontAnimate()
                .crossFade()
                .into(holder.mIv_videos_icon);
        holder.mTv_videos_title.setText(dataBean.getPName());
        // Both branches set visibility, so a recycled holder does not keep the marker of the row
        // it showed before.
        if (selectedPosition == position) {
            holder.mIv_videos_select.setVisibility(View.VISIBLE);
        } else {
            holder.mIv_videos_select.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches listeners only if one was registered before binding. Each click reads
     * getAdapterPosition at that moment rather than using pos.
     */
    protected void ClickEvent(RecyclerView.ViewHolder holder, final int pos) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getAdapterPosition();
                    mOnItemClickListener.setOnItemClickListener(holder.itemView, layoutPosition);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int layoutPosition = holder.getAdapterPosition();
                    mOnItemClickListener.setOnItemLongClickListener(holder.itemView, layoutPosition);
                    // 表示此事件已经消费，不会触发单击事件
                    return true;
                }
            });
        }
    }

}
