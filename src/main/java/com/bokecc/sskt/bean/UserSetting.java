package com.bokecc.sskt.bean;

/**
 * Permissions and state of one user in the room.
 */
public class UserSetting {
    /**
     * microphone allowed
     */
    private boolean allowAudio = true;
    /**
     * camera allowed
     */
    private boolean allowVideo = true;
    /**
     * may chat
     */
    private boolean allowChat = true;
    /**
     * may draw on the document
     */
    private boolean allowDraw = false;
    /**
     * set up as presenter (teacher permission on documents)
     */
    private boolean setupTeacher = false;
    /**
     * hand raised
     */
    private boolean handUp = false;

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

    public boolean isAllowChat() {
        return allowChat;
    }

    public void setAllowChat(boolean allowChat) {
        this.allowChat = allowChat;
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

    public boolean isHandUp() {
        return handUp;
    }

    public void setHandUp(boolean handUp) {
        this.handUp = handUp;
    }
}
