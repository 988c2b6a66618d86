// Stand-in for the Intel CS WebRTC client (not served on Maven Central): conference settings (the ICE servers); they are only remembered here.
package com.intel.webrtc.conference;

import org.webrtc.PeerConnection;

import java.util.ArrayList;
import java.util.List;

public class ConferenceClientConfiguration {
    private List<PeerConnection.IceServer> iceServers = new ArrayList<>();

    public void setIceServers(List<PeerConnection.IceServer> iceServers) {
        this.iceServers = iceServers;
    }

    public List<PeerConnection.IceServer> getIceServers() {
        return iceServers;
    }
}
