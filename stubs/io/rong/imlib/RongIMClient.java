// Stand-in for RongCloud IM (not served on Maven Central): a chat client whose messages live on the lessons API
// replacement (its Rongyun/connect, send and history actions; the system property lessononline.server points at it,
// as it does the app's requests). A private conversation is kept there for its pair of users, so the other user gets
// it on any device signed in as them.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RongIMClient {

    private static final String SERVER = "https://api.courses.example";
    private static final RongIMClient INSTANCE = new RongIMClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Runs the requests one after another, so a request made after connect() finds its outcome. */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private String token;
    private String currentUserId;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Starts the client as a new app process finds it: not connected. */
    public static void init(Context context) {
        INSTANCE.disconnect();
    }

    /**
     * Connects the given token's user: the server answers the user's chat id (the phone the app addresses users by).
     * An empty token, or one the server refuses, fails with {@link ErrorCode#RC_CONN_TOKEN_INCORRECT}; an unreachable
     * server with {@link ErrorCode#UNKNOWN}. The callback runs on the main thread.
     */
    public void connect(final String token, final ConnectCallback callback) {
        disconnect();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject reply = TextUtils.isEmpty(token) ? new JSONObject() : call("connect", token);
                final String userId = reply != null && reply.getIntValue("code") == 200
                        ? reply.getJSONObject("result").getString("userId") : null;
                synchronized (RongIMClient.this) {
                    RongIMClient.this.token = userId == null ? null : token;
                    currentUserId = userId;
                }
                final ErrorCode error = reply == null ? ErrorCode.UNKNOWN : ErrorCode.RC_CONN_TOKEN_INCORRECT;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null && userId != null) {
                            callback.onSuccess(userId);
                        } else if (callback != null) {
                            callback.onError(error);
                        }
                    }
                });
            }
        });
    }

    public synchronized void disconnect() {
        token = null;
        currentUserId = null;
    }

    /** The connected user's id, or null when not connected. */
    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    /** Sends a text message of the connected user; fails with UNKNOWN when not connected or not delivered. */
    public void sendMessage(final Conversation.ConversationType type, final String targetId, final String content,
                            final ResultCallback<Message> callback) {
        request(callback, new Answer<Message>() {
            @Override
            public Message from(Object result) {
                return message(type, targetId, (JSONObject) result);
            }
        }, "send", "targetId", targetId, "content", content);
    }

    /** The messages of a private conversation between the connected user and the target, oldest first. */
    public void getHistoryMessages(final Conversation.ConversationType type, final String targetId,
                                   final ResultCallback<List<Message>> callback) {
        request(callback, new Answer<List<Message>>() {
            @Override
            public List<Message> from(Object result) {
                List<Message> list = new ArrayList<>();
                for (Object o : (JSONArray) result) {
                    list.add(message(type, targetId, (JSONObject) o));
                }
                return list;
            }
        }, "history", "targetId", targetId);
    }

    private interface Answer<T> {
        T from(Object result);
    }

    /** Sends an action with the connected user's token on the worker; answers the callback on the main thread. */
    private <T> void request(final ResultCallback<T> callback, final Answer<T> answer, final String action,
                             final String... fields) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                String token;
                synchronized (RongIMClient.this) {
                    token = RongIMClient.this.token;
                }
                JSONObject reply = token == null ? null : call(action, token, fields);
                final T value = reply != null && reply.getIntValue("code") == 200 ? answer.from(reply.get("result")) : null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (value != null) {
                            callback.onSuccess(value);
                        } else {
                            callback.onError(ErrorCode.UNKNOWN);
                        }
                    }
                });
            }
        });
    }

    private static Message message(Conversation.ConversationType type, String targetId, JSONObject line) {
        long sent;
        try {
            sent = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(line.getString("time")).getTime();
        } catch (java.text.ParseException e) {
            sent = 0;
        }
        return new Message(line.getIntValue("id"), type, targetId, line.getString("from"), line.getString("content"), sent);
    }

    /** POSTs the chat token and the fields (name, value, ...) to the chat action; the reply, or null when the server is not reached. */
    private static JSONObject call(String action, String token, String... fields) {
        String server = System.getProperty("lessononline.server");
        try {
            StringBuilder form = new StringBuilder("token=").append(URLEncoder.encode(token, "UTF-8"));
            for (int i = 0; i + 1 < fields.length; i += 2) {
                form.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL((TextUtils.isEmpty(server) ? SERVER : server)
                    + "/index.php/Api/Rongyun/" + action).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            return JSON.parseObject(body.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        }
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

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }
}
