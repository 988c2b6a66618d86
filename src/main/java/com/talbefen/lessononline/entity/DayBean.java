/*
 * Holds one day's time text, a num String and a today flag. It stores values only and does not
 * work out today by itself.
 */
package com.talbefen.lessononline.entity;

public class DayBean {
    private String time;
    private String num;
    private boolean today;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }
}
