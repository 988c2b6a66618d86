/*
 * Mutable holder for one ballot; id and title start null, and type starts at 0, so an unset ballot
 * reads as single choice.
 */
package com.bokecc.sskt.bean;

import java.util.ArrayList;

/**
 * A started questionnaire (ballot) with its choices.
 */
public class Ballot {
    private String id;
    private String title;
    /**
     * 0 single choice, 1 multiple choice
     */
    private int type;
    /**
     * Starts as an empty list, so getChoices is non-null unless setChoices is given null; the
     * getter returns the live list, so edits change this ballot.
     */
    private ArrayList<String> choices = new ArrayList<>();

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<String> getChoices() {
        return choices;
    }

    public void setChoices(ArrayList<String> choices) {
        this.choices = choices;
    }
}
