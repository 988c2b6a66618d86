// Stand-in for RongCloud IM (not served on Maven Central): an in-memory chat client: connects with a token (no server), keeps the sent messages per conversation and lists them.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, List<Message>> messages = new HashMap<>();
    private String currentUserId;
    private int nextMessageId = 1;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Starts the client as a new app process finds it: not connected, no messages kept. */
    public static void init(Context context) {
        synchronized (INSTANCE) {
            INSTANCE.currentUserId = null;
            INSTANCE.messages.clear();
            INSTANCE.nextMessageId = 1;
        }
    }

    /**
     * Connects the given token's user. An empty token fails with {@link ErrorCode#RC_CONN_TOKEN_INCORRECT};
     * otherwise the user id is the part of the token after its first '-' (tokens look like "rong-&lt;id&gt;"),
     * or the whole token when it has none. The callback runs on the main thread.
     */
    public void connect(final String token, final ConnectCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    synchronized (RongIMClient.this) {
                        currentUserId = null;
                    }
                    if (callback != null) {
                        callback.onError(ErrorCode.RC_CONN_TOKEN_INCORRECT);
                    }
                    return;
                }
                int dash = token.indexOf('-');
                String userId = dash >= 0 && dash < token.length() - 1 ? token.substring(dash + 1) : token;
                synchronized (RongIMClient.this) {
                    currentUserId = userId;
                }
                if (callback != null) {
                    callback.onSuccess(userId);
                }
            }
        });
    }

    public synchronized void disconnect() {
        currentUserId = null;
    }

    /** The connected user's id, or null when not connected. */
    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + ":" + targetId;
    }

    /** Keeps a text message from the connected user; returns null when not connected. */
    public synchronized Message sendMessage(Conversation.ConversationType type, String targetId, String content) {
        if (currentUserId == null || type == null || TextUtils.isEmpty(targetId)) {
            return null;
        }
        Message message = new Message(nextMessageId++, type, targetId, currentUserId, content, System.currentTimeMillis());
        List<Message> list = messages.get(key(type, targetId));
        if (list == null) {
            list = new ArrayList<>();
            messages.put(key(type, targetId), list);
        }
        list.add(message);
        return message;
    }

    /** The messages kept for a conversation, oldest first. */
    public synchronized List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = messages.get(key(type, targetId));
        return list == null ? new ArrayList<Message>() : new ArrayList<>(list);
    }

    public enum ErrorCode {
        UNKNOWN(-1, "unknown error"),
        RC_CONN_TOKEN_INCORRECT(31004, "token is empty or incorrect");

        private final int code;
        private final String message;

        ErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }
}
