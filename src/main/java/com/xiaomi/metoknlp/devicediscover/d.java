package com.xiaomi.metoknlp.devicediscover;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Collects what the discovery steps find; {@link #a()} turns it into the report.
 */
class d {
    private String a;       // model
    private String b;       // device id
    private String c;       // own MAC
    private String d;       // error of the real-IP request
    private String e;       // system version
    private String f;       // client version
    private String g;       // wifi name
    private String h;       // MAC of the wifi's access point
    private String i;       // real IP
    private int j = -1;     // network type
    private long k;         // time the network came up
    private List<String> l; // MACs of the access points the scan saw

    d a(String model) {
        a = model;
        return this;
    }

    d b(String deviceId) {
        b = deviceId;
        return this;
    }

    d c(String mac) {
        c = mac;
        return this;
    }

    d e(String svn) {
        e = svn;
        return this;
    }

    d f(String cvn) {
        f = cvn;
        return this;
    }

    d a(int netType) {
        j = netType;
        return this;
    }

    d b(long time) {
        k = time;
        return this;
    }

    void a(List<String> macs) {
        l = macs;
    }

    void d(String error) {
        d = error;
    }

    void g(String wifiName) {
        g = wifiName;
    }

    void h(String mac) {
        h = mac;
    }

    void i(String realIp) {
        i = realIp;
    }

    c a() {
        JSONObject json = new JSONObject();
        try {
            json.put("model", a);
            json.put("device_id", b);
            json.put("mac", c);
            json.put("cvn", f);
            json.put("svn", e);
            json.put("net_type", j);
            json.put("net_time", k);
            json.put("ssid", g);
            json.put("bssid", h);
            json.put("aps", l == null ? null : new JSONArray(l));
            json.put("real_ip", i);
            json.put("error", d);
        } catch (JSONException ex) {
            // put only fails on non-finite numbers, which none of these are
        }
        return new c(json);
    }
}
