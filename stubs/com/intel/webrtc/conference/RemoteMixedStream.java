// Stand-in for the Intel CS WebRTC client (not served on Maven Central): the conference's mixed stream (audio and video).
package com.intel.webrtc.conference;

import com.intel.webrtc.base.RemoteStream;

import java.util.Map;

public class RemoteMixedStream extends RemoteStream {
    public RemoteMixedStream(String id, String remoteUserId, Map<String, String> attributes) {
        super(id, remoteUserId, attributes, true, true);
    }
}
