package com.talbefen.lessononline.https.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields of one request, sent in the order they were put. A null value leaves the field out.
 */
public class CommonParams {

    private final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, String.valueOf(value));
        }
    }

    Map<String, String> getParams() {
        return params;
    }
}
