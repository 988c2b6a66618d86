package com.bokecc.sskt.bean;

/**
 * One chat message: its text (or picture URL when it is a picture message) and time.
 */
public class ChatMsg {
    private String msg;
    private String time;
    /**
     * 0 text, 1 picture
     */
    private int type;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
