/*
 * Holds the tally of one answer card, filled by JsonUtil.parseVoteResult from a vote_result
 * message. It is a plain mutable holder whose counts are appended in place by the parser.
 */
package com.bokecc.sskt.bean;

import java.util.ArrayList;

/**
 * Result of an answer card: how many answered and how many chose each option.
 */
public class VoteResult {
    private String voteId;
    private int voteType;
    private int answerCount;
    /**
     * Starts empty, and stays empty when the message has no optionCounts. Entries keep message
     * order, so index i holds the count for option i. The getter returns this same list, which is
     * what lets the parser add to it directly.
     */
    private ArrayList<Integer> optionCounts = new ArrayList<>();

    public String getVoteId() {
        return voteId;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public int getVoteType() {
        return voteType;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public ArrayList<Integer> getOptionCounts() {
        return optionCounts;
    }

    public void setOptionCounts(ArrayList<Integer> optionCounts) {
        this.optionCounts = optionCounts;
    }
}
