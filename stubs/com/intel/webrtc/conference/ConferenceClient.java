// Stand-in for the Intel CS WebRTC client (not served on Maven Central): the media conference itself is not rebuilt. join,
// leave, publish, subscribe and the other room actions succeed at once by calling their callback's onSuccess with plain
// objects; a published local stream is announced back to the observers as a remote stream (as the conference server does
// for the publisher), and connection statistics are made up from counters that grow on each request.
package com.intel.webrtc.conference;

import com.intel.webrtc.base.ActionCallback;
import com.intel.webrtc.base.ConnectionStats;
import com.intel.webrtc.base.LocalCameraStream;
import com.intel.webrtc.base.RemoteStream;
import com.intel.webrtc.base.Stream;
import com.intel.webrtc.base.WoogeenException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConferenceClient {

    /**
     * This stub only ever calls onStreamAdded, from publish; the real client reports each of these
     * events as the server sends them.
     */
    public interface ConferenceClientObserver {
        void onUserJoined(User user);

        void onUserLeft(User user);

        void onStreamAdded(RemoteStream remoteStream);

        void onStreamRemoved(RemoteStream remoteStream);

        void onStreamError(Stream stream, WoogeenException e);

        void onMessageReceived(String sender, String message, boolean broadcast);

        void onServerDisconnected();
    }

    private final ConferenceClientConfiguration configuration;
    private final List<ConferenceClientObserver> observers = new CopyOnWriteArrayList<>();
    private final Map<String, String> regions = new HashMap<>();
    private final Map<String, Long> statCounters = new HashMap<>();
    private final List<String> externalOutputs = new ArrayList<>();
    private boolean joined = false;
    private String token;

    public ConferenceClient(ConferenceClientConfiguration configuration) {
        this.configuration = configuration;
    }

    public void addObserver(ConferenceClientObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(ConferenceClientObserver observer) {
        observers.remove(observer);
    }

    public void join(String token, ActionCallback<User> callback) {
        if (token == null || token.isEmpty()) {
            fail(callback, "token is empty");
            return;
        }
        this.token = token;
        joined = true;
        // The user id is derived from the token's hash code here; the real client gets the user
        // from the server.
        succeed(callback, new User("user-" + Integer.toHexString(token.hashCode())));
    }

    public void leave(ActionCallback<Void> callback) {
        joined = false;
        succeed(callback, null);
    }

    /**
     * Called after a leave to drop what is left of the signalling connection.
     */
    public void onRoomConnectFailed(String reason) {
        joined = false;
        token = null;
    }

    public void publish(LocalCameraStream stream, PublishOptions options, ActionCallback<Void> callback) {
        if (!joined) {
            fail(callback, "not joined");
            return;
        }
        succeed(callback, null);
        // No media leaves the device: the observers at once get a RemoteStream with the local
        // stream's id and attributes, owned by the value of its "userid" attribute, which is null
        // when that attribute is absent.
        String owner = stream.getAttributes().get("userid");
        RemoteStream echo = new RemoteStream(stream.getId(), owner, stream.getAttributes(), stream.hasVideo(), stream.hasAudio());
        for (ConferenceClientObserver observer : observers) {
            observer.onStreamAdded(echo);
        }
    }

    public void unpublish(LocalCameraStream stream, ActionCallback<Void> callback) {
        succeed(callback, null);
    }

    public void subscribe(RemoteStream stream, SubscribeOptions options, ActionCallback<RemoteStream> callback) {
        if (!joined) {
            fail(callback, "not joined");
            return;
        }
        succeed(callback, stream);
    }

    public void unsubscribe(RemoteStream stream, ActionCallback<Void> callback) {
        succeed(callback, null);
    }

    public void mix(LocalCameraStream stream, List<String> targetMixStreams, ActionCallback<Void> callback) {
        succeed(callback, null);
    }

    public void unmix(LocalCameraStream stream, List<String> targetMixStreams, ActionCallback<Void> callback) {
        succeed(callback, null);
    }

    public void setRegion(RemoteStream stream, String mixStreamId, String regionId, ActionCallback<Void> callback) {
        regions.put(stream.getId(), regionId);
        succeed(callback, null);
    }

    public void getRegion(RemoteStream stream, String mixStreamId, ActionCallback<String> callback) {
        String region = regions.get(stream.getId());
        succeed(callback, region == null ? "" : region);
    }

    public void addExternalOutput(String url, ActionCallback<ExternalOutputAck> callback) {
        externalOutputs.add(url);
        succeed(callback, new ExternalOutputAck(url));
    }

    public void updateExternalOutput(String url, ActionCallback<ExternalOutputAck> callback) {
        if (!externalOutputs.contains(url)) {
            externalOutputs.add(url);
        }
        succeed(callback, new ExternalOutputAck(url));
    }

    public void removeExternalOutput(String url, ActionCallback<Void> callback) {
        externalOutputs.remove(url);
        succeed(callback, null);
    }

    public void pauseAudio(RemoteStream stream, ActionCallback<Void> callback) {
        stream.disableAudio();
        succeed(callback, null);
    }

    public void playAudio(RemoteStream stream, ActionCallback<Void> callback) {
        stream.enableAudio();
        succeed(callback, null);
    }

    public void pauseVideo(RemoteStream stream, ActionCallback<Void> callback) {
        stream.disableVideo();
        succeed(callback, null);
    }

    public void playVideo(RemoteStream stream, ActionCallback<Void> callback) {
        stream.enableVideo();
        succeed(callback, null);
    }

    public void stopRecorder(RecordOptions options, ActionCallback<RecordAck> callback) {
        succeed(callback, new RecordAck(options == null ? null : options.getRecorderId()));
    }

    /**
     * Local streams get sender statistics, remote streams receiver statistics. Byte and packet
     * counters grow on every request, so a caller sees a stream that keeps flowing.
     */
    public void getConnectionStats(Stream stream, ActionCallback<ConnectionStats> callback) {
        if (stream == null) {
            fail(callback, "stream == null");
            return;
        }
        long n;
        synchronized (statCounters) {
            Long last = statCounters.get(stream.getId());
            // Counts requests per stream id. For example, the third request for a local stream
            // with video gives bytesSent 62500 * 3 = 187500 and packetsSent 180, where the real
            // client reports measured figures.
            n = last == null ? 1 : last + 1;
            statCounters.put(stream.getId(), n);
        }
        ConnectionStats stats = new ConnectionStats();
        if (stream instanceof LocalCameraStream) {
            LocalCameraStream local = (LocalCameraStream) stream;
            stats.videoBandwidthStats.availableSendBandwidth = 1000000;
            stats.videoBandwidthStats.transmitBitrate = 500000;
            if (local.hasVideo()) {
                ConnectionStats.VideoSenderMediaTrackStats video = new ConnectionStats.VideoSenderMediaTrackStats();
                video.adaptReason = stats.new AdaptReason();
                video.bytesSent = 62500 * n;
                video.packetsSent = 60 * n;
                video.frameWidthSent = local.getWidth();
                video.frameHeightSent = local.getHeight();
                video.frameRateSent = 15;
                video.id = stream.getId() + "-video";
                stats.mediaTracksStatsList.add(video);
            }
            if (local.hasAudio()) {
                ConnectionStats.AudioSenderMediaTrackStats audio = new ConnectionStats.AudioSenderMediaTrackStats();
                audio.bytesSent = 6250 * n;
                audio.packetsSent = 50 * n;
                audio.id = stream.getId() + "-audio";
                stats.mediaTracksStatsList.add(audio);
            }
        } else {
            stats.videoBandwidthStats.availableReceiveBandwidth = 1000000;
            if (stream.hasVideo()) {
                ConnectionStats.VideoReceiverMediaTrackStats video = new ConnectionStats.VideoReceiverMediaTrackStats();
                video.bytesReceived = 62500 * n;
                video.packetsReceived = 60 * n;
                video.frameWidthReceived = 640;
                video.frameHeightReceived = 480;
                video.frameRateReceived = 15;
                video.frameRateOutput = 15;
                video.id = stream.getId() + "-video";
                stats.mediaTracksStatsList.add(video);
            }
            if (stream.hasAudio()) {
                ConnectionStats.AudioReceiverMediaTrackStats audio = new ConnectionStats.AudioReceiverMediaTrackStats();
                audio.bytesReceived = 6250 * n;
                audio.packetsReceived = 50 * n;
                audio.id = stream.getId() + "-audio";
                stats.mediaTracksStatsList.add(audio);
            }
        }
        succeed(callback, stats);
    }

    /**
     * Calls back at once on the caller's thread, whereas the real client answers later, after the
     * server replies.
     */
    private static <T> void succeed(ActionCallback<T> callback, T result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    private static <T> void fail(ActionCallback<T> callback, String message) {
        if (callback != null) {
            callback.onFailure(new WoogeenException(message));
        }
    }
}
