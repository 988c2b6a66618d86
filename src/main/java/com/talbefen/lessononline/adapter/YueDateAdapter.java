/*
 * Binds a list of DayBean entries to day cells and highlights one of them. Rows 0 and 1 get fixed
 * labels, later rows show two characters of the bean's time string, and a dot marks beans whose
 * isToday is true. changeBgState records the chosen row and rebinds all rows so only that cell
 * keeps the highlight drawable. Until a row is chosen, row 0 is highlighted.
 */
package com.talbefen.lessononline.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.entity.DayBean;
import com.talbefen.lessononline.entity.VideoLibrary;

import java.util.List;

public class YueDateAdapter extends RecyclerView.Adapter<YueDateHolder> {

    private Context mContext;
    private List<DayBean> mList;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    private VideoLibrary.ResultBean.DataBean dataBean;
    /**
     * -1 means no row has been chosen yet, which leaves row 0 highlighted.
     */
    private int selectedPosition = -1;

    public YueDateAdapter(Context mContext, List<DayBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    public void changeBgState(int position) {
        selectedPosition = position;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public YueDateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_yue_date, parent, false);
        return new YueDateHolder(view);
    }

    @Override
    public void onBindViewHolder(YueDateHolder holder, int position) {
        ClickEvent(holder, position);
        DayBean dayBean = mList.get(position);
        holder.mTv_yue_week.setText(dayBean.getNum());
        if (position == 0) {
            holder.mTv_yue_day.setText("今天");
            holder.mTv_yue_day.setBackgroundResource(R.drawable.bg_yue_date);
        } else if (position == 1) {
            holder.mTv_yue_day.setText("明天");
        } else {
            // Takes the characters at index 8 and 9 of getTime(), and a time string shorter than
            // 10 characters throws StringIndexOutOfBoundsException. For example, a ten-character
            // value ending in 17 shows 17.
            holder.mTv_yue_day.setText(dayBean.getTime().substring(8, 10));
        }

        // Every branch sets a background because holders are recycled. For example, with
        // selectedPosition 3, row 3 gets bg_yue_date and rows 0, 1 and 2 turn white, which
        // overrides the drawable row 0 was given above.
        if (selectedPosition != -1) {
            if (selectedPosition == position) {
                holder.mTv_yue_day.setBackgroundResource(R.drawable.bg_yue_date);
            } else {
                holder.mTv_yue_day.setBackgroundColor(Color.parseColor("#ffffff"));

            }
        } else if (position != 0) {
            holder.mTv_yue_day.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        if(dayBean.isToday()){
            holder.mV_point.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE keeps the dot's space in the layout, unlike GONE.
            holder.mV_point.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Listeners are attached only when one is set, and the position is read at click time, so it
     * follows changes made after binding. Returning true from a long press consumes it, so no
     * plain click follows.
     */
    protected void ClickEvent(final RecyclerView.ViewHolder holder, final int position){
        if(mOnItemClickListener != null){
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
                    return true;
                }
            });
        }
    }
}
