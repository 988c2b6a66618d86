package com.talbefen.lessononline.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.core.mine.activity.ConversationActivity;
import com.talbefen.lessononline.core.mine.activity.ConversationListActivity;
import com.talbefen.lessononline.core.play.MediaPlayActivity;

/**
 * Chat (RongIM stand-in) from the message centre's chat list: a message reaches the user it is
 * sent to, and only that user; and from a lesson's chat button without a chat token.
 */
public class ChatTest extends MessageCase {

    private static final String NOT_CONNECTED = "未连接到聊天服务器，消息无法发送";
    private static final String WANG = "13800000001";
    private static final String HONG = "13900000002";
    private static final String ASK = "王老师好，想约周六的口语课";
    private static final String TIME = "上午十点可以吗？";
    private static final String REPLY = "周六上午十点见";
    private static final String TO_SERVICE = "课程视频打不开";

    @Test
    public void aMessageReachesOnlyTheUserItIsSentTo() throws Exception {
        HomeActivity home = start(MING);
        waitFor(() -> MyApplication.getUserInfo().rong_token != null);
        Activity service = serviceChat(home);
        waitFor(() -> !shows(service, NOT_CONNECTED));
        send(service, TO_SERVICE);
        waitFor(() -> shows(service, TO_SERVICE));

        Activity chat = chat(home, "王老师", "同学你好，口语课有问题随时问我");
        assertEquals(WANG, chat.getIntent().getData().getQueryParameter("targetId"));
        send(chat, ASK);
        send(chat, TIME);
        waitFor(() -> shows(chat, ASK) && shows(chat, TIME));
        assertTrue(shows(chat, "小明"));
        assertEquals("", input(chat.getWindow().getDecorView()).getText().toString());

        switchUserWithChat(home, WANG);
        Activity wang = chat(home, "小明", TIME);
        waitFor(() -> shows(wang, ASK) && shows(wang, TIME));
        send(wang, REPLY);
        waitFor(() -> shows(wang, REPLY));

        switchUserWithChat(home, MING);
        Activity again = chat(home, "王老师", REPLY);
        waitFor(() -> shows(again, ASK) && shows(again, REPLY));

        switchUserWithChat(home, HONG);
        Activity hong = serviceChat(home);
        waitFor(() -> !shows(hong, NOT_CONNECTED));
        send(hong, "你好");
        waitFor(() -> shows(hong, "你好"));
        for (String text : new String[]{TO_SERVICE, ASK, TIME, REPLY}) assertFalse(shows(hong, text));
    }

    /**
     * The app starts with the login a previous run saved: the splash asks for the chat token only when a session is
     * already in memory, which a new process never has, so RongIM is not connected. The chat opens but cannot send.
     */
    @Test
    public void chatWithoutAChatToken() throws Exception {
        String token = server.store().issueToken(server.store().userByPhone(MING));
        MyApplication.getInstance().getSharedPreferences(MyApplication.LESSON_ONLINE, Context.MODE_PRIVATE).edit()
                .putString("token", token).putString("userid", MING).commit();
        Activity chat = serviceChat(home()); // logged in (saved token), so the service chat opens
        assertTrue(MyApplication.getUserInfo().rong_token == null);

        assertTrue(shows(chat, NOT_CONNECTED));
        send(chat, "你好");
        assertEquals("你好", input(chat.getWindow().getDecorView()).getText().toString());
        assertEquals(1, count(chat, "你好")); // only in the box, not listed as sent
    }

    /** A lesson's chat button opens the service chat (客服). */
    private Activity serviceChat(HomeActivity home) throws Exception {
        click(home, "@id/ll_home_home");
        waitFor(() -> shows(home, "Excel办公技巧"));
        click(home, "Excel办公技巧");
        Activity play = next(home);
        assertTrue(play instanceof MediaPlayActivity);
        click(play, "@id/ll_message");
        Activity chat = next(play);
        assertTrue(chat instanceof ConversationActivity);
        assertEquals("客服", textOf(chat, R.id.title_name));
        return chat;
    }

    /** The message centre (a push opens it) → 聊天消息 → the row of the partner, once it shows this last message. */
    private Activity chat(HomeActivity home, String partner, String last) throws Exception {
        Activity types = tapPush(home, partner, last);
        reveal(types, "聊天消息");
        click(types, "聊天消息");
        Activity chats = next(types);
        assertTrue(chats instanceof ConversationListActivity);
        View row = findIn(chats.getWindow().getDecorView(), partner);
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        assertTrue(showsIn(row, last));
        clickItem(row, partner);
        Activity chat = next(chats);
        assertTrue(chat instanceof ConversationActivity);
        assertEquals(partner, textOf(chat, R.id.title_name));
        waitFor(() -> !shows(chat, NOT_CONNECTED) && shows(chat, last));
        return chat;
    }

    /** Logs out and logs in as another user, once the chat token came. */
    private void switchUserWithChat(HomeActivity home, String phone) throws Exception {
        switchUser(home, phone);
        waitFor(() -> MyApplication.getUserInfo().rong_token != null);
    }

    private static int count(Activity activity, String text) {
        return count(activity.getWindow().getDecorView(), text);
    }

    private static int count(android.view.View view, String text) {
        int n = view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText()) ? 1 : 0;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                n += count(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
        return n;
    }
}
