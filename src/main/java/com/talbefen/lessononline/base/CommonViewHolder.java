package com.talbefen.lessononline.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Row holder for the ListView CommonAdapter. It is kept as the row view's tag, so a recycled row
 * reuses it; child views are looked up by id once and cached.
 */
public class CommonViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private final CommonAdapter<?> mAdapter;
    private int mPosition;

    private CommonViewHolder(Context context, ViewGroup parent, int layoutId, CommonAdapter<?> adapter) {
        this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.mAdapter = adapter;
        mConvertView.setTag(this);
    }

    /**
     * The holder of convertView when there is one, else a new holder over a newly inflated row.
     */
    static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId,
                                int position, CommonAdapter<?> adapter) {
        CommonViewHolder holder;
        if (convertView == null) {
            holder = new CommonViewHolder(context, parent, layoutId, adapter);
        } else {
            holder = (CommonViewHolder) convertView.getTag();
        }
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * The child view with this id, cast to the type the caller assigns it to.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public void setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
    }

    /**
     * Clicks on this child go to the adapter's OnItemChildClickListener with the row's current
     * position. Returns this holder so calls can be chained.
     */
    public CommonViewHolder addOnClickLinstener(int viewId) {
        View view = getView(viewId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonAdapter.OnItemChildClickListener listener = mAdapter.getOnItemChildClickListener();
                if (listener != null) {
                    listener.onItemChildClick(mAdapter, v, mPosition);
                }
            }
        });
        return this;
    }
}
