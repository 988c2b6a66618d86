/*
 * Shows the teachers listed for one order, passed in as the "orderId" extra. onCreate binds the
 * views, attaches an adapter over an empty list, then initData asks HttpRequests for the list; its
 * success callback appends the result to that same list and refreshes the adapter. Rows reuse the
 * demand-detail item layout with its contact text and button area hidden.
 */
package com.talbefen.lessononline.core.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.entity.TeacherEntity;
import com.talbefen.lessononline.https.BaseCallBackListener;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.response.TeacherListResponse;
import com.talbefen.lessononline.utils.Spanny;

import java.util.ArrayList;
import java.util.List;

/**
 * 被淘汰教师列表页面
 */
public class TeacherListActivity extends BaseActivity {

    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.activity_teacher_list_recyclerView)
    RecyclerView recyclerView;

    private List<TeacherEntity> data;
    private BaseQuickAdapter<TeacherEntity, BaseViewHolder> adapter;

    public static void startActivity(Context context, String orderId) {
        Intent intent = new Intent(context, TeacherListActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_list);
        ButterKnife.bind(this);
        titleName.setText("被淘汰的教师");
        // The adapter keeps this list reference, so filling it later and calling
        // notifyDataSetChanged is enough to show the rows.
        data = new ArrayList<>();
        adapter = new BaseQuickAdapter<TeacherEntity, BaseViewHolder>(R.layout.item_demand_detail, data) {
            @Override
            protected void convert(BaseViewHolder helper, TeacherEntity item) {
                helper.setVisible(R.id.item_demand_detail_contact_textView, false);
                helper.setVisible(R.id.item_demand_detail_button_layout, false);
                Glide.with(mContext).load(item.getTeacherimg()).into(((ImageView) helper.getView(R.id.item_demand_detail_avatar_imageView)));
                helper.setText(R.id.item_demand_detail_name_textView, item.getTeachername());
                // The organization badge shows only when the flag equals "1"; any other value
                // hides it.
                helper.setVisible(R.id.item_demand_detail_org_imageView, item.getIsOrganization().equals("1"));
                // The introduction is shown behind a fixed label through Spanny.
                helper.setText(R.id.item_demand_detail_intro_textView, new Spanny("教师简介：").append(item.getTeacherintroduce()));
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Requested only after the adapter is attached, so the success callback has a list and
        // adapter to update.
        initData();
    }

    private void initData() {
        HttpRequests.getInstance().requestTeacherList(getIntent().getStringExtra("orderId"), new BaseCallBackListener<TeacherListResponse>() {
            @Override
            public void onSuccess(TeacherListResponse response) {
                // Results are appended, not replacing existing rows.
                data.addAll(response.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String code, String message) {
                // On error only a toast appears and the list stays as it was.
                Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
