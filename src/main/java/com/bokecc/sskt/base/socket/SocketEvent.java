package com.bokecc.sskt.base.socket;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bokecc.sskt.exception.ChatMsgIllegalException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class socket of a room: it connects through {@link SocketManager}, sends events with
 * {@link #emit(String, String)} and hands every event it receives, on the main thread, to the hook
 * of the same meaning. Subclasses override the hooks they handle.
 * <p>
 * Events received, and their hooks: chat_message, chat_image, start_live, stop_live, room_user_count,
 * announcement, room_setting, room_context, kick_out, speak_context (the lianmai queue),
 * start_rollcall, rollcall_list, answer_rollcall, page_change, animation_change, draw, user_setting,
 * teacher_down, room_timer, start_vote, stop_vote, vote_result, lock, device_fail, router.
 */
public abstract class SocketEvent {
    /**
     * Longest chat text that may be sent; picture messages ("[img_...]") are not limited.
     */
    private static final int MAX_CHAT_LENGTH = 300;

    private final Handler eventHandler = new Handler(Looper.getMainLooper());
    private SocketManager socketManager;

    /**
     * Connects to the class socket at url (see {@link SocketManager}); a previous connection is
     * released first.
     */
    protected void init(String url, int role) {
        release();
        // Hooks run only while this connection is the current one: events that were on their way
        // when it was released (e.g. by leaveRoom) are dropped.
        final SocketManager[] current = new SocketManager[1];
        socketManager = current[0] = new SocketManager(url, role, new SocketManager.Listener() {
            @Override
            public void onConnected() {
                post(current, new Runnable() {
                    @Override
                    public void run() {
                        onConnet();
                    }
                });
            }

            @Override
            public void onConnectionLost() {
                post(current, new Runnable() {
                    @Override
                    public void run() {
                        onReconnecting();
                    }
                });
            }

            @Override
            public void onReconnected() {
                post(current, new Runnable() {
                    @Override
                    public void run() {
                        onReconnect();
                    }
                });
            }

            @Override
            public void onEvent(final String event, final String data) {
                post(current, new Runnable() {
                    @Override
                    public void run() {
                        dispatch(event, data);
                    }
                });
            }
        });
        socketManager.connect();
    }

    /**
     * Closes the class socket; events still on their way are dropped.
     */
    protected void release() {
        if (socketManager != null) {
            socketManager.release();
            socketManager = null;
        }
    }

    protected void emit(String event) {
        emit(event, null);
    }

    protected void emit(String event, String data) {
        if (socketManager != null) {
            socketManager.emit(event, data);
        }
    }

    /**
     * Checks a chat message before it is sent: it must not be blank, and text may be at most
     * {@value #MAX_CHAT_LENGTH} characters.
     */
    protected void dealWithMsg(String msg) throws ChatMsgIllegalException {
        if (msg == null || TextUtils.isEmpty(msg.trim())) {
            throw new ChatMsgIllegalException("消息不能为空");
        }
        if (!msg.startsWith("[img_") && msg.length() > MAX_CHAT_LENGTH) {
            throw new ChatMsgIllegalException("消息长度不能超过" + MAX_CHAT_LENGTH);
        }
    }

    /**
     * Asks to change one setting of a user. obj names the setting in "changed" (and may carry the
     * target's "role"); the new value and the user id are added and the whole is sent as
     * switch_user_setting.
     */
    protected void updateUserSetting(JSONObject obj, boolean flag, String userid) throws JSONException {
        obj.put("value", flag);
        obj.put("userid", userid);
        emit("switch_user_setting", obj.toString());
    }

    private void post(final SocketManager[] owner, final Runnable task) {
        Runnable guarded = new Runnable() {
            @Override
            public void run() {
                if (socketManager == owner[0]) {
                    task.run();
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            guarded.run();
        } else {
            eventHandler.post(guarded);
        }
    }

    private void dispatch(String event, String data) {
        switch (event) {
            case "chat_message":
                chatmessagelistener(data);
                break;
            case "chat_image":
                chatimagelistener(data);
                break;
            case "start_live":
                startlivelistener(data);
                break;
            case "stop_live":
                stoplistener(data);
                break;
            case "room_user_count":
                roomusercountlistener(data);
                break;
            case "announcement":
                AnnouncementListener(data);
                break;
            case "room_setting":
                RoomSettingListener(data);
                break;
            case "room_context":
                RoomContextListener(data);
                break;
            case "kick_out":
                KickOutListener(data);
                break;
            case "speak_context":
                QueueMaiListener(data);
                break;
            case "start_rollcall":
                StartRollCallListener(data);
                break;
            case "rollcall_list":
                RollCallListListener(data);
                break;
            case "answer_rollcall":
                AnswerRollCallListener(data);
                break;
            case "page_change":
                PageChangeListener(data);
                break;
            case "animation_change":
                PPtAnimationListener(data);
                break;
            case "draw":
                drawlistenerlistener(data);
                break;
            case "user_setting":
                usersettinglistener(data);
                break;
            case "teacher_down":
                teatcherdownlistener();
                break;
            case "room_timer":
                roomtimerlistener(data);
                break;
            case "start_vote":
                startanswerlistener(data);
                break;
            case "stop_vote":
                stopanswerlister(data);
                break;
            case "vote_result":
                answerresultlistener(data);
                break;
            case "lock":
                locklistener(data);
                break;
            case "device_fail":
                devicefaillistener(data);
                break;
            case "router":
                routerlistener(data);
                break;
            default:
                break;
        }
    }

    /** The socket connected. */
    protected void onConnet() {
    }

    /** The connection was lost and is being re-established. */
    protected void onReconnecting() {
    }

    /** The connection is back. */
    protected void onReconnect() {
    }

    protected void chatmessagelistener(String s) {
    }

    protected void chatimagelistener(String s) {
    }

    protected void startlivelistener(String s) {
    }

    protected void stoplistener(String s) {
    }

    protected void roomusercountlistener(String s) {
    }

    protected void AnnouncementListener(String s) {
    }

    protected void RoomSettingListener(String s) {
    }

    protected void RoomContextListener(String s) {
    }

    protected void KickOutListener(String s) {
    }

    protected void QueueMaiListener(String s) {
    }

    protected void StartRollCallListener(String s) {
    }

    protected void RollCallListListener(String s) {
    }

    protected void AnswerRollCallListener(String s) {
    }

    protected void PageChangeListener(String s) {
    }

    protected void PPtAnimationListener(String s) {
    }

    protected void drawlistenerlistener(String s) {
    }

    protected void usersettinglistener(String s) {
    }

    protected void teatcherdownlistener() {
    }

    protected void roomtimerlistener(String s) {
    }

    protected void startanswerlistener(String s) {
    }

    protected void stopanswerlister(String s) {
    }

    protected void answerresultlistener(String s) {
    }

    protected void locklistener(String s) {
    }

    protected void devicefaillistener(String s) {
    }

    protected void routerlistener(String s) {
    }
}
