// Stand-in for the Android WebRTC library (not served on Maven Central): the renderer event callback type handed to a video renderer.
package org.webrtc;

public class RendererCommon {

    /**
     * Receives renderer events (first frame, resolution changes); no frames are rendered here.
     */
    public interface RendererEvents {
    }
}
