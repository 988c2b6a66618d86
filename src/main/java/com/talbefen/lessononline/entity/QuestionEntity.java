/*
 * Holds one wenti and answer pair as text, plus a boolean open flag, each stored and returned
 * unchanged.
 */
package com.talbefen.lessononline.entity;

public class QuestionEntity {
    private String wenti;
    private String answer;
    /**
     * A primitive boolean, so a new entity starts with open set to false.
     */
    private boolean open;

    public String getWenti() {
        return wenti;
    }

    public void setWenti(String wenti) {
        this.wenti = wenti;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
