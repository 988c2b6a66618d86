package com.talbefen.lessononline.core.cctv.entity;

/**
 * 一条聊天消息
 */
public class ChatEntity {
    private String mUserName;
    private String mMsg;
    private boolean mSelf;

    public ChatEntity(String userName, String msg, boolean self) {
        mUserName = userName;
        mMsg = msg;
        mSelf = self;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getMsg() {
        return mMsg;
    }

    public boolean isSelf() {
        return mSelf;
    }
}
