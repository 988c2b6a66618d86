// Stand-in for the Intel CS WebRTC client (not served on Maven Central): a media stream with an id, attributes and audio/video tracks that can be switched on and off; no media flows.
package com.intel.webrtc.base;

import java.util.HashMap;
import java.util.Map;

public abstract class Stream {
    protected String id;
    protected Map<String, String> attributes = new HashMap<>();
    protected boolean hasVideo;
    protected boolean hasAudio;
    protected boolean videoEnabled;
    protected boolean audioEnabled;

    protected Stream(String id, boolean hasVideo, boolean hasAudio) {
        this.id = id;
        this.hasVideo = hasVideo;
        this.hasAudio = hasAudio;
        this.videoEnabled = hasVideo;
        this.audioEnabled = hasAudio;
    }

    public String getId() {
        return id;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public boolean hasAudio() {
        return hasAudio;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes == null ? new HashMap<String, String>() : new HashMap<>(attributes);
    }

    /**
     * Turns the video track on; false when the stream has no video track.
     */
    public boolean enableVideo() {
        videoEnabled = hasVideo;
        return hasVideo;
    }

    public boolean disableVideo() {
        videoEnabled = false;
        return hasVideo;
    }

    public boolean enableAudio() {
        audioEnabled = hasAudio;
        return hasAudio;
    }

    public boolean disableAudio() {
        audioEnabled = false;
        return hasAudio;
    }
}
