/*
 * Holds the values taken from a room-join reply as plain mutable properties with no checks. Every
 * field is null, or 0 for liveStatusAtJoin, until its setter runs, and any value, including null,
 * is accepted.
 */
package com.bokecc.sskt.base.bean;

/**
 * What the Serving join reply gives this client: room, user and session ids, the conference tokens
 * (main room and, for a template-8 room, the parent room), the line (isp), the message broker
 * address and token, the live id and the raw reply.
 */
public class CCBaseBean {
    private String roomid;
    private String userid;
    private String sessionid;
    /**
     * Live state as it was when the room was joined; nothing here changes it when the live later
     * starts or stops, so only a later setter call updates it.
     */
    private int liveStatusAtJoin;
    private String token;
    /**
     * Stays null unless a setter fills it, so callers must handle null when the room has no parent
     * conference token.
     */
    private String otherToken;
    private String isp;
    /**
     * Broker address and its token are stored as given; they are meant to be read together when
     * connecting to the message broker.
     */
    private String newMqServer;
    private String mqServerToken;
    private String liveId;
    /**
     * userName and userRole are extra properties beyond those listed in the class comment and are
     * only filled if the code that fills this bean sets them.
     */
    private String userName;
    private String userRole;
    /**
     * Raw reply text kept next to the parsed fields, so values not copied into a field can still
     * be read from it later.
     */
    private String baseJson;

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public int getLiveStatusAtJoin() {
        return liveStatusAtJoin;
    }

    public void setLiveStatusAtJoin(int liveStatusAtJoin) {
        this.liveStatusAtJoin = liveStatusAtJoin;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOtherToken() {
        return otherToken;
    }

    public void setOtherToken(String otherToken) {
        this.otherToken = otherToken;
    }

    public String getIsp() {
        return isp;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public String getNewMqServer() {
        return newMqServer;
    }

    public void setNewMqServer(String newMqServer) {
        this.newMqServer = newMqServer;
    }

    public String getMqServerToken() {
        return mqServerToken;
    }

    public void setMqServerToken(String mqServerToken) {
        this.mqServerToken = mqServerToken;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getBaseJson() {
        return baseJson;
    }

    public void setBaseJson(String baseJson) {
        this.baseJson = baseJson;
    }
}
