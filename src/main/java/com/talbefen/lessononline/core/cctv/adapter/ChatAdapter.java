/*
 * Shows classroom chat messages in a RecyclerView, one row per ChatEntity, appended in arrival
 * order through add. Each row shows a sender label, then either the message text or an image that
 * Glide loads from the message used as an address. Tapping an image passes the row's holder to the
 * listener from setOnImageClickListener, and the caller reads the position from it.
 */
package com.talbefen.lessononline.core.cctv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.cctv.entity.ChatEntity;
import com.talbefen.lessononline.core.cctv.recycle.OnClickListener;
import com.talbefen.lessononline.https.HttpTransport;

import java.util.ArrayList;

/**
 * 课堂聊天列表
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatHolder> {

    private Context mContext;
    /**
     * Backing list in display order; the positions reported to the RecyclerView are indexes into
     * it.
     */
    private ArrayList<ChatEntity> mDatas = new ArrayList<>();
    private OnClickListener mOnImageClickListener;

    public ChatAdapter(Context context) {
        mContext = context;
    }

    public void add(ChatEntity chatEntity) {
        mDatas.add(chatEntity);
        // The new item is always the last one, so only that index is announced; e.g. with 4
        // messages already shown, the fifth is inserted at position 4.
        notifyItemInserted(mDatas.size() - 1);
    }

    /**
     * Returns the live list, not a copy, so changing it directly bypasses the adapter's change
     * notifications.
     */
    public ArrayList<ChatEntity> getDatas() {
        return mDatas;
    }

    /**
     * 点击图片消息的图片
     */
    public void setOnImageClickListener(OnClickListener onClickListener) {
        mOnImageClickListener = onClickListener;
    }

    @Override
    public ChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatHolder(LayoutInflater.from(mContext).inflate(R.layout.item_cc_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(final ChatHolder holder, int position) {
        ChatEntity chatEntity = mDatas.get(position);
        // The user's own messages get a fixed label and color instead of the sender name.
        holder.mName.setText(chatEntity.isSelf() ? "我：" : chatEntity.getUserName() + "：");
        holder.mName.setTextColor(mContext.getResources().getColor(chatEntity.isSelf() ? R.color.address_color_yellow : R.color.colorPrimary));
        holder.mContent.setText(chatEntity.getMsg());
        // Text and image share the row and only one is visible; for a picture message the text is
        // still set but hidden.
        holder.mContent.setVisibility(chatEntity.isPicture() ? View.GONE : View.VISIBLE);
        holder.mImage.setVisibility(chatEntity.isPicture() ? View.VISIBLE : View.GONE);
        if (chatEntity.isPicture()) {
            // The image address is passed through HttpTransport.rewrite before Glide loads it into
            // the row.
            Glide.with(mContext).load(HttpTransport.rewrite(chatEntity.getMsg())).into(holder.mImage);
        }
        holder.mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is NO_POSITION while the row is being removed or the data
                // changed without a new layout, so taps in that window are dropped.
                if (mOnImageClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mOnImageClickListener.onClick(holder);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class ChatHolder extends RecyclerView.ViewHolder {
        TextView mName;
        TextView mContent;
        ImageView mImage;

        ChatHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.id_chat_item_name);
            mContent = (TextView) itemView.findViewById(R.id.id_chat_item_content);
            mImage = (ImageView) itemView.findViewById(R.id.id_chat_item_img);
        }
    }
}
