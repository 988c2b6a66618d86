/*
 * Pairs a sender User with a ChatMsg; both start null, so a partly filled entry can lack either
 * one.
 */
package com.bokecc.sskt.bean;

/**
 * A chat message together with its sender.
 */
public class ChatPublic {
    private User from;
    private ChatMsg msg;

    public User getFrom() {
        return from;
    }

    public void setFrom(User from) {
        this.from = from;
    }

    public ChatMsg getMsg() {
        return msg;
    }

    public void setMsg(ChatMsg msg) {
        this.msg = msg;
    }
}
