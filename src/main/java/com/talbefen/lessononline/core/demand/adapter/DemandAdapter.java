/*
 * Binds each DemandEntity into a demand-list row. Text fields get label prefixes through Spanny,
 * and flag strings decide badge visibility and the selected state of the add-price and bid
 * buttons. A nested three-column grid shows the demand's images; its adapter is built once per
 * RecyclerView and cached in the view's tag, so a recycled row only swaps data. Tappable children
 * are registered so the hosting screen receives their taps through the adapter's child-click
 * listener.
 */
package com.talbefen.lessononline.core.demand.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.entity.DemandEntity;
import com.talbefen.lessononline.utils.Spanny;

import java.util.List;

public class DemandAdapter extends BaseQuickAdapter<DemandEntity, BaseViewHolder> {

    public DemandAdapter(@Nullable List<DemandEntity> data) {
        super(R.layout.item_demand_tab_list_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DemandEntity item) {
        Glide.with(mContext).load(item.getImage()).into((ImageView) helper.getView(R.id.pic));
        helper.setText(R.id.name, item.getName());
        // The VIP badge is hidden only for the exact string "0"; any other value, including an
        // empty string, shows it. getIs_vip must not return null, since equals is called on it.
        helper.getView(R.id.is_vip).setVisibility(item.getIs_vip().equals("0") ? View.GONE : View.VISIBLE);
        helper.setText(R.id.classtime, new Spanny("上课时间：").append(item.getClasstime()));
        helper.setText(R.id.price, new Spanny("￥").append(item.getMoney()));
        helper.setText(R.id.classname, item.getCatename());
        helper.setText(R.id.content, new Spanny("简介：").append(item.getContent()));
        helper.setText(R.id.time, item.getTime());
        helper.setText(R.id.count, new Spanny(item.getNumber()).append("人已投"));

        // A bid_type of "1" means the price was already added, so the button is unselected and
        // shows the added text; any other value selects it and offers to add. The next line picks
        // the text by the same test.
        helper.getView(R.id.plus).setSelected(!item.getBid_type().equals("1"));
        helper.setText(R.id.plus, item.getBid_type().equals("1") ? "已加" : "加价");

        helper.getView(R.id.bid).setSelected(!item.getBid_status().equals("1"));
        helper.setText(R.id.bid, item.getBid_status().equals("1") ? "已投" : "投标");
        // For the user's own demand (isme "1"), both buttons are forced unselected, overriding the
        // choices above. This block must stay after them.
        if (item.getIsme().equals("1")) {
            helper.getView(R.id.plus).setSelected(false);
            helper.getView(R.id.bid).setSelected(false);
        }

        // The voice block shows only when a voice value is present; the duration label below is
        // bound either way.
        helper.setVisible(R.id.item_demand_list_voice_layout, TextUtils.isEmpty(item.getVoice()) ? false : true);
        helper.setText(R.id.include_demand_voice_time, new Spanny(item.getVoice_time()).append("″"));

        RecyclerView recyclerView = helper.getView(R.id.item_demand_list_recyclerView);
        showImages(recyclerView, item.getImg());

        helper.addOnClickListener(R.id.news);
        helper.addOnClickListener(R.id.phone);
        helper.addOnClickListener(R.id.count);
        helper.addOnClickListener(R.id.supplement);
        helper.addOnClickListener(R.id.plus);
        helper.addOnClickListener(R.id.bid);
        helper.addOnClickListener(R.id.include_demand_voice_imageView);
    }

    private void showImages(RecyclerView recyclerView, List<String> imgs) {
        BaseQuickAdapter<String, BaseViewHolder> adapter;
        // A null tag marks a grid that has never been bound; after the first bind the tag holds
        // that grid's adapter.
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
        // Both branches end in a full rebind of the grid.
        adapter.notifyDataSetChanged();
    }
}
