// Stand-in for the Intel CS WebRTC client (not served on Maven Central): a conference participant as returned by join.
package com.intel.webrtc.conference;

public class User {
    private final String id;

    public User(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
