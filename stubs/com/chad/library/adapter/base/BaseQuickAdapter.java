// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served on Maven Central): a RecyclerView adapter over a list with one row layout, header views, an empty view and item/child click listeners.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_EMPTY = 0x555;
    /** Header n has view type TYPE_HEADER + n. */
    private static final int TYPE_HEADER = 0x1000;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private final List<View> headerViews = new ArrayList<>();
    private View emptyView;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mLayoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /** Fills one row from its item. */
    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    /** Shows another list: the adapter now holds that list itself. */
    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void addHeaderView(View header) {
        headerViews.add(header);
        notifyDataSetChanged();
    }

    /**
     * Counts each header as a row of its own; the library keeps all headers in one layout, so
     * there this returns only 0 or 1.
     */
    public int getHeaderLayoutCount() {
        return headerViews.size();
    }

    /** The view shown in place of the rows while the list is empty. */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    private boolean showsEmpty() {
        return emptyView != null && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        // Headers stay counted while the empty view shows; the library leaves them out then unless
        // setHeaderAndEmpty(true) was called.
        return headerViews.size() + (showsEmpty() ? 1 : mData.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return TYPE_HEADER + position;
        }
        return showsEmpty() ? TYPE_EMPTY : TYPE_ITEM;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
            mLayoutInflater = LayoutInflater.from(mContext);
        }
        if (viewType == TYPE_ITEM) {
            View view = mLayoutInflater.inflate(mLayoutResId, parent, false);
            // Always a plain BaseViewHolder cast to K, unlike the library, which creates the
            // holder subclass given as K.
            final K holder = (K) new BaseViewHolder(view);
            holder.adapter = this;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition() - headerViews.size();
                    if (onItemClickListener != null && position >= 0) {
                        onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                    }
                }
            });
            return holder;
        }
        // Headers and the empty view sit in a holder frame; the view itself is put in at bind time.
        FrameLayout frame = new FrameLayout(parent.getContext());
        int height = viewType == TYPE_EMPTY ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        K holder = (K) new BaseViewHolder(frame);
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_ITEM) {
            convert(holder, mData.get(position - headerViews.size()));
            return;
        }
        View content = viewType == TYPE_EMPTY ? emptyView : headerViews.get(viewType - TYPE_HEADER);
        FrameLayout frame = (FrameLayout) holder.itemView;
        if (content.getParent() != frame) {
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            frame.removeAllViews();
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            int width = lp != null ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT;
            int height = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            frame.addView(content, new FrameLayout.LayoutParams(width, height));
        }
    }

    void dispatchChildClick(BaseViewHolder holder, View view) {
        int position = holder.getLayoutPosition() - headerViews.size();
        if (onItemChildClickListener != null && position >= 0) {
            onItemChildClickListener.onItemChildClick(this, view, position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}
