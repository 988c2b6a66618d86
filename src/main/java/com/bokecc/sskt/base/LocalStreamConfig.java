/*
 * Holds the immutable settings for a local capture stream: the camera, which media to send, the
 * frame rate, two bitrates and the resolution. Callers outside the package build it through
 * LocalStreamConfigBuilder, which starts from defaults. The builder rejects illegal camera,
 * resolution and negative bitrate values with IllegalArgumentException, and clamps fps into 15–30.
 * build refuses a config with neither audio nor video.
 */
package com.bokecc.sskt.base;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LocalStreamConfig {

    /**
     * The camera and resolution constants both use 0 and 1, so only the annotations tell the two
     * sets apart at compile time.
     */
    public static final int CAMERA_FRONT = 0;
    public static final int CAMERA_BACK = 1;

    public static final int Resolution_480P = 0;
    public static final int Resolution_720P = 1;


    /**
     * With SOURCE retention these annotations only guide lint checks and are gone at runtime,
     * which is why the builder setters check the values again.
     */
    @IntDef({CAMERA_FRONT,CAMERA_BACK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CameraType{}

    @IntDef({Resolution_480P, Resolution_720P})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Resolution{}

    /**
     * Every field is final and set once by the constructor, so a built config cannot change
     * afterwards.
     */
    @CameraType
    public final int cameraType;
    public final boolean hasAudio;
    public final boolean hasVideo;
    public final int fps;
    public final int audioBitrate;
    public final int videoBitrate;
    @Resolution
    public final int resolution;

    /**
     * Package-private and unchecked; the range and combination rules are enforced only in the
     * builder.
     */
    LocalStreamConfig(@CameraType int cameraType, boolean hasAudio, boolean hasVideo,
                              int fps, int audioBitrate, int videoBitrate, @Resolution int resolution) {
        this.cameraType = cameraType;
        this.hasAudio = hasAudio;
        this.hasVideo = hasVideo;
        this.fps = fps;
        this.audioBitrate = audioBitrate;
        this.videoBitrate = videoBitrate;
        this.resolution = resolution;
    }

    public static final class LocalStreamConfigBuilder{

        /**
         * Defaults apply when a setter is never called: front camera, both audio and video, 15
         * fps, audio bitrate 50, video bitrate 200, and 480P.
         */
        private int cameraType = CAMERA_FRONT; //0 for front camera, 1 for back camera
        private boolean hasAudio = true;
        private boolean hasVideo = true;
        private int fps = 15; //fps range [15~30]
        private int audioBitrate = 50;
        private int videoBitrate = 200;
        private int resolution = Resolution_480P;

        public LocalStreamConfigBuilder() {
        }

        /**
         * @param cameraType 0 for front camera, 1 for back camera
         */
        public LocalStreamConfigBuilder cameraType(@CameraType int cameraType) {
            // Anything other than 0 or 1 is rejected, even if the annotation check was bypassed.
            if (cameraType != CAMERA_FRONT && cameraType != CAMERA_BACK) {
                throw new IllegalArgumentException("cameraType is illegal");
            }
            this.cameraType = cameraType;
            return this;
        }

        public LocalStreamConfigBuilder hasAudio(boolean hasAudio) {
            this.hasAudio = hasAudio;
            return this;
        }

        public LocalStreamConfigBuilder hasVideo(boolean hasVideo) {
            this.hasVideo = hasVideo;
            return this;
        }

        /**
         * @param fps range [15, 30]
         */
        public LocalStreamConfigBuilder fps(int fps) {
            // Out-of-range values are clamped rather than rejected: fps(10) gives 15, fps(60)
            // gives 30 through the ternary, and fps(20) stays 20.
            if (fps < 15) {
                fps = 15;
            }
            this.fps = fps > 30 ? 30 : fps;
            return this;
        }

        public LocalStreamConfigBuilder audioBitrate(int bitrate) {
            // Zero passes this check; only negative values throw. The same rule applies to the
            // video bitrate.
            if (bitrate < 0) {
                throw new IllegalArgumentException("bitrate is illegal");
            }
            this.audioBitrate = bitrate;
            return this;
        }

        public LocalStreamConfigBuilder videoBitrate(int bitrate) {
            if (bitrate < 0) {
                throw new IllegalArgumentException("bitrate is illegal");
            }
            this.videoBitrate = bitrate;
            return this;
        }

        public LocalStreamConfigBuilder resolution(@Resolution int resolution){
            if (resolution != Resolution_480P && resolution != Resolution_720P){
                throw new IllegalArgumentException("resolution is illegal");
            }
            this.resolution = resolution;
            return this;
        }

        public LocalStreamConfig build() {
            // This check runs only at build time, so setting both flags false along the way is
            // allowed as long as one is true again before build.
            if (! hasAudio && ! hasVideo) {
                throw new IllegalArgumentException("video and audio for stream parameters are set to false, actually, it needs set at least one parameter as true!");
            }
            return new LocalStreamConfig(cameraType, hasAudio, hasVideo, fps, audioBitrate, videoBitrate, resolution);
        }
    }
}
