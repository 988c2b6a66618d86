// Stand-in for the Intel CS WebRTC client (not served on Maven Central): the codec names a publish or subscribe may ask for.
package com.intel.webrtc.base;

public final class MediaCodec {
    private MediaCodec() {
    }

    public enum VideoCodec {
        H264, VP8, VP9
    }
}
