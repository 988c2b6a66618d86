package com.talbefen.lessononline.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter for one row layout. The caller fills each row through an ItemDataListener
 * (row and item) or an ItemDatasListener (row, item and position). The list is the caller's own,
 * so after changing it the caller calls notifyDataSetChanged.
 */
public class CommonAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;

    private ItemDataListener<T> mItemDataListener;
    private ItemDatasListener<T> mItemDatasListener;
    private OnItemClickListener mOnItemClickListener;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        this.mContext = context;
        this.mLayoutId = layoutId;
        this.mDatas = datas;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setItemDataListener(ItemDataListener<T> itemDataListener) {
        this.mItemDataListener = itemDataListener;
    }

    public void setItemDatasListener(ItemDatasListener<T> itemDatasListener) {
        this.mItemDatasListener = itemDatasListener;
    }

    /**
     * Set this before rows are bound: row click listeners are attached at bind time.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(mLayoutId, parent, false);
        return new CommonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        clickEvent(holder);
        T item = mDatas.get(position);
        if (mItemDataListener != null) {
            mItemDataListener.setItemData(holder, item);
        }
        if (mItemDatasListener != null) {
            mItemDatasListener.setItemDatas(holder, item, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * The position passed on is the holder's adapter position at click time.
     */
    private void clickEvent(final CommonViewHolder holder) {
        if (mOnItemClickListener == null) {
            return;
        }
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
                // The long click is consumed, so no click follows it.
                return true;
            }
        });
    }

    /**
     * Fills one row from its item.
     */
    public interface ItemDataListener<T> {
        void setItemData(CommonViewHolder holder, T t);
    }

    /**
     * Fills one row from its item and position.
     */
    public interface ItemDatasListener<T> {
        void setItemDatas(CommonViewHolder holder, T t, int position);
    }

    public interface OnItemClickListener {
        void setOnItemClickListener(View view, int position);

        void setOnItemLongClickListener(View view, int position);
    }
}
