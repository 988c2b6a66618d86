// Stand-in for the Intel CS WebRTC client (not served on Maven Central): a stream published by a conference participant, identified by its id, owner and attributes.
package com.intel.webrtc.base;

import java.util.Map;

public class RemoteStream extends Stream {
    private final String remoteUserId;

    public RemoteStream(String id, String remoteUserId, Map<String, String> attributes, boolean hasVideo, boolean hasAudio) {
        super(id, hasVideo, hasAudio);
        this.remoteUserId = remoteUserId;
        setAttributes(attributes);
    }

    public String getRemoteUserId() {
        return remoteUserId;
    }
}
