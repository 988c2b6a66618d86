/*
 * Binds a list of strings to rows in a RecyclerView and highlights the one row whose position
 * equals mSelection. Taps and long presses go to an OnItemClickLitener. The adapter does not
 * change the selection itself, so a caller must call setSelection, for example from onItemClick,
 * to move the highlight.
 */
package com.talbefen.lessononline.core.demand.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.OnItemClickLitener;

import java.util.List;

/**
 * 单选列表：选中的一项以绿色显示
 */
public class SingleAdapter extends RecyclerView.Adapter<SingleAdapter.ViewHolder> {

    private List<String> mDatas;
    /**
     * -1 means no row is selected, since no position equals it.
     */
    private int mSelection = -1;
    private OnItemClickLitener mOnItemClickLitener;

    public SingleAdapter(List<String> datas) {
        this.mDatas = datas;
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    public void setSelection(int position) {
        this.mSelection = position;
        // Rebinds every row, so the row that was selected before loses its green highlight as
        // well.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.textView.setText(mDatas.get(position));
        boolean selected = position == mSelection;
        holder.textView.setSelected(selected);
        // Both the text color and the background are set on every bind. Without the else colors,
        // recycled rows would keep another row's highlight.
        holder.textView.setTextColor(Color.parseColor(selected ? "#ffffff" : "#666666"));
        holder.textView.setBackgroundColor(Color.parseColor(selected ? "#66cc66" : "#f2f2f2"));
        // 监听在点击时才读取，适配器设置之后再设监听也有效
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    // The position is read when the tap happens, not when the row was bound. It is
                    // RecyclerView.NO_POSITION, which is -1, if the row is no longer in the
                    // adapter.
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemLongClick(holder.itemView, holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so a normal click is not also fired.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return mDatas != null ? mDatas.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.item_single_textView);
        }
    }
}
