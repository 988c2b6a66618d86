// Part of the classroom stand-in (see ClassroomApi): the server side of the class socket. The SDK's SocketManager
// speaks MQTT: a client subscribes sskt/room/<roomId> and sskt/session/<sessionid>, and publishes its events to
// sskt/up/<roomId> as {event, data, sessionid, role}, with its session id as MQTT user name. This relay is a paho
// client of the same broker: it subscribes sskt/up/+, hands each event to ClassroomApi (chat, hand-up and other
// user settings, kick_out, room_user_count, drawing and pages) and publishes the room's events as {event, data}.
//
// The broker: when moquette (io.moquette:moquette-broker, test scope) is on the class path, start() runs one in
// process on a free loopback port (found by reflection, so this main-scope code does not need it to compile) and
// watches its connections, so a user whose class socket closes leaves the online list; otherwise the relay expects
// a broker at tcp://127.0.0.1:1883.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

final class ClassroomRelay {

    static final String UP = "sskt/up/";
    static final String ROOM = "sskt/room/";
    static final String SESSION = "sskt/session/";

    final String brokerUri;
    private final Object broker;
    /** The last broker's stop, which a new broker waits for: while one stopped, another dropped its new connections. */
    private static volatile Thread stopping;
    private final MqttAsyncClient client;

    private ClassroomRelay(final ClassroomApi api, final Store store, Object broker, String brokerUri) {
        this.broker = broker;
        this.brokerUri = brokerUri;
        MqttAsyncClient c = null;
        try {
            c = new MqttAsyncClient(brokerUri, "sskt-relay-" + store.randomHex(4), new MemoryPersistence());
            final MqttAsyncClient relay = c;
            c.setCallback(new MqttCallbackExtended() {
                @Override
                public void connectionLost(Throwable cause) {
                    System.err.println("classroom relay: connection lost: " + cause);
                }

                @Override
                public void connectComplete(boolean reconnect, String serverURI) {
                    // the broker keeps the session (and queues the events sent meanwhile); subscribe again in case
                    // the connection dropped before the first subscription was made
                    if (reconnect) {
                        try {
                            relay.subscribe(UP + "+", 1);
                        } catch (MqttException e) {
                            System.err.println("classroom relay: subscribe again failed: " + e);
                        }
                    }
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    try {
                        JSONObject env = JSON.parseObject(new String(message.getPayload(), StandardCharsets.UTF_8));
                        Object data = env.get("data");
                        synchronized (store) {
                            api.event(topic.substring(UP.length()), env.getString("sessionid"), env.getString("event"),
                                    data == null || data instanceof String ? (String) data : JSON.toJSONString(data));
                        }
                    } catch (RuntimeException e) {
                        System.err.println("classroom relay: bad event on " + topic + ": " + e);
                    }
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(false);
            options.setAutomaticReconnect(true);
            options.setMaxInflight(1000);
            c.connect(options).waitForCompletion(10000);
            c.subscribe(UP + "+", 1).waitForCompletion(10000);
        } catch (MqttException e) {
            System.err.println("classroom relay: no broker at " + brokerUri + ": " + e);
        }
        this.client = c;
    }

    /** Starts the broker (when moquette is on the class path) and the relay; called with the store locked. */
    static ClassroomRelay start(final ClassroomApi api, final Store store) {
        Object broker = null;
        String uri = "tcp://127.0.0.1:1883";
        try {
            if (stopping != null) {
                stopping.join();
            }
            Class<?> server = Class.forName("io.moquette.broker.Server");
            broker = server.getConstructor().newInstance();
            Properties p = new Properties();
            p.setProperty("host", "127.0.0.1");
            // a free loopback port, chosen here: the broker's getPort() races with the network thread that records it
            int port;
            try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                port = free.getLocalPort();
            }
            p.setProperty("port", String.valueOf(port));
            p.setProperty("websocket_port", "disabled");
            p.setProperty("allow_anonymous", "true");
            p.setProperty("persistence_enabled", "false");
            p.setProperty("telemetry_enabled", "false"); // it would report each start to its makers' host
            server.getMethod("startServer", Properties.class).invoke(broker, p);
            uri = "tcp://127.0.0.1:" + port;
            // Connections: the SDK's user name is its session id.
            final Class<?> handler = Class.forName("io.moquette.interception.InterceptHandler");
            Object watcher = Proxy.newProxyInstance(handler.getClassLoader(), new Class<?>[]{handler}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                    String name = m.getName();
                    if (name.equals("getID") || name.equals("toString")) {
                        return "classroom";
                    } else if (name.equals("getInterceptedMessageTypes")) {
                        return handler.getField("ALL_MESSAGE_TYPES").get(null);
                    } else if (name.equals("equals")) {
                        return proxy == args[0];
                    } else if (name.equals("hashCode")) {
                        return System.identityHashCode(proxy);
                    } else if (name.equals("onConnect") || name.equals("onDisconnect") || name.equals("onConnectionLost")) {
                        Object msg = args[0];
                        String user = (String) msg.getClass().getMethod("getUsername").invoke(msg);
                        String clientId = (String) msg.getClass().getMethod("getClientID").invoke(msg);
                        synchronized (store) {
                            api.connection(user, clientId, name.equals("onConnect"));
                        }
                    }
                    return null;
                }
            });
            server.getMethod("addInterceptHandler", handler).invoke(broker, watcher);
        } catch (ClassNotFoundException e) {
            broker = null;
        } catch (ReflectiveOperationException | IOException | InterruptedException e) {
            throw new IllegalStateException("classroom broker", e);
        }
        return new ClassroomRelay(api, store, broker, uri);
    }

    void toRoom(String roomId, String event, JSONObject data, boolean retain) {
        send(ROOM + roomId, event, data, retain);
    }

    void toSession(String sessionId, String event, JSONObject data) {
        send(SESSION + sessionId, event, data, false);
    }

    private void send(String topic, String event, JSONObject data, boolean retain) {
        JSONObject env = new JSONObject(true);
        env.put("event", event);
        env.put("data", data);
        try {
            if (client != null && client.isConnected()) {
                client.publish(topic, env.toJSONString().getBytes(StandardCharsets.UTF_8), 1, retain);
            }
        } catch (MqttException e) {
            System.err.println("classroom relay: publish to " + topic + " failed: " + e);
        }
    }

    /** Closes the relay; the broker stops in the background (its network threads take a few seconds to end). */
    void stop() {
        if (client != null) {
            try {
                client.disconnectForcibly(0, 1000);
                client.close(true);
            } catch (MqttException ignored) {
            }
        }
        if (broker != null) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        broker.getClass().getMethod("stopServer").invoke(broker);
                    } catch (ReflectiveOperationException ignored) {
                    }
                }
            }, "classroom-broker-stop");
            t.setDaemon(true);
            t.start();
            stopping = t;
        }
    }
}
