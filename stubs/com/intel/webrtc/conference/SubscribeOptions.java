// Stand-in for the Intel CS WebRTC client (not served on Maven Central): options of a subscribe (codec and quality level); they are only remembered here.
package com.intel.webrtc.conference;

import com.intel.webrtc.base.MediaCodec;

public class SubscribeOptions {

    public enum VideoQualityLevel {
        BEST_QUALITY, STANDARD, BEST_SPEED
    }

    private MediaCodec.VideoCodec videoCodec;
    private VideoQualityLevel videoQualityLevel = VideoQualityLevel.STANDARD;

    public void setVideoCodec(MediaCodec.VideoCodec codec) {
        this.videoCodec = codec;
    }

    public void setVideoQualityLevel(VideoQualityLevel level) {
        this.videoQualityLevel = level;
    }
}
