/*
 * Lists chat conversations fetched from the server and opens a private RongIM conversation when
 * one is tapped. onCreate wires an adapter over the shared data list before initData requests the
 * entries. The success callback refills that same list in place, so the adapter shows the new rows
 * once notifyDataSetChanged runs.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.base.CommonAdapter;
import com.talbefen.lessononline.base.CommonViewHolder;
import com.talbefen.lessononline.entity.ChatEntity;
import com.talbefen.lessononline.https.BaseCallBackListener;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.response.ChatListResponse;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表页面
 */

public class ConversationListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@BindView(R.id.title_name)
	TextView titleName;
	@BindView(R.id.activity_conversation_listView)
	ListView listView;

	private CommonAdapter<ChatEntity> adapter;
	/**
	 * Shared with the adapter by reference. It is cleared and refilled rather than replaced,
	 * because the adapter keeps reading this same list object.
	 */
	private List<ChatEntity> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conversation_list);
		ButterKnife.bind(this);
		titleName.setText("会话列表");

		data = new ArrayList<>();
		// Each row shows the entry's name, time and content from item_chat_list.
		adapter = new CommonAdapter<ChatEntity>(this, data, R.layout.item_chat_list) {

			@Override
			public void convert(CommonViewHolder holder, ChatEntity chatEntity) {
				holder.setText(R.id.item_chat_name, chatEntity.getName());
				holder.setText(R.id.item_chat_time, chatEntity.getTime());
				holder.setText(R.id.item_chat_content, chatEntity.getContent());
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		initData();
	}

	private void initData() {
		HttpRequests.getInstance().requestChatList("1", new BaseCallBackListener<ChatListResponse>() {
			@Override
			public void onSuccess(ChatListResponse response) {
				// Clearing before addAll makes each response replace the list instead of appending
				// to it.
				data.clear();
				data.addAll(response.getData());
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onError(String code, String msg) {

			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Row index i indexes the data list directly. The entry's phone is passed as the
		// conversation target id and its name as the title.
		io.rong.imkit.RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, data.get(i).getPhone(), data.get(i).getName());
	}
}
