/*
 * Mutable holder for one roll call; the ids start null and duration starts at 0.
 */
package com.bokecc.sskt.bean;

/**
 * A roll call started by a presenter.
 */
public class NamedInfo {
    private String publisherId;
    private String rollcallId;
    /**
     * seconds to answer
     */
    private int duration;

    public String getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public String getRollcallId() {
        return rollcallId;
    }

    public void setRollcallId(String rollcallId) {
        this.rollcallId = rollcallId;
    }

    /**
     * Returns 0 until set; this class does not reject zero or negative durations.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
