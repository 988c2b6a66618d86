/*
 * Binds each DemandEntity into a supplement row showing its date, labelled description, an
 * optional voice block and a three-column image grid. The grid's inner adapter is built on the
 * first bind and cached in the RecyclerView's tag, so a recycled row only replaces its image list.
 * Only the voice play icon is registered as a tappable child for the host.
 */
package com.talbefen.lessononline.core.demand.adapter;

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

import java.util.List;

public class SupplementAdapter extends BaseQuickAdapter<DemandEntity, BaseViewHolder> {
    public SupplementAdapter(@Nullable List<DemandEntity> data){
        super(R.layout.item_supplement,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DemandEntity item) {
        helper.setText(R.id.item_supplement_date, item.getTime());
        helper.setText(R.id.item_supplement_content, new Spanny("需求描述：").append(item.getContent()));
        // Hides the voice block when the voice field is null or empty; the duration text is still
        // bound for every row.
        helper.setVisible(R.id.item_supplement_voice_layout, !TextUtils.isEmpty(item.getVoice()));

        helper.setText(R.id.include_demand_voice_time, new Spanny(item.getVoice_time()).append("″"));

        RecyclerView recyclerView = helper.getView(R.id.item_supplement_recyclerView);
        showImages(recyclerView, item.getImg());

        helper.addOnClickListener(R.id.include_demand_voice_imageView);
    }

    private void showImages(RecyclerView recyclerView, List<String> imgs) {
        BaseQuickAdapter<String, BaseViewHolder> adapter;
        // A null tag means this grid was never bound. After the first bind the tag holds its
        // adapter, so later binds call setNewData to swap only the image list.
        if (recyclerView.getTag() == null) {
            adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_demand_img, imgs) {
                @Override
                protected void convert(BaseViewHolder helper, String item) {
                    Glide.with(mContext).load(item).into((ImageView) helper.getView(R.id.item_demand_imageView));
                }
            };
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            recyclerView.setAdapter(adapter);
            recyclerView.setTag(adapter);
        } else {
            adapter = (BaseQuickAdapter<String, BaseViewHolder>) recyclerView.getTag();

            adapter.setNewData(imgs);
        }
        adapter.notifyDataSetChanged();
    }
}
