/*
 * Fills item_order rows from OrderEntity in two modes chosen by pid. An empty pid marks a demand
 * (bid) order, which shows category, description and applicant count. A non-empty pid marks a
 * product order, which shows its image and name. The status label is first set from the payment
 * status, and for demand orders a matching bid status overwrites it. Visibility is set on each
 * bind, so recycled rows do not carry over the previous order's action bars.
 */
package com.talbefen.lessononline.core.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.CommonAdapter;
import com.talbefen.lessononline.base.CommonViewHolder;
import com.talbefen.lessononline.entity.OrderEntity;
import com.talbefen.lessononline.utils.Spanny;

import java.util.List;

public class OrderAdapter extends CommonAdapter<OrderEntity> {

    public OrderAdapter(Context context, List<OrderEntity> data) {
        super(context, data, R.layout.item_order);
    }

    @Override
    public void convert(CommonViewHolder holder, OrderEntity item) {
        // The label stays empty only when status is none of 0, 1 or 2 and no bid status replaces
        // it.
        String state = "";
        // A switch on a String calls hashCode first, so a null status throws NullPointerException.
        switch (item.getStatus()) {
            case "0":
                state = "待支付";
                // Status 0 shows the payment actions. The complain view is not set in this case,
                // so it keeps whatever the recycled view or the pid branch below gives it.
                holder.getView(R.id.item_order_payment_layout).setVisibility(View.VISIBLE);
                holder.getView(R.id.item_order_complete_layout).setVisibility(View.GONE);
                break;
            // Status 1 (paid) and status 2 (cancelled) both show the complete bar and differ only
            // in whether complain is visible.
            case "1":
                state = "已支付";
                holder.getView(R.id.item_order_payment_layout).setVisibility(View.GONE);
                holder.getView(R.id.item_order_complete_layout).setVisibility(View.VISIBLE);
                holder.getView(R.id.item_order_complain_textView).setVisibility(View.VISIBLE);
                break;
            case "2":
                state = "已取消";
                holder.getView(R.id.item_order_payment_layout).setVisibility(View.GONE);
                holder.getView(R.id.item_order_complete_layout).setVisibility(View.VISIBLE);
                holder.getView(R.id.item_order_complain_textView).setVisibility(View.GONE);
                break;
        }
        // For a demand order, a bid status of 0, 1 or 2 replaces the payment label. For example,
        // status 1 with bidpay_status 2 shows 投标失败. Complain is hidden for every demand order
        // whatever the payment status.
        if (TextUtils.isEmpty(item.getPid())) {
            switch (item.getBidpay_status()) {
                case "0":
                    state = "待投标";
                    break;
                case "1":
                    state = "投标成功";
                    break;
                case "2":
                    state = "投标失败";
                    break;
            }
            holder.setText(R.id.item_order_apply_count_textView, new Spanny("已有").append(item.getBidnumber()).append("人报名"));
            holder.getView(R.id.item_order_imageView).setVisibility(View.GONE);
            holder.getView(R.id.item_order_apply_count_textView).setVisibility(View.VISIBLE);
            holder.getView(R.id.item_order_complain_textView).setVisibility(View.GONE);
        } else {
            // For a product order, complain visibility is the one chosen in the status switch
            // above.
            holder.getView(R.id.item_order_imageView).setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(item.getImg())
                    .into((ImageView) holder.getView(R.id.item_order_imageView));
            holder.getView(R.id.item_order_apply_count_textView).setVisibility(View.GONE);
        }
        // Report status "1" reads 已投诉 and clears the selected state. Any other value reads 投诉 and
        // selects the view, so selection marks an order that has not been reported yet.
        holder.setText(R.id.item_order_complain_textView, item.getReport_status().equals("1") ? "已投诉" : "投诉");
        holder.getView(R.id.item_order_complain_textView).setSelected(!item.getReport_status().equals("1"));
        holder.setText(R.id.item_order_date_textView, item.getTime());
        holder.setText(R.id.item_order_state_textView, state);
        // The same pid test picks the title and the intro: a demand order shows catename and
        // describe, while a product order shows its name and an empty intro.
        holder.setText(R.id.item_order_name_textView, TextUtils.isEmpty(item.getPid()) ? item.getCatename() : item.getName());
        holder.setText(R.id.item_order_intro_textView, TextUtils.isEmpty(item.getPid()) ? item.getDescribe() : "");
        holder.setText(R.id.item_order_number_textView, new Spanny("订单号：").append(item.getOrderNum()));
        holder.setText(R.id.item_order_price_textView, new Spanny("总金额：￥").append(item.getMoney()));
        // A group order (group_status "1") shows how many members are still missing, so num 2
        // gives 还差2人. Other rows clear the text so that a recycled view shows nothing.
        if (item.getGroup_status().equals("1")) {
            holder.setText(R.id.item_order_group_count_textView, new Spanny("还差").append(item.getNum()).append("人"));
        } else {
            holder.setText(R.id.item_order_group_count_textView, "");
        }
        // All four action views are registered on every bind, whatever the status, even when they
        // are hidden.
        holder
                .addOnClickLinstener(R.id.item_order_cancel_textView)
                .addOnClickLinstener(R.id.item_order_pay_textView)
                .addOnClickLinstener(R.id.item_order_complain_textView)
                .addOnClickLinstener(R.id.item_order_delete_textView);

    }

}
