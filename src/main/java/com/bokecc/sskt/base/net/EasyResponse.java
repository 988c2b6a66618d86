package com.bokecc.sskt.base.net;

/**
 * A received reply: its status code and its body as text (UTF-8).
 */
public class EasyResponse {
    private final int code;
    private final String body;

    EasyResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public String string() {
        return body;
    }
}
