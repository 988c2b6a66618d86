package com.talbefen.lessononline.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * A second participant of a classroom without the app (the SDK's session is a singleton, so a test has only one):
 * it logs in through the class API (api/class/login), joins (api/room/join) and connects to the class socket
 * (chat_url, an MQTT broker) as the SDK's SocketManager does: it subscribes sskt/room/&lt;room&gt; and
 * sskt/session/&lt;sessionid&gt; and sends its events to sskt/up/&lt;room&gt; as {event, data, sessionid, role}.
 * Everything it receives is kept in {@link #received} as {event, data}.
 * <p>
 * Needs the LessonServer running with {@code lessononline.server} set (AppCase does both) and the room made by
 * Ccliveb/cate_room (its roomid and roompass).
 */
public class ClassClient implements AutoCloseable {

    public final String roomId;
    public final String userId;
    public final String sessionId;
    public final int role;
    /** The join reply's data: user, room (chat_url, ...), live, setting. */
    public final JSONObject joined;
    public final List<JSONObject> received = new CopyOnWriteArrayList<>();
    private final MqttClient mqtt;

    private ClassClient(String roomId, String userId, int role, String sessionId, JSONObject joined) throws Exception {
        this.roomId = roomId;
        this.userId = userId;
        this.role = role;
        this.sessionId = sessionId;
        this.joined = joined;
        mqtt = new MqttClient(joined.getJSONObject("room").getString("chat_url"), "test-" + sessionId, new MemoryPersistence());
        mqtt.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                received.add(JSON.parseObject(new String(message.getPayload(), StandardCharsets.UTF_8)));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName(sessionId);
        mqtt.connect(options);
        mqtt.subscribe(new String[]{"sskt/room/" + roomId, "sskt/session/" + sessionId}, new int[]{1, 1});
    }

    /** Logs in (role 0 presenter, 1 talker, ...), joins and connects; fails with the server's errorMsg. */
    public static ClassClient join(String roomId, String password, String userId, int role, String name) throws Exception {
        String sessionId = ok(post("api/class/login", "roomid", roomId, "userid", userId, "role", String.valueOf(role),
                "name", name, "password", password)).getJSONObject("data").getString("sessionid");
        JSONObject joined = ok(post("api/room/join", "sessionid", sessionId, "userid", roomId, "isp", "default")).getJSONObject("data");
        return new ClassClient(roomId, userId, role, sessionId, joined);
    }

    /** Sends an event to the room's server, as the SDK's emit does. */
    public void emit(String event, String data) throws Exception {
        JSONObject env = new JSONObject(true);
        env.put("event", event);
        env.put("data", data);
        env.put("sessionid", sessionId);
        env.put("role", role);
        mqtt.publish("sskt/up/" + roomId, env.toJSONString().getBytes(StandardCharsets.UTF_8), 1, false);
    }

    /** True when an event of this name has arrived whose data (an object) passes the test. */
    public boolean got(String event, Predicate<JSONObject> test) {
        for (JSONObject env : received) {
            if (env.getString("event").equals(event) && test.test(env.getJSONObject("data"))) {
                return true;
            }
        }
        return false;
    }

    /** The data of the latest event of this name, null when none came. */
    public JSONObject last(String event) {
        JSONObject found = null;
        for (JSONObject env : received) {
            if (env.getString("event").equals(event)) {
                found = env.getJSONObject("data");
            }
        }
        return found;
    }

    @Override
    public void close() throws Exception {
        try {
            // forcibly: it returns once the client's receiver thread has ended; closing while that thread still read
            // threw on it, and the app's crash handler (Bugly) then ended the whole test process
            mqtt.disconnectForcibly(0, 1000);
        } catch (MqttException lost) {
            // the connection ended meanwhile: nothing is left to disconnect
        }
        mqtt.close(true);
    }

    /** A form POST to the classroom servers (path "api/..."), sent to the host in lessononline.server. */
    public static JSONObject post(String path, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(fields[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        return JSON.parseObject(send(System.getProperty("lessononline.server") + "/" + path, form.toString()));
    }

    static String send(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }

    private static JSONObject ok(JSONObject reply) {
        if (!"OK".equals(reply.getString("result"))) {
            throw new AssertionError(reply.getString("errorMsg"));
        }
        return reply;
    }
}
