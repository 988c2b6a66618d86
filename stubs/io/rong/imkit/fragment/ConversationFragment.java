// Stand-in for RongCloud IM kit (not served on Maven Central): the conversation fragment a chat screen's layout hosts.
// It reads the conversation from its activity's intent data (rong://<pkg>/conversation/<type>?targetId=..), lists the
// conversation's messages RongIMClient fetches and sends the typed text; while not connected it says so and sends nothing.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the conversation type and targetId from the host activity's intent data; an unknown type
 * keeps PRIVATE. It builds its own screen: a notice, a list of text messages with sender names,
 * and a text box with a send button. onResume and each successful send refetch the whole history.
 * The notice shows while no user is connected, and a send that fails puts the text back in the
 * box.
 */
public class ConversationFragment extends Fragment {

    private Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
    private String targetId;
    private final List<Message> messages = new ArrayList<>();
    private ArrayAdapter<Message> adapter;
    private TextView notice;
    private EditText input;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri data = getActivity() != null ? getActivity().getIntent().getData() : null;
        if (data != null) {
            targetId = data.getQueryParameter("targetId");
            for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
                if (type.getName().equals(data.getLastPathSegment())) {
                    conversationType = type;
                }
            }
        }

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        notice = new TextView(getContext());
        notice.setText("未连接到聊天服务器，消息无法发送");
        notice.setPadding(16, 8, 16, 8);
        root.addView(notice, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView list = new ListView(getContext());
        adapter = new ArrayAdapter<Message>(getContext(), 0, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return row(getItem(position));
            }
        };
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        input = new EditText(getContext());
        input.setHint("请输入消息");
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getContext());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        bar.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** One message: the sender's name (from the kit's user infos, else the id) above the text. */
    private View row(Message message) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(16, 8, 16, 8);
        UserInfo sender = RongIM.getInstance().getUserInfo(message.getSenderUserId());
        TextView name = new TextView(getContext());
        name.setText(sender != null && sender.getName() != null ? sender.getName() : message.getSenderUserId());
        row.addView(name);
        TextView content = new TextView(getContext());
        content.setText(message.getContent());
        row.addView(content);
        return row;
    }

    private void send() {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        // Not connected: the text stays in the box and the notice shows.
        if (RongIMClient.getInstance().getCurrentUserId() == null) {
            refresh();
            return;
        }
        input.setText("");
        RongIMClient.getInstance().sendMessage(conversationType, targetId, text, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                refresh();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                input.setText(text);
            }
        });
    }

    private void refresh() {
        notice.setVisibility(RongIMClient.getInstance().getCurrentUserId() == null ? View.VISIBLE : View.GONE);
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> list) {
                // Fetched after a connect begun earlier ended, so the user is connected now.
                notice.setVisibility(View.GONE);
                messages.clear();
                messages.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }
}
