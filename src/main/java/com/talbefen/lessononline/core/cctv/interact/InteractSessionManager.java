/*
 * Clears the room login details that are kept in static Config fields so that the next room entry
 * does not reuse them. The instance is a lazy singleton held by a nested class.
 */
package com.talbefen.lessononline.core.cctv.interact;

import com.talbefen.lessononline.core.cctv.global.Config;

/**
 * 互动课堂的会话信息管理
 */
public class InteractSessionManager {

    private InteractSessionManager() {
    }

    public static InteractSessionManager getInstance() {
        return SafeMode.mInstance;
    }

    /**
     * 清空上一次进入直播间时保存的房间登录信息
     */
    public void reset() {
        Config.mRoomId = null;
        Config.mPwd = null;
        Config.mRole = null;
        Config.mUserId = null;
        Config.mNickName = null;
    }

    /**
     * The JVM creates mInstance when getInstance first touches this holder class. Class
     * initialisation makes that creation happen once, even across threads.
     */
    private static class SafeMode {
        private static final InteractSessionManager mInstance = new InteractSessionManager();
    }

}
