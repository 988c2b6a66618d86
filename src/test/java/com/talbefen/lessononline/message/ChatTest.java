package com.talbefen.lessononline.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;

import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.core.mine.activity.ConversationActivity;
import com.talbefen.lessononline.core.mine.activity.ConversationListActivity;
import com.talbefen.lessononline.core.play.MediaPlayActivity;

/** Job 49: chat (RongIM stand-in) from the message centre's chat list, and from a lesson's chat button without a chat token. */
public class ChatTest extends MessageCase {

    private static final String NOT_CONNECTED = "未连接到聊天服务器，消息无法发送";

    @Test
    public void sendsTwoMessagesToATeacher() throws Exception {
        HomeActivity home = start(MING);
        Activity types = tapPush(home, "王老师", "同学你好，口语课有问题随时问我");
        reveal(types, "聊天消息");
        click(types, "聊天消息");
        Activity chats = next(types);
        assertTrue(chats instanceof ConversationListActivity);
        clickItem(chats, "王老师");
        Activity chat = next(chats);
        assertTrue(chat instanceof ConversationActivity);
        assertEquals("王老师", textOf(chat, R.id.title_name));
        assertEquals("13800000001", chat.getIntent().getData().getQueryParameter("targetId"));
        assertFalse(shows(chat, NOT_CONNECTED));

        send(chat, "王老师好，想约周六的口语课");
        send(chat, "上午十点可以吗？");
        waitFor(() -> shows(chat, "王老师好，想约周六的口语课") && shows(chat, "上午十点可以吗？"));
        assertTrue(shows(chat, "小明"));
        assertEquals("", input(chat.getWindow().getDecorView()).getText().toString());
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
        HomeActivity home = home();
        click(home, "@id/ll_home_home");
        waitFor(() -> shows(home, "Excel办公技巧"));
        click(home, "Excel办公技巧");
        Activity play = next(home);
        assertTrue(play instanceof MediaPlayActivity);
        click(play, "@id/ll_message");
        Activity chat = next(play); // logged in (saved token), so the service chat opens
        assertTrue(chat instanceof ConversationActivity);
        assertEquals("客服", textOf(chat, R.id.title_name));
        assertTrue(MyApplication.getUserInfo().rong_token == null);

        assertTrue(shows(chat, NOT_CONNECTED));
        send(chat, "你好");
        assertEquals("你好", input(chat.getWindow().getDecorView()).getText().toString());
        assertEquals(1, count(chat, "你好")); // only in the box, not listed as sent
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
