package com.bokecc.sskt.base;

import java.util.UUID;

/**
 * Process-wide identity of this client on the message broker. clientId has the form
 * "&lt;userid&gt;@@@&lt;unique suffix&gt;"; the part before "@@@" is the user id.
 */
public final class SessionInfo {

    public static String clientId = "android@@@" + UUID.randomUUID().toString().replace("-", "");

    private SessionInfo() {
    }
}
