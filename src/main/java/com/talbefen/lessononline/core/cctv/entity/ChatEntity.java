/*
 * Immutable chat message holding the sender name, the text or image address, whether the current
 * user sent it, and whether it is an image.
 */
package com.talbefen.lessononline.core.cctv.entity;

/**
 * 一条聊天消息
 */
public class ChatEntity {
    private String mUserName;
    private String mMsg;
    /**
     * True for messages the current user sent; ChatAdapter then shows a fixed label instead of the
     * name.
     */
    private boolean mSelf;
    /** 图片消息，mMsg 为图片地址 */
    private boolean mPicture;

    public ChatEntity(String userName, String msg, boolean self, boolean picture) {
        mUserName = userName;
        mMsg = msg;
        mSelf = self;
        mPicture = picture;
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

    public boolean isPicture() {
        return mPicture;
    }
}
