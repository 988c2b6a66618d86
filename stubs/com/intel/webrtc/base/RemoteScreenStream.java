// Stand-in for the Intel CS WebRTC client (not served on Maven Central): a remote screen-share stream (video only).
package com.intel.webrtc.base;

import java.util.Map;

public class RemoteScreenStream extends RemoteStream {
    public RemoteScreenStream(String id, String remoteUserId, Map<String, String> attributes) {
        super(id, remoteUserId, attributes, true, false);
    }
}
