/*
 * Holds ChatPublic entries in a list that starts empty; getChatMsgs returns that live list, not a
 * copy.
 */
package com.bokecc.sskt.bean;

import java.util.ArrayList;

/**
 * The room chat history, oldest first.
 */
public class ChatMsgHistory {
    private ArrayList<ChatPublic> chatMsgs = new ArrayList<>();

    public ArrayList<ChatPublic> getChatMsgs() {
        return chatMsgs;
    }

    public void setChatMsgs(ArrayList<ChatPublic> chatMsgs) {
        this.chatMsgs = chatMsgs;
    }
}
