/*
 * Shows OrgTab entries as a list of tab titles and highlights the one whose index equals mPos. A
 * caller selects a tab with changeBg, which stores the index and rebinds all rows, so the old tab
 * loses the highlight and the new one gains it. Clicks and long presses go to the optional
 * OnItemClickListener with the row view and its current adapter position.
 */
package com.talbefen.lessononline.core.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.adapter.OnItemClickListener;
import com.talbefen.lessononline.entity.OrgTab;

import java.util.List;

public class OrgTabAdapter extends RecyclerView.Adapter<OrgTabHolder> {
    private List<OrgTab.ResultBean.DataBean> mList;
    /**
     * Starts at 0, so the first tab is highlighted before any changeBg call; a value outside the
     * list highlights no tab.
     */
    private int mPos;
    private LayoutInflater mInflater;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public OrgTabAdapter(Context context, List<OrgTab.ResultBean.DataBean> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    public void changeBg(int pos) {
        mPos = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public OrgTabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_layout_org_tab, parent, false);
        return new OrgTabHolder(view);
    }

    @Override
    public void onBindViewHolder(final OrgTabHolder holder, int position) {
        ClickEvent(holder, position);
        // Both branches set the text color and the background, so a recycled holder never keeps
        // another tab's look. After changeBg(2), position 2 gets white text on famous_org_bg, and
        // every other position gets the fixed hex text color on white.
        if (mPos == position) {
            holder.mTv_org_tab_title.setTextColor(Color.WHITE);
            holder.mTv_org_tab_title.setBackgroundResource(R.drawable.famous_org_bg);
        } else {
            holder.mTv_org_tab_title.setTextColor(Color.parseColor("#6283ff"));
            holder.mTv_org_tab_title.setBackgroundColor(Color.WHITE);
        }
        holder.mTv_org_tab_title.setText(mList.get(position).getCName());

    }

    /**
     * Handlers are attached at each bind only while a listener is set, and the index comes from
     * getAdapterPosition when the event fires.
     */
    protected void ClickEvent(final RecyclerView.ViewHolder holder, int position) {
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
                    //消费长按事件，避免同时触发点击事件
                    return true;
                }
            });
        }
    }
}
