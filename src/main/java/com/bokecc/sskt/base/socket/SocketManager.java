/*
 * Runs one MQTT connection for a class socket. The constructor derives the broker URI, room id and
 * session id from the chat URL. connect creates the Paho client and retries every 5 s until a
 * first connect succeeds; after that, Paho's automatic reconnect takes over. Each completed
 * connect resubscribes to the room and session topics, drains the queue of outgoing messages and
 * reports to the Listener, and arriving envelopes are unwrapped into an event name and data text.
 * The client, the pending queue and the retry timer are shared by Paho threads, the timer and
 * callers, and are guarded by this object's lock.
 */
package com.bokecc.sskt.base.socket;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Transport of the class socket, carried over MQTT (Eclipse Paho).
 * <p>
 * The chat URL has the form {@code <scheme>://<host>[:<port>]/.../<roomId>?sessionid=<sid>&platform=2&terminal=1};
 * http and tcp map to {@code tcp://} (default port 1883), https and ssl to {@code ssl://} (8883), ws/wss stay as they are.
 * The client id is {@code sskt-<sessionid>} and the MQTT user name is the session id.
 * <ul>
 * <li>Events for the whole room arrive on {@code sskt/room/<roomId>}, events for this session only on
 * {@code sskt/session/<sessionid>}.</li>
 * <li>Events this client sends go to {@code sskt/up/<roomId>}.</li>
 * <li>Every message is one JSON envelope {@code {"event": name, "data": payload, "sessionid": sid, "role": role}};
 * data is a string (usually JSON text) or a JSON value, and may be absent.</li>
 * </ul>
 * Events emitted before the connection is up are queued and sent once it is.
 */
public class SocketManager {
    private static final String TAG = "SocketManager";
    public static final String TOPIC_ROOM = "sskt/room/";
    public static final String TOPIC_SESSION = "sskt/session/";
    public static final String TOPIC_UP = "sskt/up/";
    /**
     * A failed connect is tried again after this delay, with no limit on attempts, until one
     * succeeds or release is called.
     */
    private static final long RETRY_MS = 5000L;

    /**
     * Told when the class socket connection is lost.
     */
    public interface OnDisconnectListener {
        void onDisconnect();
    }

    /**
     * Its methods run on Paho's threads, not the caller's; SocketEvent reposts them to the main
     * thread and drops them once the manager is replaced.
     */
    interface Listener {
        void onConnected();

        void onConnectionLost();

        void onReconnected();

        void onEvent(String event, String data);
    }

    private final Listener listener;
    private final String brokerUri;
    private final String roomId;
    private final String sessionId;
    private final int role;
    /**
     * Outgoing messages waiting for a connection or a free in-flight slot, in emit order; guarded
     * by this object's lock.
     */
    private final List<MqttMessage> pending = new ArrayList<>();
    private MqttAsyncClient client;
    private Timer retryTimer;
    /**
     * Volatile because connectionLost reads it without taking the lock.
     */
    private volatile boolean released = false;

    SocketManager(String chatUrl, int role, Listener listener) {
        this.listener = listener;
        this.role = role;
        URI uri = URI.create(chatUrl);
        String scheme = uri.getScheme() == null ? "tcp" : uri.getScheme().toLowerCase();
        int port = uri.getPort();
        if (scheme.equals("http") || scheme.equals("tcp")) {
            scheme = "tcp";
            if (port < 0) {
                port = 1883;
            }
        } else if (scheme.equals("https") || scheme.equals("ssl")) {
            scheme = "ssl";
            if (port < 0) {
                port = 8883;
            }
        }
        // A port of -1 (none given, and no default for this scheme) is left out of the URI.
        this.brokerUri = scheme + "://" + uri.getHost() + (port < 0 ? "" : ":" + port);
        String path = uri.getPath() == null ? "" : uri.getPath();
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        // The room id is the last path segment once trailing slashes are removed; an empty path
        // gives "".
        this.roomId = path.substring(path.lastIndexOf('/') + 1);
        String sid = "";
        String query = uri.getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                // A later sessionid pair overrides an earlier one; without any, the session id
                // stays "".
                if (eq > 0 && pair.substring(0, eq).equals("sessionid")) {
                    sid = pair.substring(eq + 1);
                }
            }
        }
        this.sessionId = sid;
    }

    String getRoomId() {
        return roomId;
    }

    String getSessionId() {
        return sessionId;
    }

    /**
     * Synchronized so a timer retry and a caller cannot create two clients for one manager.
     */
    synchronized void connect() {
        if (released) {
            return;
        }
        try {
            if (client == null) {
                // The hex time suffix keeps two managers for the same session from sharing a
                // client id, since a broker drops the older connection when a second one uses the
                // same id.
                client = new MqttAsyncClient(brokerUri, "sskt-" + sessionId + "-" + Long.toHexString(System.nanoTime()), new MemoryPersistence());
                client.setCallback(new MqttCallbackExtended() {
                    @Override
                    public void connectComplete(boolean reconnect, String serverURI) {
                        onConnectComplete(reconnect);
                    }

                    @Override
                    public void connectionLost(Throwable cause) {
                        Log.i(TAG, "connection lost: " + cause);
                        if (!released) {
                            // Paho's automatic reconnect then runs, and its success arrives as
                            // connectComplete with reconnect true.
                            listener.onConnectionLost();
                        }
                    }

                    @Override
                    public void messageArrived(String topic, MqttMessage message) {
                        onMessage(new String(message.getPayload(), StandardCharsets.UTF_8));
                    }

                    @Override
                    public void deliveryComplete(IMqttDeliveryToken token) {
                        // Each completed delivery sends at most one queued message, so the queue
                        // drains at the pace the broker acknowledges.
                        flushPending();
                    }
                });
            }
            MqttConnectOptions options = new MqttConnectOptions();
            // With a clean session the broker keeps no subscriptions, which is why
            // onConnectComplete subscribes again after every connect.
            options.setCleanSession(true);
            options.setAutomaticReconnect(true);
            options.setKeepAliveInterval(30);
            options.setConnectionTimeout(10);
            options.setUserName(sessionId);
            client.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.i(TAG, "connect failed: " + exception);
                    // Paho's automatic reconnect only covers connections that once succeeded, so a
                    // failed first connect needs this timer.
                    scheduleRetry();
                }
            });
        } catch (MqttException e) {
            Log.i(TAG, "connect failed: " + e);
            scheduleRetry();
        }
    }

    private synchronized void scheduleRetry() {
        if (released) {
            return;
        }
        if (retryTimer == null) {
            // One daemon timer per manager, reused for every retry and cancelled by release.
            retryTimer = new Timer("sskt-socket-retry", true);
        }
        retryTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                connect();
            }
        }, RETRY_MS);
    }

    private void onConnectComplete(boolean reconnect) {
        List<MqttMessage> queued;
        synchronized (this) {
            if (released || client == null) {
                return;
            }
            try {
                // QoS 1 on both topics, so the broker redelivers events that were not
                // acknowledged.
                client.subscribe(new String[]{TOPIC_ROOM + roomId, TOPIC_SESSION + sessionId}, new int[]{1, 1});
            } catch (MqttException e) {
                Log.i(TAG, "subscribe failed: " + e);
            }
            // The queue is copied and cleared under the lock, then sent outside it, because
            // publish may call back into methods that take this lock.
            queued = new ArrayList<>(pending);
            pending.clear();
        }
        for (MqttMessage message : queued) {
            send(message);
        }
        // Paho passes reconnect true only for its own automatic reconnects; a connect started by
        // the retry timer reports onConnected again.
        if (reconnect) {
            listener.onReconnected();
        } else {
            listener.onConnected();
        }
    }

    private void onMessage(String payload) {
        try {
            JSONObject envelope = new JSONObject(payload);
            String event = envelope.getString("event");
            Object data = envelope.opt("data");
            String text;
            // Worked example: {"event":"lock","data":{"a":1}} gives onEvent("lock", "{\"a\":1}");
            // absent or null data gives "", and a number or string gives its text.
            if (data == null || data == JSONObject.NULL) {
                text = "";
            } else if (data instanceof JSONObject || data instanceof JSONArray) {
                text = data.toString();
            } else {
                text = String.valueOf(data);
            }
            listener.onEvent(event, text);
        } catch (JSONException e) {
            // A payload that is not JSON or lacks "event" is logged and dropped without reaching
            // the listener.
            Log.i(TAG, "bad message: " + payload);
        }
    }

    void emit(String event, String data) {
        JSONObject envelope = new JSONObject();
        try {
            envelope.put("event", event);
            if (data != null) {
                // data is stored as a JSON string, so JSON text is sent quoted and escaped inside
                // the envelope, not as a nested object.
                envelope.put("data", data);
            }
            envelope.put("sessionid", sessionId);
            envelope.put("role", role);
        } catch (JSONException e) {
            return;
        }
        MqttMessage message = new MqttMessage(envelope.toString().getBytes(StandardCharsets.UTF_8));
        message.setQos(1);
        synchronized (this) {
            if (released) {
                return;
            }
            // A non-empty queue also holds the new message back, so it cannot overtake messages
            // emitted earlier.
            if (client == null || !client.isConnected() || !pending.isEmpty()) {
                pending.add(message);
                return;
            }
        }
        send(message);
    }

    private void send(MqttMessage message) {
        try {
            // Read once into a local, because release may set the field to null on another thread
            // at any time.
            MqttAsyncClient c = client;
            if (c != null) {
                c.publish(TOPIC_UP + roomId, message);
            }
        } catch (MqttException e) {
            // Too many messages in flight: the message is put back at the end of the queue and
            // sent after a later delivery completes.
            if (e.getReasonCode() == MqttException.REASON_CODE_MAX_INFLIGHT) {
                synchronized (this) {
                    if (!released) {
                        pending.add(message);
                    }
                }
                return;
            }
            Log.i(TAG, "publish failed: " + e);
        }
    }

    private void flushPending() {
        MqttMessage next;
        synchronized (this) {
            if (released || client == null || !client.isConnected() || pending.isEmpty()) {
                return;
            }
            next = pending.remove(0);
        }
        send(next);
    }

    void release() {
        final MqttAsyncClient c;
        synchronized (this) {
            // Set first so that callbacks and timer tasks already on their way see it and return
            // without acting.
            released = true;
            pending.clear();
            if (retryTimer != null) {
                retryTimer.cancel();
                retryTimer = null;
            }
            c = client;
            client = null;
        }
        if (c != null) {
            // Disconnects outside the lock (the client's callbacks take it) and closes only once the forcible
            // disconnect has stopped the client's threads: closing earlier left its receiver reading into the
            // closed client state (NullPointerException on that thread).
            try {
                c.disconnectForcibly(0, 1000);
            } catch (MqttException ignored) {
            }
            closeQuietly(c);
        }
    }

    private static void closeQuietly(MqttAsyncClient c) {
        try {
            c.close(true);
        } catch (MqttException ignored) {
        }
    }
}
