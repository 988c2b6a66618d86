// Stand-in for the Intel CS WebRTC client (not served on Maven Central): one snapshot of a stream's connection statistics (bandwidth and per-track counters).
package com.intel.webrtc.base;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConnectionStats {

    public static class VideoBandwidthStats {
        public long availableReceiveBandwidth = 0;
        public long availableSendBandwidth = 0;
        public long transmitBitrate = 0;
        public long reTransmitBitrate = 0;
    }

    /**
     * Why the sender adapted its video; built through an enclosing ConnectionStats.
     */
    public class AdaptReason {
    }

    public abstract static class MediaTrackStats {
        public String codecName;
        public String id;
        public String trackId;
    }

    public static class VideoReceiverMediaTrackStats extends MediaTrackStats {
        public long bytesReceived = 0;
        public long packetsReceived = 0;
        public long packetsLost = 0;
        public long firsSent = 0;
        public long naksSent = 0;
        public long plisSent = 0;
        public int frameWidthReceived = 0;
        public int frameHeightReceived = 0;
        public int frameRateReceived = 0;
        public int frameRateOutput = 0;
        public long currentDelayMs = 0;
    }

    public static class AudioReceiverMediaTrackStats extends MediaTrackStats {
        public long bytesReceived = 0;
        public long packetsReceived = 0;
        public long packetsLost = 0;
        public long delayEstimatedMs = 0;
        public int audioOutputLevel = 0;
    }

    public static class VideoSenderMediaTrackStats extends MediaTrackStats {
        public AdaptReason adaptReason;
        public int adaptChanges = 0;
        public long bytesSent = 0;
        public long packetsSent = 0;
        public long packetsLost = 0;
        public long firsReceived = 0;
        public long plisReceived = 0;
        public long naksReceived = 0;
        public int frameWidthSent = 0;
        public int frameHeightSent = 0;
        public int frameRateSent = 0;
        public long rtt = 0;
    }

    public static class AudioSenderMediaTrackStats extends MediaTrackStats {
        public long bytesSent = 0;
        public long packetsSent = 0;
        public long packetsLost = 0;
        public long rtt = 0;
        public int audioInputLevel = 0;
    }

    public Date timeStamp = new Date();
    public VideoBandwidthStats videoBandwidthStats = new VideoBandwidthStats();
    public List<MediaTrackStats> mediaTracksStatsList = new ArrayList<>();
}
