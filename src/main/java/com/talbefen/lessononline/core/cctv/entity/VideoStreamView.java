/*
 * Pairs one renderer view with the remote stream it draws and the owning user's id, name and role.
 * A null stream marks the local video, and only the name can change after construction.
 */
package com.talbefen.lessononline.core.cctv.entity;

import com.bokecc.sskt.SubscribeRemoteStream;
import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;

/**
 * 课堂中的一路视频：渲染它的控件，以及它属于谁
 */
public class VideoStreamView {
    private CCSurfaceRenderer mRenderer;
    /**
     * 订阅的远程流，本地流为 null
     */
    private SubscribeRemoteStream mStream;
    private String mUserId;
    private String mUserName;
    private int mRole;

    public VideoStreamView(CCSurfaceRenderer renderer, SubscribeRemoteStream stream, String userId, String userName, int role) {
        mRenderer = renderer;
        mStream = stream;
        mUserId = userId;
        mUserName = userName;
        mRole = role;
    }

    public CCSurfaceRenderer getRenderer() {
        return mRenderer;
    }

    public SubscribeRemoteStream getStream() {
        return mStream;
    }

    /**
     * Local is not stored separately; it is exactly the case where no remote stream was given.
     */
    public boolean isLocal() {
        return mStream == null;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public int getRole() {
        return mRole;
    }
}
