/*
 * Binds a list of video-library entries into RecyclerView rows, showing each entry's image and
 * name and, for a nonzero type, a review-status tip. Turning delete mode on through delState
 * rebinds every row so that each shows a delete control. Tapping it opens a confirmation dialog,
 * and confirming sends the entry's id to the server. The entry is removed from the shared list
 * only when the reply's code is "200". Row click and long-click go to an optional listener, which
 * must be set before rows are bound for its handlers to be attached.
 */
package com.talbefen.lessononline.core.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.adapter.OnItemClickListener;
import com.talbefen.lessononline.entity.VideoLibrary;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;
import com.talbefen.lessononline.utils.CommonDialogUtils;
import com.talbefen.lessononline.utils.ToastUtils;

import java.util.List;

/**
 * 视频库列表 Adapter
 */
public class VideoLibraryAdapter extends RecyclerView.Adapter<VideoLibraryHolder> {

    /**是否隐藏底部*/
    private boolean isHide = false;
    /**是否存在删除状态*/
    private boolean delState = false;

    /**
     * Chosen at construction: 0 hides the review-status tip on every row, and any other value
     * shows it.
     */
    private int mType = 0;

    private Context mContext;
    /**
     * Kept by reference and not copied here, so removals in delVideo change the list the caller
     * passed in.
     */
    private List<VideoLibrary.ResultBean.DataBean> mList;
    private LayoutInflater mInflater;

    /**
     * Reassigned to the row being bound on every bind, so it carries no meaning between binds.
     */
    private VideoLibrary.ResultBean.DataBean dataBean;
    private OnItemClickListener mOnItemClickListener;

    public VideoLibraryAdapter(Context context, List<VideoLibrary.ResultBean.DataBean> list, int type) {
        this.mContext = context;
        this.mList = list;
        this.mType = type;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void hideFooter(boolean isHide) {
        this.isHide = isHide;
        notifyDataSetChanged();
    }

    /**
     * Switches every row between showing and hiding its delete control by rebinding the whole
     * list.
     */
    public void delState(boolean delState) {
        this.delState = delState;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public VideoLibraryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_video_manage_layout, parent, false);
        return new VideoLibraryHolder(view);
    }

    @Override
    public void onBindViewHolder(final VideoLibraryHolder holder, final int position) {
        // Click handlers are attached before the data is read, and they report
        // holder.getAdapterPosition() at click time rather than the position bound here.
        ClickEvent(holder, position);

        dataBean = mList.get(position);

        Glide.with(mContext).load(dataBean.getPImgURL()).into(holder.mIv_video_icon);
        if (mType == 0) {
            holder.mTv_wait_tips.setVisibility(View.INVISIBLE);
        } else {
            holder.mTv_wait_tips.setVisibility(View.VISIBLE);
            // "0" shows 审核中 and "2" shows 审核失败; any other value clears the text.
            if (dataBean.getViewType().equals("0")) {
                holder.mTv_wait_tips.setText("审核中");
            } else if (dataBean.getViewType().equals("2")) {
                holder.mTv_wait_tips.setText("审核失败");
            } else {
                holder.mTv_wait_tips.setText("");
            }
        }


        holder.mTv_video_title.setText(dataBean.getPName());

        // In delete mode the delete control opens the dialog for the position bound here;
        // otherwise GONE removes it from the layout so it takes no space.
        if (delState) {
            holder.mTv_video_del.setVisibility(View.VISIBLE);
            holder.mTv_video_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delDialog(position);
                }
            });
        } else {
            holder.mTv_video_del.setVisibility(View.GONE);
        }

    }

    //删除对话框
    private void delDialog(final int delPos) {
        // Both buttons of this view close the shared dialog, and only the yes button starts the
        // delete request before closing.
        final View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_del_videos, null);

        inflate.findViewById(R.id.tv_dialog_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialogUtils.getInstance().exitDialog();
            }
        });
        inflate.findViewById(R.id.tv_dialog_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delVideo(delPos);
                CommonDialogUtils.getInstance().exitDialog();
            }
        });

        // The context is cast to Activity, so the adapter must be built with an Activity context,
        // or opening the dialog throws ClassCastException.
        CommonDialogUtils.getInstance().createDialog((Activity) mContext, inflate, Gravity.CENTER, 0.8, 0);
    }

    private void delVideo(final int delPos) {
        // The item is captured before the request so that the later removal targets this object,
        // not whatever sits at delPos when the reply arrives.
        final VideoLibrary.ResultBean.DataBean delItem = mList.get(delPos);
        String pId = delItem.getPId();

        HttpRequests.getInstance().requestDelVideoLibrary(pId, new RequestCallBack<String>() {
            @Override
            public void requestObj(String obj) {
                JSONObject jsonObject = JSON.parseObject(obj);
                String code = jsonObject.getString("code");
                String message = jsonObject.getString("message");

                // Only code "200" removes the item; any other code leaves the list unchanged and
                // shows the server's message.
                if (code.equals("200")) {
                    mList.remove(delItem);
                    // A full rebind reruns onBindViewHolder for every row, so each delete handler
                    // again holds its row's current position after the shift.
                    notifyDataSetChanged();

                    ToastUtils.getInstance().showShortToast("删除成功");
                } else {
                    ToastUtils.getInstance().showShortToast(message);
                }
            }

            @Override
            public void requestFail(String info) {

            }
        });
    }

    protected void  ClickEvent(final RecyclerView.ViewHolder holder, final int position) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.setOnItemClickListener(holder.itemView, holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.setOnItemLongClickListener(holder.itemView, holder.getAdapterPosition());
                    // Returning true consumes the long press, so no plain click follows it.
                    return true;
                }
            });
        }
    }

}
