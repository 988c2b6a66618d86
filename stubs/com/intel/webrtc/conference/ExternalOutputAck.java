// Stand-in for the Intel CS WebRTC client (not served on Maven Central): the acknowledgement of an external (RTMP) output action.
package com.intel.webrtc.conference;

public class ExternalOutputAck {
    private final String url;

    public ExternalOutputAck(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
