/*
 * Lists the online room members, each with a name, a role label and a status label derived from
 * mic and hand-raise state. bindDatas replaces the whole list and redraws it. A tap on a row hands
 * its holder to the listener from setOnItemClickListener, and the caller maps the position back to
 * a User with getItem.
 */
package com.talbefen.lessononline.core.cctv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bokecc.sskt.CCInteractSession;
import com.bokecc.sskt.bean.User;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.cctv.recycle.OnClickListener;

import java.util.ArrayList;

/**
 * 在线成员列表：名字、角色、举手和连麦状态
 */
public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserHolder> {

    private Context mContext;
    private ArrayList<User> mDatas = new ArrayList<>();
    private OnClickListener mOnClickListener;

    public UserListAdapter(Context context) {
        mContext = context;
    }

    public void bindDatas(ArrayList<User> datas) {
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never see null; a
        // non-null list is kept by reference, not copied.
        mDatas = datas == null ? new ArrayList<User>() : datas;
        notifyDataSetChanged();
    }

    public User getItem(int position) {
        return mDatas.get(position);
    }

    public void setOnItemClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserHolder(LayoutInflater.from(mContext).inflate(R.layout.item_cc_user, parent, false));
    }

    @Override
    public void onBindViewHolder(final UserHolder holder, int position) {
        User user = mDatas.get(position);
        holder.mName.setText(user.getUserName());
        holder.mRole.setText(roleName(user.getUserRole()));
        holder.mStatus.setText(statusName(user));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on a row with no current adapter position are ignored.
                if (mOnClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mOnClickListener.onClick(holder);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Maps the session's role constants to display labels, and any other value gives an empty
     * label; it is public and static and needs no adapter instance.
     */
    public static String roleName(int role) {
        switch (role) {
            case CCInteractSession.PRESENTER:
                return "老师";
            case CCInteractSession.TALKER:
                return "学生";
            case CCInteractSession.AUDITOR:
                return "旁听";
            case CCInteractSession.ASSISTANT:
                return "助教";
            default:
                return "";
        }
    }

    /**
     * The checks run in priority order and the first match wins: being on the mic beats a raised
     * hand, which beats waiting in the mic queue. For example, a user who is queued and also has a
     * raised hand shows the hand-raised label. No match gives an empty status.
     */
    private static String statusName(User user) {
        if (user.getLianmaiStatus() == CCInteractSession.LIANMAI_STATUS_MAI_ING) {
            return "连麦中";
        }
        // The user's setting may be null, in which case the hand-raise check is skipped.
        if (user.getUserSetting() != null && user.getUserSetting().isHandUp()) {
            return "举手中";
        }
        if (user.getLianmaiStatus() == CCInteractSession.LIANMAI_STATUS_IN_MAI) {
            return "排麦中";
        }
        return "";
    }

    static class UserHolder extends RecyclerView.ViewHolder {
        TextView mName;
        TextView mRole;
        TextView mStatus;

        UserHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.id_user_item_name);
            mRole = (TextView) itemView.findViewById(R.id.id_user_item_role);
            mStatus = (TextView) itemView.findViewById(R.id.id_user_item_status);
        }
    }
}
