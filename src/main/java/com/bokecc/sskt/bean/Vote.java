/*
 * Plain mutable holder for one answer card, filled by JsonUtil.parseVote from a start_vote
 * message. It has no checks of its own, so any voteType or voteCount is stored as given.
 */
package com.bokecc.sskt.bean;

/**
 * A started answer card (vote).
 */
public class Vote {
    /**
     * JsonUtil.parseVote requires only voteId. publisherId falls back to an empty string, and
     * voteType and voteCount fall back to 0 (single choice) when absent.
     */
    private String voteId;
    private String publisherId;
    /**
     * 0 single choice, 1 multiple choice
     */
    private int voteType;
    /**
     * number of options
     */
    private int voteCount;

    public String getVoteId() {
        return voteId;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public int getVoteType() {
        return voteType;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }
}
