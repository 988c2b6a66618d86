/*
 * Binds each DemandEntity to an item_demand_content row, filling in the class period, the
 * description, the posting time, an optional voice clip with its length and a three-column photo
 * grid. A heading appears on the first two rows only. Each photo grid keeps one nested adapter
 * stored in its RecyclerView's tag. Recycled rows then swap in new data rather than building a new
 * adapter.
 */
package com.talbefen.lessononline.core.order.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.entity.DemandEntity;
import com.talbefen.lessononline.utils.Spanny;

import java.util.ArrayList;
import java.util.List;

public class DemandContentAdapter extends BaseQuickAdapter<DemandEntity, BaseViewHolder> {
    public DemandContentAdapter(@Nullable List<DemandEntity> data) {
        super(R.layout.item_demand_content, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DemandEntity item) {
        // Spanny chains the appends into one text, so a start of 09:00 and an end of 10:00 show as
        // 上课时间：09:00-10:00.
        helper.setText(R.id.item_demand_date, new Spanny("上课时间：").append(item.getStarttime()).append("-").append(item.getEndtime()));
        helper.setText(R.id.item_demand_content, new Spanny("需求描述：").append(item.getContent()));
        helper.setText(R.id.item_demand_time, item.getTime());
        //语音
        helper.setVisible(R.id.item_demand_list_voice_layout, !TextUtils.isEmpty(item.getVoice()));
        // The voice layout hides when the voice URL is null or empty, but the duration text is
        // still written on every row, always ending in ″.
        helper.setText(R.id.include_demand_voice_time, new Spanny(item.getVoice_time()).append("″"));
        //照片
        RecyclerView recyclerView = helper.getView(R.id.item_demand_recyclerView);
        showImages(recyclerView, item.getImg());
        //需求类型
        if (helper.getLayoutPosition() == 0) {
            // The heading comes from layout position, not from the data: position 0 reads 需求类型,
            // position 1 reads 补充需求, and position 2 onward hides it. Every branch sets visibility
            // explicitly because a recycled view keeps whatever state the previous row left.
            helper.setVisible(R.id.item_demand_type, true);
            helper.setText(R.id.item_demand_type, "需求类型");
        } else if (helper.getLayoutPosition() == 1) {
            helper.setVisible(R.id.item_demand_type, true);
            helper.setText(R.id.item_demand_type, "补充需求");
        } else {
            helper.setVisible(R.id.item_demand_type, false);
        }
    }

    /**
     * Fills a row's photo grid with Glide-loaded images, creating the grid's adapter once per
     * RecyclerView and reusing it on later binds.
     */
    private void showImages(RecyclerView recyclerView, List<String> imgs) {
        BaseQuickAdapter<String, BaseViewHolder> adapter;
        // A null tag marks a RecyclerView that has never been set up; once the adapter is stored
        // in the tag, every later bind of this view takes the else branch.
        if (recyclerView.getTag() == null) {
            // The first list is copied, and a null list becomes an empty one, so the new adapter
            // never starts on null.
            adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_demand_img,
                    imgs == null ? new ArrayList<String>() : new ArrayList<String>(imgs)) {
                @Override
                protected void convert(BaseViewHolder helper, String item) {
                    Glide.with(mContext)
                            .load(item)
                            .into((ImageView) helper.getView(R.id.item_demand_imageView));
                }
            };
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            recyclerView.setAdapter(adapter);
            recyclerView.setTag(adapter);
        } else {
            adapter = (BaseQuickAdapter<String, BaseViewHolder>) recyclerView.getTag();
            // The adapter taken from the tag is handed this row's list; the list it held is left as
            // it was. notifyDataSetChanged below then redraws it.
            adapter.setNewData(imgs);
        }
        // Runs on both paths, so a freshly built grid is refreshed too.
        adapter.notifyDataSetChanged();

    }
}
