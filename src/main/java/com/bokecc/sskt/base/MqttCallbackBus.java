/*
 * Implements the Paho MQTT callback with bodies that only write an info log line for a lost
 * connection, an arrived message and a completed delivery; subclasses override whichever of the
 * three they act on.
 */
package com.bokecc.sskt.base;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Default MQTT callback: it only logs what the broker reports. Subclasses override what they handle.
 */
public class MqttCallbackBus implements MqttCallback {
    private static final String TAG = "MqttCallbackBus";

    public MqttCallbackBus() {
    }

    @Override
    public void connectionLost(Throwable cause) {
        Log.i(TAG, "connectionLost: " + cause);
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        // Only the topic is logged and the payload is never read; returning normally lets Paho
        // treat the message as handled.
        Log.i(TAG, "messageArrived: " + topic);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        Log.i(TAG, "deliveryComplete");
    }
}
