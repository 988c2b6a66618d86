package com.bokecc.sskt.base.bean;

/**
 * Live state of the room: whether the class has started, and its live id.
 */
public class CCStartBean {
    private boolean start;
    private String liveId;

    public boolean getStart() {
        return start;
    }

    public void setStart(boolean start) {
        this.start = start;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }
}
