/*
 * Mutable holder for one reward event: the receiver by id and name, the sender, and the reward
 * type.
 */
package com.bokecc.sskt.bean;

/**
 * A cup or flower sent to a user.
 */
public class SendReward {
    private String id;
    private String userId;
    private String userName;
    private String sender;
    /**
     * "cup" or "flower"
     */
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    /**
     * Returns the raw string, which is null until set; no check limits it to the two documented
     * words.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
