package com.bokecc.sskt.bean;

/**
 * User counts of the room: users in the class and audience users.
 */
public class Count {
    private int classCount;
    private int audienceCount;

    public int getClassCount() {
        return classCount;
    }

    public void setClassCount(int classCount) {
        this.classCount = classCount;
    }

    public int getAudienceCount() {
        return audienceCount;
    }

    public void setAudienceCount(int audienceCount) {
        this.audienceCount = audienceCount;
    }
}
