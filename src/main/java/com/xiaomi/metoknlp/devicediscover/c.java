package com.xiaomi.metoknlp.devicediscover;

import org.json.JSONObject;

/**
 * The finished discovery report, built by {@link d#a()}.
 */
class c {
    private final JSONObject a;

    c(JSONObject json) {
        a = json;
    }

    JSONObject a() {
        return a;
    }
}
