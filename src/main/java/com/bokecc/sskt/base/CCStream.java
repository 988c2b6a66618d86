/*
 * Wraps a conference Stream given through attachStream and keeps owner, template and track data
 * that callers set separately. The audio/video toggles and getStreamId forward to that stream and
 * do nothing or return null while none is attached. getStreamType derives its code from the
 * runtime class of the attached stream. attach and detach keep a renderer list in which each
 * renderer appears once.
 */
package com.bokecc.sskt.base;

import android.hardware.Camera;

import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;
import com.intel.webrtc.base.LocalCameraStream;
import com.intel.webrtc.base.RemoteScreenStream;
import com.intel.webrtc.base.Stream;
import com.intel.webrtc.conference.RemoteMixedStream;

import java.util.ArrayList;
import java.util.List;

/**
 * A room stream as the SDK sees it: the conference stream it wraps plus the owner, name, template
 * and track flags read from the stream attributes. Stream types: 0 local camera, 1 remote,
 * 2 mixed, 3 screen share.
 */
public class CCStream {
    /**
     * Null until attachStream; every method that forwards to it checks for null first.
     */
    private Stream baseStream;
    private String userid;
    private String userName;
    private int template;
    private boolean hasAudio;
    private boolean hasVideo;
    private boolean hasImprove;
    /**
     * Returned by isRemoteIsLocal; set only through setSelfStream, never derived from the wrapped
     * stream.
     */
    private boolean selfStream;
    private Camera.Parameters cameraParameters;
    /**
     * Final list: attach skips null and duplicates, so a renderer is listed at most once and a
     * single remove in detach takes it out fully.
     */
    private final List<CCSurfaceRenderer> renderers = new ArrayList<>();

    public CCStream() {
    }

    /**
     * Replaces any earlier stream without touching it; passing null detaches, after which the
     * toggles do nothing and getStreamType returns 1.
     */
    public void attachStream(Stream stream) {
        this.baseStream = stream;
    }

    public Stream getBaseStream() {
        return baseStream;
    }

    public String getStreamId() {
        return baseStream == null ? null : baseStream.getId();
    }

    public int getStreamType() {
        // Checked in this order with 1 as the fallback, so any stream that is not a local camera,
        // remote screen or remote mixed stream counts as remote; with no stream attached, none of
        // the instanceof tests match and the result is 1.
        if (baseStream instanceof LocalCameraStream) {
            return 0;
        }
        if (baseStream instanceof RemoteScreenStream) {
            return 3;
        }
        if (baseStream instanceof RemoteMixedStream) {
            return 2;
        }
        return 1;
    }

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean hasAudio() {
        return hasAudio;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public boolean getHasImprove() {
        return hasImprove;
    }

    public void setHasImprove(boolean hasImprove) {
        this.hasImprove = hasImprove;
    }

    /**
     * True when this remote stream is the one this client published.
     */
    public boolean isRemoteIsLocal() {
        return selfStream;
    }

    public void setSelfStream(boolean selfStream) {
        this.selfStream = selfStream;
    }

    public void enableAudio() {
        if (baseStream != null) {
            baseStream.enableAudio();
        }
    }

    public void disableAudio() {
        if (baseStream != null) {
            baseStream.disableAudio();
        }
    }

    public void enableVideo() {
        if (baseStream != null) {
            baseStream.enableVideo();
        }
    }

    public void disableVideo() {
        if (baseStream != null) {
            baseStream.disableVideo();
        }
    }

    /**
     * Shows this stream in the renderer.
     */
    public void attach(CCSurfaceRenderer renderer) {
        if (renderer != null && !renderers.contains(renderer)) {
            renderers.add(renderer);
        }
    }

    public void detach(CCSurfaceRenderer renderer) {
        // A renderer that was never attached, or null, leaves the list unchanged.
        renderers.remove(renderer);
    }

    public Camera.Parameters getCameraParameters() {
        return cameraParameters;
    }

    public void setCameraParameters(Camera.Parameters parameters) {
        this.cameraParameters = parameters;
    }
}
