/*
 * Turns one WebRTC ConnectionStats snapshot into this package's own per-track stat objects and a
 * set of flat counters. The constructor copies the video bandwidth figures and keeps the source
 * object. It then calls initTrackStatses, which walks the source track list. For each track it
 * picks the matching inner class by instanceof, copies that track's fields into a new entry, and
 * also writes the figures into the wrapper's flat fields. Because the flat fields are overwritten
 * for each track, they end up holding the last track of each kind in list order.
 */
package com.bokecc.sskt.base;

import com.intel.webrtc.base.ConnectionStats;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConnectionStatsWrapper {
    /**
     * Base of the four per-track copies; initTrackStatses sets these three shared fields for every
     * entry, after the branch that fills the subclass fields. The classes are non-static inner
     * classes, so each instance is tied to the wrapper that created it.
     */
    public abstract class MediaTrackStats {

        public String codecName;
        public String id;
        public String trackId;

    }

    /**
     * Copy of one received video track; every counter starts at 0 and is filled in the first
     * branch of initTrackStatses from the wrapper's flat fields.
     */
    public class VideoReceiverMediaTrackStats extends MediaTrackStats{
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

    /**
     * Copy of one received audio track, filled by the fallback branch of initTrackStatses.
     */
    public class AudioReceiverMediaTrackStats extends MediaTrackStats{
        public long bytesReceived = 0;
        public long packetsReceived = 0;
        public long packetsLost = 0;
        public long delayEstimatedMs = 0;
        public int audioOutputLevel = 0;
    }

    /**
     * Copy of one sent video track; only this class carries adaptation data.
     */
    public class VideoSenderMediaTrackStats extends MediaTrackStats{
        public ConnectionStats.AdaptReason adaptReason;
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

        /**
         * Creating AdaptReason this way is an inner-class creation on connectionStats, so
         * connectionStats must already be set; the wrapper constructor assigns it before it calls
         * initTrackStatses. The sender branch then replaces this default with the source track's
         * own adaptReason.
         */
        public VideoSenderMediaTrackStats() {
            adaptReason = connectionStats.new AdaptReason();
        }
    }

    /**
     * Copy of one sent audio track, filled by the audio sender branch.
     */
    public class AudioSenderMediaTrackStats extends MediaTrackStats{
        public long bytesSent = 0;
        public long packetsSent = 0;
        public long packetsLost = 0;
        public long rtt = 0;
        public int audioInputLevel = 0;
    }

    /**
     * Set once in the constructor from the snapshot and its videoBandwidthStats; nothing here
     * refreshes them later.
     */
    public Date timeStamp;
    public long availableReceiveBandwidth = 0;
    public long availableSendBandwidth = 0;
    public long transmitBitrate = 0;
    public long reTransmitBitrate = 0;
    /**
     * The source track list itself is stored here, since the constructor assigns the reference
     * rather than a copy.
     */
    public List<ConnectionStats.MediaTrackStats> trackStatsList;
    /**
     * Converted entries, in the same order as trackStatsList, with one entry per source track.
     */
    public List<MediaTrackStats> trackStatses;
    /**
     * Filled only by the video receiver branch, and overwritten for each such track. For example,
     * with two receive tracks reporting 100 and then 40 packets, packetsReceived ends at 40. It
     * stays 0 if the list holds no video receiver track.
     */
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
    /**
     * Per-direction mirrors for video and audio, each taken from the last track of its kind; any
     * kind that is absent from the list leaves its fields at 0.
     */
    public long video_send_packets = 0;
    public long video_send_packets_lost = 0;
    public long video_resv_packets = 0;
    public long video_resv_packets_lost = 0;
    public long video_resv_delay = 0;
    public long audio_send_packets = 0;
    public long audio_send_packets_lost = 0;
    public long audio_resv_packets = 0;
    public long audio_resv_packets_lost = 0;

    /**
     * Package-private video totals set alongside the public fields; width and height are widened
     * to long here.
     */
    long videoBytesSent = 0;
    long videoFrameWidthSent = 0;
    long videoFrameHeightSent = 0;

    long videoBytesReceived = 0;
    long videoFrameWidthReceived = 0;
    long videoFrameHeightReceived = 0;

    public ConnectionStats connectionStats;

    /**
     * The order matters: connectionStats must be assigned before initTrackStatses, because
     * building a VideoSenderMediaTrackStats dereferences it.
     */
    ConnectionStatsWrapper(ConnectionStats stats){
        this.timeStamp = stats.timeStamp;
        this.availableReceiveBandwidth = stats.videoBandwidthStats.availableReceiveBandwidth;
        this.availableSendBandwidth = stats.videoBandwidthStats.availableSendBandwidth;
        this.transmitBitrate = stats.videoBandwidthStats.transmitBitrate;
        this.reTransmitBitrate = stats.videoBandwidthStats.reTransmitBitrate;
        this.trackStatsList = stats.mediaTracksStatsList;
        this.connectionStats = stats;
        initTrackStatses();
    }

    /**
     * Replaces trackStatses with a fresh list on each call. It does not reset the flat fields, so
     * a second call over a list lacking some kind keeps the earlier values for that kind. An empty
     * source list gives an empty trackStatses.
     */
    public void initTrackStatses() {
        trackStatses = new ArrayList<MediaTrackStats>();
        for (ConnectionStats.MediaTrackStats trackStats : trackStatsList){
            MediaTrackStats mediaTrackStats = null;
            // The three instanceof tests are checked in order. Anything that matches none of them
            // falls through to the last branch, which treats it as an audio receiver.
            if (trackStats instanceof ConnectionStats.VideoReceiverMediaTrackStats){
                mediaTrackStats = new VideoReceiverMediaTrackStats();
                bytesReceived = ((ConnectionStats.VideoReceiverMediaTrackStats) trackStats).bytesReceived;
                videoBytesReceived = ((ConnectionStats.VideoReceiverMediaTrackStats) trackStats).bytesReceived;
                packetsReceived = ((ConnectionStats.VideoReceiverMediaTrackStats) trackStats).packetsReceived;

                video_resv_packets = ((ConnectionStats.VideoReceiverMediaTrackStats) trackStats).packetsReceived;

                video_resv_packets_lost = ((ConnectionStats.VideoReceiverMediaTrackStats) trackStats).packetsLost;
                packetsLost = ((ConnectionStats.VideoReceiverMediaTrackStats) trackStats).packetsLost;
                firsSent = ((ConnectionStats.VideoReceiverMediaTrackStats) trackStats).firsSent;
                naksSent = ((ConnectionStats.VideoReceiverMediaTrackStats) trackStats).naksSent;
                plisSent = ((ConnectionStats.VideoReceiverMediaTrackStats) trackStats).plisSent;
                frameWidthReceived = ((ConnectionStats.VideoReceiverMediaTrackStats) trackStats).frameWidthReceived;
                videoFrameWidthReceived = ((ConnectionStats.VideoReceiverMediaTrackStats) trackStats).frameWidthReceived;
                frameHeightReceived = ((ConnectionStats.VideoReceiverMediaTrackStats) trackStats).frameHeightReceived;
                videoFrameHeightReceived = ((ConnectionStats.VideoReceiverMediaTrackStats) trackStats).frameHeightReceived;
                frameRateReceived = ((ConnectionStats.VideoReceiverMediaTrackStats) trackStats).frameRateReceived;
                frameRateOutput = ((ConnectionStats.VideoReceiverMediaTrackStats) trackStats).frameRateOutput;
                currentDelayMs = ((ConnectionStats.VideoReceiverMediaTrackStats) trackStats).currentDelayMs;

                // After this, the new entry is filled from the flat fields just set rather than
                // from the source, so the entry and the flat fields hold the same numbers.
                video_resv_delay = ((ConnectionStats.VideoReceiverMediaTrackStats) trackStats).currentDelayMs;
                ((VideoReceiverMediaTrackStats) mediaTrackStats).bytesReceived = bytesReceived;
                ((VideoReceiverMediaTrackStats) mediaTrackStats).packetsReceived = packetsReceived;
                ((VideoReceiverMediaTrackStats) mediaTrackStats).packetsLost = packetsLost;
                ((VideoReceiverMediaTrackStats) mediaTrackStats).firsSent = firsSent;
                ((VideoReceiverMediaTrackStats) mediaTrackStats).naksSent = naksSent;
                ((VideoReceiverMediaTrackStats) mediaTrackStats).plisSent = plisSent;
                ((VideoReceiverMediaTrackStats) mediaTrackStats).frameWidthReceived = frameWidthReceived;
                ((VideoReceiverMediaTrackStats) mediaTrackStats).frameHeightReceived = frameHeightReceived;
                ((VideoReceiverMediaTrackStats) mediaTrackStats).frameRateReceived = frameRateReceived;
                ((VideoReceiverMediaTrackStats) mediaTrackStats).frameRateOutput = frameRateOutput;
                ((VideoReceiverMediaTrackStats) mediaTrackStats).currentDelayMs = currentDelayMs;
            }else if (trackStats instanceof ConnectionStats.VideoSenderMediaTrackStats){
                // Only bytes, packet counts and frame size also go to the wrapper's flat fields
                // here; the rest is copied straight into the entry.
                mediaTrackStats = new VideoSenderMediaTrackStats();
                ((VideoSenderMediaTrackStats) mediaTrackStats).adaptReason = ((ConnectionStats.VideoSenderMediaTrackStats) trackStats).adaptReason;
                ((VideoSenderMediaTrackStats) mediaTrackStats).adaptChanges = ((ConnectionStats.VideoSenderMediaTrackStats) trackStats).adaptChanges;
                ((VideoSenderMediaTrackStats) mediaTrackStats).bytesSent = ((ConnectionStats.VideoSenderMediaTrackStats) trackStats).bytesSent;
                // Sent bytes go only into the package-private total; the public bytesReceived is
                // not touched in this branch.
                videoBytesSent = ((ConnectionStats.VideoSenderMediaTrackStats) trackStats).bytesSent;
                ((VideoSenderMediaTrackStats) mediaTrackStats).packetsSent = ((ConnectionStats.VideoSenderMediaTrackStats) trackStats).packetsSent;
                ((VideoSenderMediaTrackStats) mediaTrackStats).packetsLost = ((ConnectionStats.VideoSenderMediaTrackStats) trackStats).packetsLost;

                // Sent video packets and losses go to the snake_case mirrors, not to the shared
                // packetsLost field, which only the receive branch writes.
                video_send_packets = ((ConnectionStats.VideoSenderMediaTrackStats) trackStats).packetsSent;
                video_send_packets_lost  = ((ConnectionStats.VideoSenderMediaTrackStats) trackStats).packetsLost;

                ((VideoSenderMediaTrackStats) mediaTrackStats).firsReceived = ((ConnectionStats.VideoSenderMediaTrackStats) trackStats).firsReceived;
                ((VideoSenderMediaTrackStats) mediaTrackStats).plisReceived = ((ConnectionStats.VideoSenderMediaTrackStats) trackStats).plisReceived;
                ((VideoSenderMediaTrackStats) mediaTrackStats).naksReceived = ((ConnectionStats.VideoSenderMediaTrackStats) trackStats).naksReceived;
                ((VideoSenderMediaTrackStats) mediaTrackStats).frameWidthSent = ((ConnectionStats.VideoSenderMediaTrackStats) trackStats).frameWidthSent;
                videoFrameWidthSent = ((ConnectionStats.VideoSenderMediaTrackStats) trackStats).frameWidthSent;
                ((VideoSenderMediaTrackStats) mediaTrackStats).frameHeightSent = ((ConnectionStats.VideoSenderMediaTrackStats) trackStats).frameHeightSent;
                videoFrameHeightSent = ((ConnectionStats.VideoSenderMediaTrackStats) trackStats).frameHeightSent;
                ((VideoSenderMediaTrackStats) mediaTrackStats).frameRateSent = ((ConnectionStats.VideoSenderMediaTrackStats) trackStats).frameRateSent;
                ((VideoSenderMediaTrackStats) mediaTrackStats).rtt = ((ConnectionStats.VideoSenderMediaTrackStats) trackStats).rtt;
            }else if (trackStats instanceof ConnectionStats.AudioSenderMediaTrackStats){
                // For an audio sender track, only the packet count and loss count reach the
                // wrapper's flat fields.
                mediaTrackStats = new AudioSenderMediaTrackStats();
                ((AudioSenderMediaTrackStats) mediaTrackStats).bytesSent = ((ConnectionStats.AudioSenderMediaTrackStats) trackStats).bytesSent;
                ((AudioSenderMediaTrackStats) mediaTrackStats).packetsSent = ((ConnectionStats.AudioSenderMediaTrackStats) trackStats).packetsSent;
                ((AudioSenderMediaTrackStats) mediaTrackStats).packetsLost = ((ConnectionStats.AudioSenderMediaTrackStats) trackStats).packetsLost;
                audio_send_packets = ((ConnectionStats.AudioSenderMediaTrackStats) trackStats).packetsSent;
                audio_send_packets_lost = ((ConnectionStats.AudioSenderMediaTrackStats) trackStats).packetsLost;
                ((AudioSenderMediaTrackStats) mediaTrackStats).rtt = ((ConnectionStats.AudioSenderMediaTrackStats) trackStats).rtt;
                ((AudioSenderMediaTrackStats) mediaTrackStats).audioInputLevel = ((ConnectionStats.AudioSenderMediaTrackStats) trackStats).audioInputLevel;
            }else {
                // Fallback branch for every remaining track; the casts below assume that track is
                // an audio receiver track.
                mediaTrackStats = new AudioReceiverMediaTrackStats();
                ((AudioReceiverMediaTrackStats) mediaTrackStats).bytesReceived = ((ConnectionStats.AudioReceiverMediaTrackStats) trackStats).bytesReceived;
                ((AudioReceiverMediaTrackStats) mediaTrackStats).packetsReceived = ((ConnectionStats.AudioReceiverMediaTrackStats) trackStats).packetsReceived;
                ((AudioReceiverMediaTrackStats) mediaTrackStats).packetsLost = ((ConnectionStats.AudioReceiverMediaTrackStats) trackStats).packetsLost;
                ((AudioReceiverMediaTrackStats) mediaTrackStats).delayEstimatedMs = ((ConnectionStats.AudioReceiverMediaTrackStats) trackStats).delayEstimatedMs;
                // The received audio packets and losses mirror into the audio_resv fields; bytes,
                // delay and level stay in the entry only.
                audio_resv_packets = ((ConnectionStats.AudioReceiverMediaTrackStats) trackStats).packetsReceived;
                audio_resv_packets_lost = ((ConnectionStats.AudioReceiverMediaTrackStats) trackStats).packetsLost;
                ((AudioReceiverMediaTrackStats) mediaTrackStats).audioOutputLevel = ((ConnectionStats.AudioReceiverMediaTrackStats) trackStats).audioOutputLevel;
            }
            // Runs for whichever branch was taken, so every entry carries the source's codec name,
            // id and track id.
            mediaTrackStats.codecName = trackStats.codecName;
            mediaTrackStats.id = trackStats.id;
            mediaTrackStats.trackId = trackStats.trackId;
            // Entries are appended in iteration order, keeping trackStatses aligned
            // index-for-index with trackStatsList.
            trackStatses.add(mediaTrackStats);
        }
    }
}
