package com.xiaomi.metoknlp.devicediscover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;

import java.util.HashMap;
import java.util.List;

/**
 * The network scan: a wifi scan whose results (network name → access-point MAC) are posted to a
 * handler as message {@code what}.
 */
class m {

    static void a(Context context, final Handler handler, final int what) {
        final Context app = context.getApplicationContext();
        final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                app.unregisterReceiver(this);
                post(wifi, handler, what);
            }
        };
        app.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // A refused scan (too frequent, wifi off) leaves the last results, which are posted at once.
        if (!wifi.startScan()) {
            app.unregisterReceiver(receiver);
            post(wifi, handler, what);
        }
    }

    private static void post(WifiManager wifi, Handler handler, int what) {
        HashMap<String, String> netMap = new HashMap<String, String>();
        List<ScanResult> results = wifi.getScanResults();
        if (results != null) {
            for (ScanResult r : results) {
                if (r.SSID != null && r.SSID.length() > 0 && r.BSSID != null) {
                    netMap.put(r.SSID, r.BSSID);
                }
            }
        }
        handler.obtainMessage(what, netMap).sendToTarget();
    }
}
