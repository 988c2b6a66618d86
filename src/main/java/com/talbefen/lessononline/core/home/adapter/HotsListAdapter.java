/*
 * Shows the home page's product areas, one row per area. Each row holds a header icon and
 * background chosen by the area's cId, a vertical list of products, a five-column grid of
 * sub-categories, and a footer that can appear on the last row. Binding a row builds fresh layout
 * managers and child adapters from that area's data, so the nested lists always show the area
 * currently bound. Tapping a product first checks for a login token, then maps the product's pType
 * to a play type and fetches course detail before opening the player. Tapping a sub-category opens
 * the lesson center for that category.
 */
package com.talbefen.lessononline.core.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.adapter.OnItemClickListener;
import com.talbefen.lessononline.core.home.activity.ChooseLessonCenterActivity;
import com.talbefen.lessononline.core.mine.activity.LoginActivity;
import com.talbefen.lessononline.core.play.MediaPlayActivity;
import com.talbefen.lessononline.entity.CourseDetail;
import com.talbefen.lessononline.entity.HotDetail;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;

import java.util.List;

/**
 * 首页下面ListView中recycleview
 *
 */

public class HotsListAdapter extends RecyclerView.Adapter<MyHotsListHolder>{
    private Context mContext;
    private LayoutInflater mInflater;
    private List<HotDetail.ResultBean.ProductAreaBean> mList;
    private OnItemClickListener mOnItemClickListener; //监听器对象

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * When true, the footer stays hidden on every row. When false, only the last row shows it.
     */
    private boolean isHide = false;

    public HotsListAdapter(Context context, List<HotDetail.ResultBean.ProductAreaBean> lists) {
        this.mContext=context;
        this.mList=lists;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so the footer visibility is worked out again
     * under the new flag.
     */
    public void hideFooter(boolean isHide) {
        this.isHide = isHide;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mList!=null?mList.size():0;
    }

    @Override
    public MyHotsListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_item_hots_list, parent, false);
        return new MyHotsListHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHotsListHolder holder, final int position) {
        // Outer row clicks go to the listener set through setOnItemClickListener. The nested lists
        // below get their own listeners.
        ClickEvent(holder,position);
        HotDetail.ResultBean.ProductAreaBean productAreaBean = mList.get(position);
        String cId=productAreaBean.getCId();
        // A cId outside these six values matches no case, so neither icon nor background is set in
        // this bind. The cIds 380 and 2000 share the same background color.
        switch (cId){
            case "2":
                holder.mIv_hot_fragment_others_item.setImageResource(R.mipmap.icon_hot_lan_teach);
                holder.mLl__hot_fragment_others_item.setBackgroundColor(Color.parseColor("#06d177"));
                break;
            case "1":
                holder.mIv_hot_fragment_others_item.setImageResource(R.mipmap.icon_hot_class);
                holder.mLl__hot_fragment_others_item.setBackgroundColor(Color.parseColor("#ff70c4"));
                break;
            case "380":
                holder.mIv_hot_fragment_others_item.setImageResource(R.mipmap.icon_hot_all_teach);
                holder.mLl__hot_fragment_others_item.setBackgroundColor(Color.parseColor("#4772ff"));
                break;
            case "100":
                holder.mIv_hot_fragment_others_item.setImageResource(R.mipmap.icon_k12);
                holder.mLl__hot_fragment_others_item.setBackgroundColor(Color.parseColor("#f99f3b"));
                break;
            case "68":
                holder.mIv_hot_fragment_others_item.setImageResource(R.mipmap.icon_hot_teach);
                holder.mLl__hot_fragment_others_item.setBackgroundColor(Color.parseColor("#9961ea"));
                break;
            case "2000":
                holder.mIv_hot_fragment_others_item.setImageResource(R.mipmap.icon_hot_high_teach);
                holder.mLl__hot_fragment_others_item.setBackgroundColor(Color.parseColor("#4772ff"));
                break;
        }

        final List<HotDetail.ResultBean.ProductAreaBean.ProductsBean> mListProducts =productAreaBean.getProducts();

        // A new layout manager is made on each bind because a LayoutManager can serve only one
        // RecyclerView, and this holder may now show a different area.
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        holder.mSdrv_hot_fragment_others_item.setLayoutManager(llm);
        holder.mSdrv_hot_fragment_others_item.setHasFixedSize(true);
        holder.mSdrv_hot_fragment_others_item.setItemAnimator(new DefaultItemAnimator());
        // With nested scrolling off, the product list moves with the outer list instead of
        // scrolling on its own.
        holder.mSdrv_hot_fragment_others_item.setNestedScrollingEnabled(false);
        // The area's cId is passed down so the item adapter can decide whether to show scores.
        final HotsListItemAdapter mHotsListItemAdapter =new HotsListItemAdapter(mContext,mListProducts,cId);
        mHotsListItemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View v, int position) {
                // An empty or null token sends the user to login instead of opening any course.
                if(TextUtils.isEmpty(MyApplication.getUserInfo().token)) {
                    Intent i=new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(i);
                }else {
                    HotDetail.ResultBean.ProductAreaBean.ProductsBean bean=mListProducts.get(position);

                    String pType=mListProducts.get(position).getPType();
                    String pid=mListProducts.get(position).getPid();
                    // pType maps to play type as follows: 2 gives 1, 3 or 4 give 2, and 1 or 6
                    // give 3. Any other value does nothing and shows no message. A null pType
                    // shows the course-type error toast.
                    if(pType==null){
                        Toast.makeText(mContext,"课程类型异常",Toast.LENGTH_SHORT).show();
                    }else{
                        if(pType.equals("2")){
                            initVideoId(pid,1);
                        }else if(pType.equals("3") || pType.equals("4")){
                            initVideoId(pid,2);
                        }else if(pType.equals("1") || pType.equals("6")){
                            initVideoId(pid,3);
                        }
                    }
                }
            }
            @Override
            public void setOnItemLongClickListener(View v, int position) {
            }
        });

        holder.mSdrv_hot_fragment_others_item.setAdapter(mHotsListItemAdapter);

        final List<HotDetail.ResultBean.ProductAreaBean.SonClassBean> mListSonClass =productAreaBean.getSonClass();

        // Sub-categories are laid out five per row, so eleven entries fill three rows of 5, 5 and
        // 1.
        GridLayoutManager glm = new GridLayoutManager(mContext, 5);
        holder.mSdrv_hot_fragment_others_item_son.setLayoutManager(glm);
        holder.mSdrv_hot_fragment_others_item_son.setHasFixedSize(true);
        holder.mSdrv_hot_fragment_others_item_son.setItemAnimator(new DefaultItemAnimator());
        holder.mSdrv_hot_fragment_others_item_son.setNestedScrollingEnabled(false);
        HotsListSonAdapter mHotsListSonAdapter =new HotsListSonAdapter(mContext,mListSonClass);
        mHotsListSonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View v, int position) {
                // The tapped sub-category's name and id are passed as the title and cid extras.
                Intent i=new Intent(mContext,ChooseLessonCenterActivity.class);
                i.putExtra("title",mListSonClass.get(position).getCName());
                i.putExtra("cid",mListSonClass.get(position).getCId());
                mContext.startActivity(i);
            }

            @Override
            public void setOnItemLongClickListener(View v, int position) {

            }
        });
        holder.mSdrv_hot_fragment_others_item_son.setAdapter(mHotsListSonAdapter);

        // Example with three areas and isHide false: position 2 shows the footer, and positions 0
        // and 1 hide it.
        if(!isHide){
            if ((mList.size() - 1) == position) {
                holder.mTv_common_footer.setVisibility(View.VISIBLE);
            } else {
                holder.mTv_common_footer.setVisibility(View.GONE);
            }
        }else {
            holder.mTv_common_footer.setVisibility(View.GONE);
        }
    }

    /**
     * Course detail is fetched first because the player needs the file id from the response. On
     * failure the error is shown and no screen opens.
     */
    private void initVideoId(final String pid,final int playType) {
        // The callback captures pid and playType so they reach the player alongside the fileid
        // taken from the response.
        HttpRequests.getInstance().requestCourseDetail(pid, new RequestCallBack<CourseDetail.ResultBean>() {
            @Override
            public void requestObj(CourseDetail.ResultBean obj) {
                Intent i=new Intent(mContext,MediaPlayActivity.class);
                // If a MediaPlayActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes
                // the activities above it so players do not pile up in the back stack.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle=new Bundle();
                bundle.putString("pid",pid);
                bundle.putString("fileid",obj.getFileid());
                bundle.putInt("playType",playType);
                i.putExtras(bundle);
                mContext.startActivity(i);
            }

            @Override
            public void requestFail(String error) {
                // The error text from the request is shown unchanged.
                Toast.makeText(mContext,error,Toast.LENGTH_SHORT).show();
            }
        });
    }

    //适配器中的长短按监听
    protected void ClickEvent(final RecyclerView.ViewHolder holder, int position) {
        // Handlers are attached only if a listener exists at bind time. A listener set later takes
        // effect on the next rebind.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not captured at bind time, so it
                    // stays correct after items move.
                    mOnItemClickListener.setOnItemClickListener(holder.itemView, holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.setOnItemLongClickListener(holder.itemView, holder.getAdapterPosition());
                    // true consumes the long press, so no click event follows it.
                    return true;
                }
            });
        }
    }
}
