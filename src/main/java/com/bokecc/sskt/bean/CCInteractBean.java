/*
 * Mutable holder filled from the join reply, gathering the local user's identity, the room's
 * settings and its connection endpoints in one object. Several fields start with non-zero
 * defaults: mediaMode is 1, followId, liveTime, videZoom and videoId are empty strings, and chat
 * and microphone are both allowed. As a result, a field the reply leaves out reads as the
 * permissive or empty state rather than null or off. The getters for the nested objects return the
 * objects themselves, so changes made through them alter this bean.
 */
package com.bokecc.sskt.bean;

/**
 * What the join reply tells about the room, its settings and the local user.
 */
public class CCInteractBean {
    /**
     * userId and userName start null until values from the reply are set.
     */
    private String userId;
    private String userName;
    /**
     * session id used by the class socket
     */
    private String userSessionId;
    /**
     * Created eagerly, so getUserSetting returns an object rather than null until setUserSetting
     * is given null.
     */
    private UserSetting userSetting = new UserSetting();
    /**
     * Defaults to false until the reply sets it.
     */
    private boolean lock;
    /**
     * Created eagerly, so getRoom returns a Room whose fields are null, rather than null itself,
     * before the reply is applied.
     */
    private Room room = new Room();
    /**
     * base URL of the class socket
     */
    private String chatURL;
    /**
     * base URL of the document server
     */
    private String docServer;
    /**
     * RTMP push URL
     */
    private String pushUrl;
    /**
     * 1 when the room is pushed to a CDN
     */
    private int cdnSwitch;
    /**
     * most users on the mic
     */
    private int roomMaxMaiCount;
    /**
     * most members
     */
    private int vunionCount;
    /**
     * Starts null, unlike the text fields below that default to an empty string.
     */
    private String areaCode;
    /**
     * 0 free, 1 named, 3 auto
     */
    private int lianmaiMode;
    /**
     * 0 audio only, 1 audio and video
     */
    private int mediaMode = 1;
    /**
     * 1 speak, 2 single, 4 tile, 16 double teacher
     */
    private int template;
    /**
     * user the class follows
     */
    private String followId = "";
    /**
     * room-wide chat allowed
     */
    private boolean aollowChat = true;
    /**
     * room-wide microphone allowed
     */
    private boolean allAllowAudio = true;
    /**
     * Both bitrates default to 0 and carry no unit in this class, and nothing here checks them
     * against a range.
     */
    private int talkerBitrate;
    private int presenterBitrate;
    /**
     * 0 not started, 1 live
     */
    private int liveStatus;
    /**
     * start of the live, epoch milliseconds as text
     */
    private String liveTime = "";
    /**
     * startTime and lastTime default to 0 and have no unit fixed here, unlike liveTime, which
     * keeps its value as text.
     */
    private long startTime;
    private long lastTime;
    /**
     * 1 when double-teacher seating is on
     */
    private int doubleTechSwitch;
    /**
     * room of the technical platform (double teacher)
     */
    private String techRoomId;
    /**
     * These int switches default to 0 and accept any value, since no range is enforced.
     */
    private int assistantSwitch;
    private int showExit;
    /**
     * stream id shown zoomed
     */
    private String videZoom = "";
    /**
     * warm-up video id
     */
    private String videoId = "";
    /**
     * warm-up video media type
     */
    private int mediaType;
    /**
     * The eager default has status 0 and duration 0, which reads as rotation closed with no time
     * set.
     */
    private SpeakRotate speakRotate = new SpeakRotate();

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

    public String getUserSessionId() {
        return userSessionId;
    }

    public void setUserSessionId(String userSessionId) {
        this.userSessionId = userSessionId;
    }

    public UserSetting getUserSetting() {
        return userSetting;
    }

    public void setUserSetting(UserSetting userSetting) {
        this.userSetting = userSetting;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public Room getRoom() {
        return room;
    }

    public void setRoom(Room room) {
        this.room = room;
    }

    public String getChatURL() {
        return chatURL;
    }

    public void setChatURL(String chatURL) {
        this.chatURL = chatURL;
    }

    public String getDocServer() {
        return docServer;
    }

    public void setDocServer(String docServer) {
        this.docServer = docServer;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public int getCdnSwitch() {
        return cdnSwitch;
    }

    public void setCdnSwitch(int cdnSwitch) {
        this.cdnSwitch = cdnSwitch;
    }

    public int getRoomMaxMaiCount() {
        return roomMaxMaiCount;
    }

    public void setRoomMaxMaiCount(int roomMaxMaiCount) {
        this.roomMaxMaiCount = roomMaxMaiCount;
    }

    public int getVunionCount() {
        return vunionCount;
    }

    public void setVunionCount(int vunionCount) {
        this.vunionCount = vunionCount;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public int getLianmaiMode() {
        return lianmaiMode;
    }

    public void setLianmaiMode(int lianmaiMode) {
        this.lianmaiMode = lianmaiMode;
    }

    /**
     * Returns 1 until set, so an unconfigured bean reads as audio and video.
     */
    public int getMediaMode() {
        return mediaMode;
    }

    public void setMediaMode(int mediaMode) {
        this.mediaMode = mediaMode;
    }

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    /**
     * Returns an empty string rather than null until set, although setFollowId can still store
     * null.
     */
    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    /**
     * Returns true until set, because the field defaults to allowing chat.
     */
    public boolean isAollowChat() {
        return aollowChat;
    }

    public void setAollowChat(boolean aollowChat) {
        this.aollowChat = aollowChat;
    }

    /**
     * Returns true until set, matching the permissive default of the chat flag.
     */
    public boolean isAllAllowAudio() {
        return allAllowAudio;
    }

    public void setAllAllowAudio(boolean allAllowAudio) {
        this.allAllowAudio = allAllowAudio;
    }

    public int getTalkerBitrate() {
        return talkerBitrate;
    }

    public void setTalkerBitrate(int talkerBitrate) {
        this.talkerBitrate = talkerBitrate;
    }

    public int getPresenterBitrate() {
        return presenterBitrate;
    }

    public void setPresenterBitrate(int presenterBitrate) {
        this.presenterBitrate = presenterBitrate;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    /**
     * Returns an empty string, not null, until setLiveTime stores a value, so callers must handle
     * the empty case before reading a time from it.
     */
    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getDoubleTechSwitch() {
        return doubleTechSwitch;
    }

    public void setDoubleTechSwitch(int doubleTechSwitch) {
        this.doubleTechSwitch = doubleTechSwitch;
    }

    public String getTechRoomId() {
        return techRoomId;
    }

    public void setTechRoomId(String techRoomId) {
        this.techRoomId = techRoomId;
    }

    public int getAssistantSwitch() {
        return assistantSwitch;
    }

    public void setAssistantSwitch(int assistantSwitch) {
        this.assistantSwitch = assistantSwitch;
    }

    public int getShowExit() {
        return showExit;
    }

    public void setShowExit(int showExit) {
        this.showExit = showExit;
    }

    public String getVideZoom() {
        return videZoom;
    }

    public void setVideZoom(String videZoom) {
        this.videZoom = videZoom;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Returns the held object, not a copy, so setting its status or duration changes this bean.
     */
    public SpeakRotate getSpeakRotate() {
        return speakRotate;
    }

    public void setSpeakRotate(SpeakRotate speakRotate) {
        this.speakRotate = speakRotate;
    }
}
