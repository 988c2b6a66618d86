/*
 * Shows one card per OrgMore entry: an avatar, a name, follow count, praise and sale lines, and up
 * to two hot products, on a background that cycles through three drawables. Rows are inflated from
 * item_famous and filled in onBindViewHolder. ClickEvent connects each row to the optional
 * OnItemClickListener, which receives the row view and its current adapter position. changeBg
 * stores a position and forces every visible row to rebind.
 */
package com.talbefen.lessononline.core.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.adapter.OnItemClickListener;
import com.talbefen.lessononline.entity.OrgMore;

import java.util.List;

public class OrgMoreAdapter extends RecyclerView.Adapter<OrgMoreHolder> {
    private List<OrgMore.ResultBean.DataBean> mList;
    private int mPos;
    private LayoutInflater mInflater;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public OrgMoreAdapter(Context context, List<OrgMore.ResultBean.DataBean> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * notifyDataSetChanged rebinds all rows, not only the row at pos, and so also re-attaches
     * their click handlers.
     */
    public void changeBg(int pos) {
        mPos = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public OrgMoreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_famous, parent, false);
        return new OrgMoreHolder(view);
    }

    @Override
    public void onBindViewHolder(final OrgMoreHolder holder, int position) {
        ClickEvent(holder, position);
        // The background depends only on position modulo 3: position 4 gives 4 % 3 = 1 and so
        // famous_yellow_bg, and position 6 starts the cycle again with famous_org_bg.
        switch (position % 3) {
            case 0:
                holder.item_famous_layout.setBackgroundResource(R.drawable.famous_org_bg);
                break;
            case 1:
                holder.item_famous_layout.setBackgroundResource(R.drawable.famous_yellow_bg);
                break;
            case 2:
                holder.item_famous_layout.setBackgroundResource(R.drawable.famous_blue_bg);
                break;
        }

        OrgMore.ResultBean.DataBean dataBean = mList.get(position);
        Glide.with(mContext).load(dataBean.getImg()).into(holder.mIv_teacher_avatar);
        holder.mTv_teacher_name.setText(dataBean.getName());
        // Each label is a fixed prefix joined to the value by string concatenation, so a getter
        // that returns a null object makes the label end in the text null.
        holder.mTv_teacher_pop.setText("人气 " + dataBean.getFollowNum());
        holder.mTv_teacher_praise.setText("评分 " + dataBean.getPraise());
        holder.mTv_teacher_sale.setText("销量 " + dataBean.getSale());
        List<OrgMore.ResultBean.DataBean.HotProductBean> mProductBeanList = dataBean.getHotProduct();
        // At most two products are shown: one product fills only the left slot, and three or more
        // show just the first two. An empty slot gets a null Glide load and empty text, so a
        // recycled card does not keep an earlier entry's product.
        if (!mProductBeanList.isEmpty()) {
            Glide.with(mContext).load(mProductBeanList.get(0).getImgURL()).into(holder.leftImageView);
            holder.leftTextView.setText(mProductBeanList.get(0).getPName());
            if (mProductBeanList.size() > 1) {
                Glide.with(mContext).load(mProductBeanList.get(1).getImgURL()).into(holder.rightImageView);
                holder.rightTextView.setText(mProductBeanList.get(1).getPName());
            } else {
                Glide.with(mContext).load((String) null).into(holder.rightImageView);
                holder.rightTextView.setText("");
            }
        } else {
            Glide.with(mContext).load((String) null).into(holder.leftImageView);
            holder.leftTextView.setText("");
            Glide.with(mContext).load((String) null).into(holder.rightImageView);
            holder.rightTextView.setText("");
        }
        // Only the last card shows the footer; the else branch hides it again on recycled holders.
        if ((mList.size() - 1) == position) {
            holder.mTv_common_footer.setVisibility(View.VISIBLE);
        } else {
            holder.mTv_common_footer.setVisibility(View.GONE);
        }
    }

    /**
     * Handlers are attached only while a listener is set at bind time. Both read
     * getAdapterPosition when the event fires, so the reported index follows moves made after
     * binding.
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
