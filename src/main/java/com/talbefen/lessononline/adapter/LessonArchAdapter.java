/*
 * Binds lesson outline entries to numbered rows that show a title, info text and a formatted
 * duration. An entry with an empty name shows its 1-based number and an empty-state label instead
 * of a title and duration. The duration field holds seconds, which are formatted as mm:ss, or
 * hh:mm:ss when at least an hour. The state setters store their flag and rebind all rows, and
 * clicks go to the registered listener with the current adapter position.
 */
package com.talbefen.lessononline.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.entity.LessonArch;
import com.talbefen.lessononline.entity.VideoLibrary;

import java.util.List;

public class LessonArchAdapter extends RecyclerView.Adapter<LessonArchHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private boolean isEdit = false;
    private boolean isHide = false;
    private boolean isUpOrDown = false;
    private boolean delState = false;

    private List<LessonArch.ResultBean.DataBean> mList;
    private OnItemClickListener mOnItemClickListener;
    private VideoLibrary.ResultBean.DataBean dataBean;

    public LessonArchAdapter(Context context, List<LessonArch.ResultBean.DataBean> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }


    public void UpOrDown(boolean isUpOrDown) {
        this.isUpOrDown = isUpOrDown;
        notifyDataSetChanged();
    }
    public void hideFooter(boolean isHide) {
        this.isHide = isHide;
        notifyDataSetChanged();
    }

    public void editState(boolean b) {
        this.isEdit = b;
        notifyDataSetChanged();
    }

    public void delState(boolean b) {
        this.delState = b;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public LessonArchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = mInflater.inflate(R.layout.item_arch_list_layout, parent, false);
        return new LessonArchHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final LessonArchHolder holder, final int position) {
        ClickEvent(holder, position);
        LessonArch.ResultBean.DataBean dataBean = mList.get(position);
        String pName = dataBean.getPName();
        if (TextUtils.isEmpty(pName)) {
            // position + 1 makes the first row read "1.". INVISIBLE hides the duration but keeps
            // its space in the layout, unlike GONE.
            holder.title.setText((position + 1) + ".");
            holder.mTv_empty.setVisibility(View.VISIBLE);
            holder.duration.setVisibility(View.INVISIBLE);

        } else {
            holder.title.setText(pName);
            holder.mTv_empty.setVisibility(View.INVISIBLE);
            holder.duration.setVisibility(View.VISIBLE);
        }
        holder.info.setText(dataBean.getPInfo());
        String videoLength = dataBean.getVideoLength();
        int time;
        // An empty or null length counts as 0, which shows "00:00". A non-numeric string makes
        // parseInt throw NumberFormatException out of onBindViewHolder.
        if (TextUtils.isEmpty(videoLength)) {
            time = 0;
        } else {
            time = Integer.parseInt(videoLength);
        }
        // For example, 3725 seconds gives hour 3725/3600 = 1, minute (3725 % 3600) / 60 = 125 / 60
        // = 2, and second 3725 % 60 = 5.
        int hour = time / 3600;
        int minute = (time % 3600) / 60;
        int second = time % 60;
        String hourString;
        String minuteString;
        String secondString;
        // Values below 10 get a leading zero, so 1, 2, 5 become "01", "02", "05". Hours of 100 or
        // more print all their digits.
        if (hour < 10) {
            hourString = "0" + hour;
        } else {
            hourString = "" + hour;
        }
        if (minute < 10) {
            minuteString = "0" + minute;
        } else {
            minuteString = "" + minute;
        }
        if (second < 10) {
            secondString = "0" + second;
        } else {
            secondString = "" + second;
        }
        // With no full hour, 125 seconds shows "02:05"; the 3725-second example shows "01:02:05".
        if (hour == 0) {
            holder.duration.setText(minuteString + ":" + secondString);
        } else {
            holder.duration.setText(hourString + ":" + minuteString + ":" + secondString);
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
