/*
 * Loads the messages of the type passed in the "type" extra and routes a tapped row to a detail
 * screen. onCreate creates the row list, hands it to a quick adapter, then sends the request. The
 * success callback refills that list in place and notifies the adapter, and the click handler
 * reads the list by position, so the list and the extra are the state these paths share.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.order.activity.OrderDetailActivity;
import com.talbefen.lessononline.entity.MessageEntity;
import com.talbefen.lessononline.https.BaseCallBackListener;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.response.MessageResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the messages of one type, fetched by the "type" extra, and opens a tapped row: a system
 * notice in the message detail, an order or demand message in the order detail.
 */
public class MessageListActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.activity_message_type_recyclerView)
    RecyclerView recyclerView;
    private BaseQuickAdapter<MessageEntity, BaseViewHolder> adapter;

    public static void startActivity(Context context, String type) {
        Intent intent = new Intent(context, MessageListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private List<MessageEntity> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_type);
        ButterKnife.bind(this);
        titleName.setText("消息");
        // Order matters: the list exists before the adapter is built from it, and the adapter
        // exists before the request callback can touch it.
        data = new ArrayList<>();
        initRecyclerView();
        initData();

    }


    private void initRecyclerView() {
        adapter = new BaseQuickAdapter<MessageEntity, BaseViewHolder>(R.layout.item_message_list, data) {
            @Override
            protected void convert(BaseViewHolder helper, MessageEntity item) {
                helper.setText(R.id.item_message_list_title_textView, item.getTitle());
                helper.setText(R.id.item_message_list_time_textView, item.getTime());
                helper.setText(R.id.item_message_list_content_textView, item.getContent());
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    private void initData() {
        HttpRequests.getInstance().requestMessageList(getIntent().getStringExtra("type"), new BaseCallBackListener<MessageResponse>() {
            @Override
            public void onSuccess(MessageResponse response) {
                // Clearing and refilling keeps the list object the adapter was built with, so one
                // notify redraws all rows; an empty response empties the screen.
                data.clear();
                data.addAll(response.getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String code, String message) {
                // Uses the application context so the toast holds no reference to this activity.
                Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The check reads the extra, not the row, so on a "system" screen every row opens the
        // message detail; a missing extra is null and falls through to the order detail, which
        // gets the row's news id and an empty string.
        if ("system".equals(getIntent().getStringExtra("type"))) {
            MessageDetailActivity.startActivity(this, data.get(position).getNews_id());
        } else {
            OrderDetailActivity.startActivity(this, data.get(position).getNews_id(), "");
        }
    }
}
