/*
 * Shows a caller-supplied list of teacher entries as rows of a RecyclerView. Each row gets a
 * circular avatar, a name and an introduction. A delete icon appears on every row while delete
 * mode is on, and tapping it asks the server to unbind that teacher, removing the row only on
 * success. Row taps and long presses go to an optional listener with the row's current adapter
 * position.
 */
package com.talbefen.lessononline.core.mine.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.adapter.OnItemClickListener;
import com.talbefen.lessononline.entity.TeacherList;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;
import com.talbefen.lessononline.utils.ToastUtils;

import java.util.List;

public class TeacherAdapter extends RecyclerView.Adapter<TeacherListHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Holds the caller's list by reference, so the removal done after a successful unbind also
     * changes the caller's list.
     */
    private List<TeacherList.ResultBean> mList;

    private boolean isHide = false;

    /**
     * Read on every bind to show or hide the delete icon; delState() flips it and rebinds all rows
     * so the change shows at once.
     */
    private boolean delState = false;

    public TeacherAdapter(Context context, List<TeacherList.ResultBean> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    private OnItemClickListener mOnItemClickListener;


    /**
     * ClickEvent attaches row handlers only if this listener is non-null when a row is bound, so
     * rows bound before it is set get no handlers until they are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void hideFooter(boolean isHide) {
        this.isHide = isHide;
        notifyDataSetChanged();
    }

    public void delState(boolean isDel) {
        this.delState = isDel;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows instead of throwing.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public TeacherListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_relation_teacher_layout, parent, false);
        return new TeacherListHolder(view);
    }

    @Override
    public void onBindViewHolder(final TeacherListHolder holder, final int position) {
        ClickEvent(holder, position);
        final TeacherList.ResultBean resultBean = mList.get(position);
        // Visibility is set in both branches because holders are recycled: a holder last shown in
        // delete mode would keep its icon otherwise.
        if (delState) {
            holder.mIv_relation_teacher_del.setVisibility(View.VISIBLE);
        } else {
            holder.mIv_relation_teacher_del.setVisibility(View.GONE);
        }
        // The handler captures the bean rather than the position, so it still acts on the right
        // teacher if rows before it have been removed.
        holder.mIv_relation_teacher_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpRequests.getInstance().requestUnBindTeacher(resultBean.getTeacherid(), new RequestCallBack<String>() {
                    @Override
                    public void requestObj(String obj) {
                        // The raw response is parsed as JSON, and success is the string "200" in
                        // its code field; any other code shows the server's message as a toast.
                        JSONObject jsonObject = JSON.parseObject(obj);
                        String code = jsonObject.getString("code");
                        String message = jsonObject.getString("message");
                        if (code.equals("200")) {
                            ToastUtils.getInstance().showShortToast("取消关联成功");
                            // The bean captured when this row was bound is removed by object, not
                            // by index. The row is removed only after the server returns code "200",
                            // and the full refresh then rebinds the visible rows with their new indices.
                            mList.remove(resultBean);
                            notifyDataSetChanged();
                        } else {
                            ToastUtils.getInstance().showShortToast(message);
                        }
                    }

                    @Override
                    public void requestFail(String info) {
                        ToastUtils.getInstance().showShortToast(info);
                    }
                });
            }
        });


        // Glide decodes the image as a bitmap, center-cropped to the view; setResource is
        // overridden so the bitmap is wrapped in a circular RoundedBitmapDrawable instead of being
        // set directly.
        Glide.with(mContext).load(resultBean.getTeacherimg())
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(holder.mIv_relation_teacher_avatar) {
                    @Override
                    protected void setResource(Bitmap resource) {

                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        holder.mIv_relation_teacher_avatar.setImageDrawable(circularBitmapDrawable);
                    }
                });

        holder.mTv_relation_teacher_nickname.setText(resultBean.getTeachername());
        holder.mTv_relation_teacher_introduce.setText(resultBean.getTeacherintroduce());
    }


    /**
     * Listeners read holder.getAdapterPosition() at click time instead of the bound position, so
     * the reported index stays correct after rows above have been removed and the holder has not
     * yet been rebound.
     */
    protected void ClickEvent(final RecyclerView.ViewHolder holder, final int position) {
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
                    // Returning true consumes the long press, so an ordinary click is not also
                    // delivered when the finger lifts.
                    return true;
                }
            });
        }
    }

}
