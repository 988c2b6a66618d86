package com.talbefen.lessononline.core.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.talbefen.lessononline.entity.MessageTypeEntity;
import com.talbefen.lessononline.https.BaseCallBackListener;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.response.MessageTypeResponse;
import com.talbefen.lessononline.utils.DensityUtils;
import com.talbefen.lessononline.view.BadgeView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists message groups; "chat" opens the RongIM conversation list, any other type opens
 * MessageListActivity.
 */
public class MessageTypeActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.activity_message_type_recyclerView)
    RecyclerView recyclerView;
    private BaseQuickAdapter adapter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MessageTypeActivity.class);
        context.startActivity(intent);
    }

    private List<MessageTypeEntity> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_type);
        ButterKnife.bind(this);
        titleName.setText("消息");
        // Created before initRecyclerView because the adapter is built on this list.
        data = new ArrayList<>();
        initRecyclerView();
        iniData();
    }

    private void iniData() {
        HttpRequests.getInstance().requestMessageType(new BaseCallBackListener<MessageTypeResponse>() {
            @Override
            public void onSuccess(MessageTypeResponse response) {
                // Refilled in place because the adapter keeps a reference to data.
                data.clear();
                data.addAll(response.getGroup());
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void initRecyclerView() {
        adapter = new BaseQuickAdapter<MessageTypeEntity, BaseViewHolder>(R.layout.item_message_type, data) {
            @Override
            protected void convert(BaseViewHolder helper, MessageTypeEntity item) {
                Glide.with(mContext).load(item.getIcon()).into((ImageView) helper.getView(R.id.item_message_type_imageView));
                helper.setText(R.id.item_message_type_title_textView, item.getName());
                helper.setText(R.id.item_message_type_content_textView, item.getContent());
                helper.setText(R.id.item_message_type_time_textView, item.getTime());

                // A badge is made for the row layout on every bind; its visibility follows the
                // item's status.
                BadgeView badgeView=getBadgeView(helper.getView(R.id.item_message_type_layout));
                // Only the status "1" shows the badge; any other value hides it.
                if(item.getStatus().equals("1")){
                    badgeView.show();
                }else {
                    badgeView.hide();
                }

            }

            private BadgeView getBadgeView(View v){

                BadgeView mBadgeView=new BadgeView(mContext,v);

                // Sizes are given in dp and converted to pixels for this device.
                mBadgeView.setMaxHeight(DensityUtils.dip2px(mContext,10.0f));
                mBadgeView.setMaxWidth(DensityUtils.dip2px(mContext,10.0f));
                mBadgeView.setTextSize(16);
                mBadgeView.setBadgeMargin(DensityUtils.dip2px(mContext,50.0f),10);
                mBadgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
                mBadgeView.setBackgroundResource(R.mipmap.nav_msg_living);
                return mBadgeView;
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Status "0" hides this row's badge the next time it is bound.
        data.get(position).setStatus("0");
        if(data.get(position).getType().equals("chat")){
            // The map's keys are the conversation types the list shows, here only private chats.
            Map<String,Boolean> supportedConversation=new HashMap<>();
            supportedConversation.put(Conversation.ConversationType.PRIVATE.getName(),false);
            RongIM.getInstance().startConversationList(this,supportedConversation);
        }else {
            // The group's type becomes the "type" extra that MessageListActivity sends with its
            // request.
            MessageListActivity.startActivity(this, data.get(position).getType());
        }
    }
}
