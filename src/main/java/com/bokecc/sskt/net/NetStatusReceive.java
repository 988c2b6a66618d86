package com.bokecc.sskt.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives connectivity and Wi-Fi broadcasts and tells every registered observer. The sticky
 * broadcast delivered at registration is not a change and is skipped.
 */
public class NetStatusReceive extends BroadcastReceiver {
    private final CopyOnWriteArrayList<Observer> observers = new CopyOnWriteArrayList<>();

    public void registerNetStatusReceiver(Observer observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterNetStatusReceiver(Observer observer) {
        observers.remove(observer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isInitialStickyBroadcast()) {
            return;
        }
        for (Observer observer : observers) {
            observer.update();
        }
    }
}
