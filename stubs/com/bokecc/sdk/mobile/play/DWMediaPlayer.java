// Stand-in for the CC video SDK's VOD player (not served on Maven Central): a MediaPlayer that also takes a vendor video id; for such a video it reports prepared and playing to its listeners without fetching or decoding any media.
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

public class DWMediaPlayer extends MediaPlayer {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String videoId;
    private boolean prepared;
    private boolean playing;
    private OnPreparedListener preparedListener;
    private OnInfoListener infoListener;

    public DWMediaPlayer() {
        super();
    }

    /** Chooses the vendor video to play; the account fields are kept by the vendor player only. */
    public void setVideoPlayInfo(String videoId, String userId, String apiKey, Context context) {
        this.videoId = videoId;
        prepared = false;
        playing = false;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
        super.setOnPreparedListener(listener);
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
        super.setOnInfoListener(listener);
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (videoId == null) {
            super.prepareAsync();
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (videoId == null) {
                    return;
                }
                prepared = true;
                if (preparedListener != null) {
                    preparedListener.onPrepared(DWMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public void start() throws IllegalStateException {
        if (videoId == null) {
            super.start();
            return;
        }
        if (!prepared) {
            throw new IllegalStateException("start() before the video is prepared");
        }
        if (!playing) {
            playing = true;
            if (infoListener != null) {
                infoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        if (videoId == null) {
            super.pause();
            return;
        }
        playing = false;
    }

    @Override
    public void stop() throws IllegalStateException {
        if (videoId == null) {
            super.stop();
            return;
        }
        playing = false;
        prepared = false;
    }

    @Override
    public boolean isPlaying() {
        return videoId == null ? super.isPlaying() : playing;
    }

    @Override
    public void reset() {
        videoId = null;
        prepared = false;
        playing = false;
        super.reset();
    }
}
