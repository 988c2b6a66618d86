package com.xiaomi.metoknlp.devicediscover;

import android.os.AsyncTask;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The real-IP request: GETs the given URL, whose JSON reply {"ip": "..."} carries the address the
 * server sees. The IP goes into the report; then handler message 3 (with the error text on failure)
 * moves the steps on.
 */
class k extends AsyncTask<String, Void, String> {
    private final n a;
    private String b;

    k(n outer) {
        this.a = outer;
    }

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                b = "http " + code;
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            String ip = new JSONObject(out.toString("UTF-8")).optString("ip", null);
            if (ip == null) {
                b = "no ip in reply";
            }
            return ip;
        } catch (Exception e) {
            b = e.toString();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String ip) {
        synchronized (a.lock) {
            if (ip != null && a.e != null) {
                a.e.i(ip);
            }
        }
        a.handler.obtainMessage(3, b).sendToTarget();
    }
}
