// Stand-in for the Intel CS WebRTC client (not served on Maven Central): the local camera/microphone stream; no device is opened, the stream only keeps its id, tracks, attributes and camera side.
package com.intel.webrtc.base;

import java.util.concurrent.atomic.AtomicInteger;

public class LocalCameraStream extends Stream {
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private LocalCameraStreamParameters.CameraType camera;
    private final int width;
    private final int height;
    private boolean closed = false;

    public LocalCameraStream(LocalCameraStreamParameters parameters) {
        super("local-" + COUNTER.incrementAndGet() + "-" + System.currentTimeMillis(),
                parameters.isVideoEnabled(), parameters.isAudioEnabled());
        this.camera = parameters.getCamera();
        this.width = parameters.getWidth();
        this.height = parameters.getHeight();
    }

    /**
     * Switches between the front and the back camera; the result is true when the front camera is in use.
     */
    public void switchCamera(ActionCallback<Boolean> callback) {
        if (closed) {
            if (callback != null) {
                callback.onFailure(new WoogeenException("stream is closed"));
            }
            return;
        }
        camera = camera == LocalCameraStreamParameters.CameraType.FRONT
                ? LocalCameraStreamParameters.CameraType.BACK : LocalCameraStreamParameters.CameraType.FRONT;
        if (callback != null) {
            callback.onSuccess(camera == LocalCameraStreamParameters.CameraType.FRONT);
        }
    }

    public void close() {
        closed = true;
        videoEnabled = false;
        audioEnabled = false;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
