/*
 * Plain mutable holder with no validation: both fields start null and the setters store any
 * string, so callers compare action themselves.
 */
package com.bokecc.sskt.bean;

/**
 * A room announcement: action "release" (content set) or "remove".
 */
public class Announcement {
    private String action;
    private String announcement;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }
}
