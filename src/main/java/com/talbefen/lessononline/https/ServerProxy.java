package com.talbefen.lessononline.https;

import android.util.Log;

import java.util.Map;

/**
 * Blocking request helper. Callers run it on their own worker threads and check the reply for
 * null before parsing it.
 */
public class ServerProxy {

    private static final String TAG = "ServerProxy";

    /**
     * Sends the fields of params (may be null) to url with the given method ("POST" or "GET") and
     * returns the reply body, or null when the request fails or the server answers outside
     * 200-299.
     */
    public static String net(String url, Map<String, ?> params, String method) {
        try {
            return HttpTransport.exchange(url, params, method);
        } catch (Exception e) {
            Log.e(TAG, method + " " + url + " failed: " + e);
            return null;
        }
    }
}
