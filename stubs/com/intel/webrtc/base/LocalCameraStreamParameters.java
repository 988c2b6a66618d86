// Stand-in for the Intel CS WebRTC client (not served on Maven Central): capture settings for a local camera stream (tracks, resolution, frame rate, camera); they are only remembered here.
package com.intel.webrtc.base;

public class LocalCameraStreamParameters {

    public enum CameraType {
        FRONT, BACK
    }

    private final boolean videoEnabled;
    private final boolean audioEnabled;
    private final boolean cameraCapture;
    private int width = 640;
    private int height = 480;
    private int fps = 15;
    private CameraType camera = CameraType.FRONT;

    public LocalCameraStreamParameters(boolean videoEnabled, boolean audioEnabled, boolean cameraCapture) {
        this.videoEnabled = videoEnabled;
        this.audioEnabled = audioEnabled;
        this.cameraCapture = cameraCapture;
    }

    public void setResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setCamera(CameraType camera) {
        this.camera = camera;
    }

    boolean isVideoEnabled() {
        return videoEnabled;
    }

    boolean isAudioEnabled() {
        return audioEnabled;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    CameraType getCamera() {
        return camera;
    }
}
