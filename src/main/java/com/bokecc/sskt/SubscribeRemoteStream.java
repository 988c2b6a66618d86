/*
 * Holds, for one subscribable room stream, the wrapped CCStream together with facts about its
 * owner and the owner's permissions. Every member is a plain getter or setter with no checks or
 * side effects, so each value is whatever the caller last set, defaulting to null, 0 or false.
 */
package com.bokecc.sskt;

import com.bokecc.sskt.base.CCStream;

/**
 * A stream of the room that can be subscribed, with its owner and the owner's permissions.
 */
public class SubscribeRemoteStream {
    /**
     * Null until setRemoteStream is called; getRemoteStream then returns null.
     */
    private CCStream remoteStream;
    private String userId;
    private String userName;
    /**
     * Stored as a raw int with no range check.
     */
    private int userRole;
    private boolean allowAudio;
    private boolean allowVideo;
    private boolean allowDraw;
    private boolean setupTeacher;
    /**
     * Only stored here; nothing in this class acts on this flag or on the permission flags above
     * it.
     */
    private boolean lock;

    public CCStream getRemoteStream() {
        return remoteStream;
    }

    public void setRemoteStream(CCStream remoteStream) {
        this.remoteStream = remoteStream;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public boolean isAllowAudio() {
        return allowAudio;
    }

    public void setAllowAudio(boolean allowAudio) {
        this.allowAudio = allowAudio;
    }

    public boolean isAllowVideo() {
        return allowVideo;
    }

    public void setAllowVideo(boolean allowVideo) {
        this.allowVideo = allowVideo;
    }

    public boolean isAllowDraw() {
        return allowDraw;
    }

    public void setAllowDraw(boolean allowDraw) {
        this.allowDraw = allowDraw;
    }

    public boolean isSetupTeacher() {
        return setupTeacher;
    }

    public void setSetupTeacher(boolean setupTeacher) {
        this.setupTeacher = setupTeacher;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }
}
