/*
 * Mutable holder for a ballot result; id and title start null and answerCount starts at 0.
 */
package com.bokecc.sskt.bean;

import java.util.ArrayList;

/**
 * Result of a questionnaire: how many answered and how many chose each choice.
 */
public class BallotResult {
    private String id;
    private String title;
    private int answerCount;
    /**
     * Starts empty rather than null; getChoiceCounts returns the live list, so adding to it
     * changes this result, and setChoiceCounts may replace it with null.
     */
    private ArrayList<Integer> choiceCounts = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public ArrayList<Integer> getChoiceCounts() {
        return choiceCounts;
    }

    public void setChoiceCounts(ArrayList<Integer> choiceCounts) {
        this.choiceCounts = choiceCounts;
    }
}
