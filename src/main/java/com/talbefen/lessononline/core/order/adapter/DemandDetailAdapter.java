/*
 * Binds each TeacherEntity to a row for a teacher who answered a demand, showing a Glide avatar,
 * the name, an organization badge, the intro and the asked price with fixed prefixes, and a choose
 * label. It then registers the contact, refuse and choose views for child-click handling, so the
 * owning screen can react to taps.
 */
package com.talbefen.lessononline.core.order.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.entity.TeacherEntity;
import com.talbefen.lessononline.utils.Spanny;

import java.util.List;

public class DemandDetailAdapter extends BaseQuickAdapter<TeacherEntity, BaseViewHolder> {
    /**
     * The layout is chosen by the caller, but every view id used in convert must exist in it.
     */
    public DemandDetailAdapter(int layoutResId, @Nullable List<TeacherEntity> data) {
        super(layoutResId, data);
    }

    /**
     * The flags are compared with equals on the field, so isOrganization and choice must be
     * non-null. Only the string "1" shows the badge and the 已选择 label; any other value hides the
     * badge and shows 选择. The click registrations repeat on every bind.
     */
    @Override
    protected void convert(BaseViewHolder helper, TeacherEntity item) {
        //头像
        Glide.with(mContext)
                .load(item.getTeacherimg())
                .into((ImageView) helper.getView(R.id.item_demand_detail_avatar_imageView));
        //教师名
        helper.setText(R.id.item_demand_detail_name_textView, item.getTeachername());
        //机构
        helper.setVisible(R.id.item_demand_detail_org_imageView, item.getIsOrganization().equals("1"));
        //教师简介
        helper.setText(R.id.item_demand_detail_intro_textView, new Spanny("教师简介：").append(item.getTeacherintroduce()));
        //希望金额
        helper.setText(R.id.item_demand_detail_price_textView, new Spanny("希望金额：￥").append(item.getMoney()));
        //选择
        helper.setText(R.id.item_demand_detail_choose_textView, item.getChoice().equals("1") ? "已选择" : "选择");
        //联系
        helper.addOnClickListener(R.id.item_demand_detail_contact_textView);
        //拒绝
        helper.addOnClickListener(R.id.item_demand_detail_refuse_textView);
        //选择
        helper.addOnClickListener(R.id.item_demand_detail_choose_textView);
    }
}
