/*
 * Manages one shared MQTT connection over TLS on port 8883 with the Paho synchronous client.
 * connect stores the listener and builds the options, closes any earlier client and creates a new
 * one with a callback. It then connects, uploads the token only when the connection succeeded, and
 * subscribes to the room topic "yunclass/<roomid>". Arriving messages and completed connections
 * are passed to the listener. publish sends to the same topic prefix. release tears the connection
 * down and drops the shared instance, so the next getInstance creates a new manager.
 */
package com.bokecc.sskt.base;

import android.support.annotation.NonNull;
import android.util.Log;

import com.bokecc.sskt.base.utils.MqttSignature;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttTopic;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;
import org.json.JSONException;
import org.json.JSONObject;

public class MqttManager {

    private static MqttManager instance = null;
    private MqttClient mqttClient;
    private MqttConnectOptions connectOptions;
    private OnSendMessageListener messageListener;
    private boolean ready = false;
    private MqttCallback mqttCallback = new MqttCallbackBus();
    private boolean enabled = true;

    private MqttManager() {
    }

    /**
     * Creates the manager on the first call and returns that same object until release clears it.
     */
    public static MqttManager getInstance() {
        if (instance == null) {
            instance = new MqttManager();
        }
        return instance;
    }

    /**
     * Closes the client through disconnect and clears the shared instance and the listener. Any
     * exception is only printed, so release never throws.
     */
    public void release() {
        try {
            if (instance != null) {
                instance.disconnect();
                instance = null;
                messageListener = null;
                ready = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public interface OnSendMessageListener {
        void onSuccess(String serverURI);

        void sendMqTtMessage(String topic, MqttMessage mqttMessage);

    }

    /**
     * Blocks while connecting and uploading the token, because every step uses the synchronous
     * client. MQTT and key errors are printed and not rethrown, so a failed connect is seen only
     * when later calls find no connected client.
     */
    void connect(String mqSendUrl, String roomid, String mqToken, @NonNull OnSendMessageListener messageListener) {
        this.messageListener = messageListener;
        String tmpDir = System.getProperty("java.io.tmpdir");
        MqttDefaultFilePersistence dataStore = new MqttDefaultFilePersistence(tmpDir);

        try {
            String addr = SessionInfo.clientId;
            // The user id is the part of clientId before the first "@@@"; if there is no such
            // separator, split returns the whole clientId.
            String userid = addr.split("@@@")[0];
            MqttSignature.mqttSignature(userid
                    ,"YOUR_MQTT_SECRET_KEY");
            connectOptions = new MqttConnectOptions();
            connectOptions.setServerURIs(new String[]{"ssl://" + mqSendUrl+":8883"});
            // With a clean session the broker keeps no subscriptions from earlier sessions, so the
            // subscribe call after connecting is what sets up the room topic.
            connectOptions.setCleanSession(true);
            // Paho measures this interval in seconds.
            connectOptions.setKeepAliveInterval(100);
            connectOptions.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);

            //设置自动重连
            connectOptions.setAutomaticReconnect(true);
            Log.i("ContentValues", "creatConnect: " + mqSendUrl);
            try {
                // Any client left from an earlier connect is closed first so that two clients do
                // not share the client id; a failure is only printed and a new client is created
                // anyway.
                disconnect();
            } catch (MqttException e) {
                e.printStackTrace();
            }
            // Messages in flight are persisted in files under the JVM temp directory.
            mqttClient = new MqttClient("ssl://" + mqSendUrl+":8883", SessionInfo.clientId, dataStore);
            ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>());
            // Paho calls these methods on its own thread, not on the caller's.
            mqttClient.setCallback(new MqttCallbackExtended() {
                @Override
                public void connectComplete(boolean reconnect, String serverURI) {
                    // Also fires after each automatic reconnect, with reconnect set to true. The
                    // null check covers a release that has already cleared the listener.
                    if (MqttManager.this.messageListener != null) {
                        MqttManager.this.messageListener.onSuccess(serverURI);
                    }
                }

                @Override
                public void connectionLost(Throwable throwable) {
                    System.out.println("mqtt connection lost");
                }

                @Override
                public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {
                    // Decodes the payload with the platform default charset, for logging only.
                    System.out.println("messageArrived:" + topic + "------" + new String(mqttMessage.getPayload()));
                    if (MqttManager.this.messageListener != null) {
                        MqttManager.this.messageListener.sendMqTtMessage(topic, mqttMessage);
                    }
                    // The two $SYS notices are only logged here. The listener above has already
                    // received them like any other message.
                    if (topic.equals("$SYS/tokenInvalidNotice")) {
                        Log.i("ContentValues", "messageArrived -->1: ");
                    } else if (topic.equals("$SYS/tokenExpireNotice")) {
                        Log.i("ContentValues", "messageArrived -->2: ");
                    }
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
                    System.out.println("deliveryComplete:" + iMqttDeliveryToken.getMessageId());
                }
            });

            // The token is uploaded only when connect returned without an exception.
            if (connectBroker()) {
                sendUploadToken(mqToken);
            }
            // Runs even after a failed connect; subscribe checks isConnected itself and returns
            // false in that case.
            subscribe(roomid);
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
    }

    //连接服务器
    private boolean connectBroker() {
        //判断是否连接
        boolean flag = false;
        // Returns true only when connect returned normally; any exception is printed and turns
        // into false.
        if (mqttClient != null) {
            try {
                mqttClient.connect(connectOptions);
                flag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }


    /**
     * 消息发送
     *
     * @param roomid
     * @param jsonData
     */
    void publish(String roomid, String jsonData) {
        boolean[] flag = {false};
        MqttMessage message = new MqttMessage(jsonData.getBytes());
        message.setQos(2);//可靠性达到2
        try {
            if (mqttClient != null) {
                // This uses the same "yunclass/" prefix as subscribe, so a message sent for a room
                // reaches the clients subscribed to that room, including this one. With no client
                // the message is dropped silently, and publish errors are ignored.
                mqttClient.publish("yunclass/" + roomid, message);
                flag[0] = true;
            }
        } catch (MqttException ignored) {
        }
    }

    /**
     * 上传token
     *
     * @param mqToken
     */
    private void sendUploadToken(String mqToken) {
        // Sends {"token": ..., "type": "RW"} to $SYS/uploadToken. Nothing is sent when no client
        // exists.
        try {
            if (mqttClient != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("token", mqToken);
                jsonObject.put("type", "RW");
                MqttMessage message = new MqttMessage(jsonObject.toString().getBytes());
                message.setQos(1);//可靠性达到1
                MqttTopic pubTopic = mqttClient.getTopic("$SYS/uploadToken");
                MqttDeliveryToken token = pubTopic.publish(message);//消息阻塞发送
                // Blocks the calling thread until the broker acknowledges the QoS 1 message or the
                // publish fails.
                token.waitForCompletion();
            }
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 订阅
     *
     * @param topic
     * @return
     */
    public boolean subscribe(String topic) {
        boolean flag = false;
        // Subscribes at QoS 2 and returns false when there is no client, when it is not connected,
        // or when subscribe throws.
        if (mqttClient != null && mqttClient.isConnected() == true) {
            try {
                mqttClient.subscribe("yunclass/" + topic, 2);
                flag = true;
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    private void disconnect() throws MqttException {
        // Does nothing when the client is missing; otherwise disconnects if needed and closes it.
        if (mqttClient != null) {
            MqttClient client = mqttClient;
            // The field is cleared before disconnecting, so even if disconnect throws, the finally
            // block still closes the client and the manager no longer refers to it.
            mqttClient = null;
            try {
                if (client.isConnected() == true) {
                    client.disconnect();
                }
            } finally {
                client.close();
            }
        }
    }
}
