/*
 * Lists CustomizedCourse data items. Each row shows a title, a time, an avatar loaded with Glide,
 * a name, and an action button. The type given at construction decides the button: type 1 labels
 * it for live and shows a toast on click, and type 2 labels it for replay and opens
 * MediaPlayActivity. A canliveb value of "0" grays the button and removes its click action for
 * either type. Row clicks and long clicks go to the optional OnItemClickListener.
 */
package com.talbefen.lessononline.core.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.adapter.OnItemClickListener;
import com.talbefen.lessononline.core.play.MediaPlayActivity;
import com.talbefen.lessononline.entity.CustomizedCourse;
import com.talbefen.lessononline.utils.ToastUtils;

import java.util.List;

public class CustomizedCourseAdapter extends RecyclerView.Adapter<CustomizedHolder> {
    private OnItemClickListener mOnItemClickListener;
    private boolean isHide = false;
    private boolean delState = false;
    private List<CustomizedCourse.ResultBean.DataBean> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * This is fixed at construction. Only 1 and 2 have behavior; any other value means no label is
     * set here and a click on an enabled button does nothing.
     */
    private int mType = 0;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public CustomizedCourseAdapter(Context context, List<CustomizedCourse.ResultBean.DataBean> list, int type) {
        mContext = context;
        mList = list;
        mType = type;
        mInflater = LayoutInflater.from(context);
    }

    public void hideFooter(boolean isHide) {
        // Stores the flag and then rebinds every visible row.
        this.isHide = isHide;
        notifyDataSetChanged();
    }

    public void delState(boolean delState) {
        this.delState = delState;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public CustomizedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_dingzhi_list_layout, parent, false);
        return new CustomizedHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomizedHolder holder, int position) {
        // Listeners are set again on each bind, since recycled holders move between positions.
        ClickEvent(holder, position);
        // The item is final so the click listener below can capture it, which means the listener
        // acts on the item bound here, not on one looked up at click time.
        final CustomizedCourse.ResultBean.DataBean dataBean = mList.get(position);
        holder.mTv_customized_title.setText(dataBean.getCatename());

        holder.mTv_customized_date.setText(dataBean.getTime());
        // Glide ties the request to mContext's lifecycle and replaces any earlier load into the
        // recycled ImageView, so an older row's image is not shown here.
        Glide.with(mContext).load(dataBean.getImg()).into(holder.mIv_customized_avatar);
        holder.mTv_customized_nickname.setText(dataBean.getName());
        // Only the exact string "0" disables the button; any other value enables it with green
        // styling and a click action.
        if (dataBean.getCanliveb().equals("0")) {
            holder.mTv_customized_live.setTextColor(Color.parseColor("#cccccc"));
            holder.mTv_customized_live.setBackgroundResource(R.drawable.bg_border_gray_solid_white);
            // A recycled holder may still carry the listener of an enabled item
            holder.mTv_customized_live.setOnClickListener(null);
        } else {
            holder.mTv_customized_live.setTextColor(Color.parseColor("#66cc66"));
            holder.mTv_customized_live.setBackgroundResource(R.drawable.bg_border_green_solid_white);
            holder.mTv_customized_live.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mType == 1) {
                        ToastUtils.getInstance().showShortToast("直播暂时关闭");
                    } else if (mType == 2) {
                        Intent intent = new Intent(mContext, MediaPlayActivity.class);
                        // Both extras carry the same demandid value.
                        intent.putExtra("pid", dataBean.getDemandid());
                        intent.putExtra("fileid", dataBean.getDemandid());
                        mContext.startActivity(intent);
                    }

                }
            });
        }
        // The label is set separately from the enabled check, so a disabled row still shows its
        // type's label in gray.
        if (mType == 1) {
            holder.mTv_customized_live.setText("开始直播");
        } else if (mType == 2) {
            holder.mTv_customized_live.setText("观看回放");
        }

    }

    protected void ClickEvent(final RecyclerView.ViewHolder holder, int position) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time and is -1 if the row is being removed.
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
