package com.bokecc.sskt.bean;

/**
 * Speaker rotation of the room: status 0 closed, 1 open, 2 being changed; duration in seconds.
 */
public class SpeakRotate {
    private int status;
    private long duration;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
