// Stand-in for the Intel CS WebRTC client (not served on Maven Central): options of a publish (codec and bandwidth caps); they are only remembered here.
package com.intel.webrtc.conference;

import com.intel.webrtc.base.MediaCodec;

public class PublishOptions {
    private MediaCodec.VideoCodec videoCodec;
    private int maximumVideoBandwidth;
    private int maximumAudioBandwidth;

    public void setVideoCodec(MediaCodec.VideoCodec codec) {
        this.videoCodec = codec;
    }

    public void setMaximumVideoBandwidth(int bandwidth) {
        this.maximumVideoBandwidth = bandwidth;
    }

    public void setMaximumAudioBandwidth(int bandwidth) {
        this.maximumAudioBandwidth = bandwidth;
    }
}
