package com.xiaomi.metoknlp.devicediscover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches the network: each connectivity change, and each {@link #a()} call, hands a connected
 * wifi network to the listener {@link h}.
 */
class g {
    private final Context a;
    private h b;
    private BroadcastReceiver c;

    g(Context context) {
        this.a = context;
    }

    // checks the current network now
    void a() {
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (b != null && info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_WIFI) {
            b.c(info.getType());
        }
    }

    void a(h listener) {
        b = listener;
    }

    // starts watching
    void b() {
        if (c != null) {
            return;
        }
        c = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                a();
            }
        };
        a.registerReceiver(c, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    // stops watching
    void c() {
        if (c != null) {
            a.unregisterReceiver(c);
            c = null;
        }
    }

    void d() {
        b = null;
    }
}
