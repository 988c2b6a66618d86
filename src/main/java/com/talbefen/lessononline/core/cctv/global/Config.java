package com.talbefen.lessononline.core.cctv.global;

/**
 * 直播间登录信息，由 Ccliveb/cate_room 的返回结果写入，ParseMsgUtil 登录时读取
 */
public class Config {

    /** 房间id */
    public static String mRoomId;
    /** 房间密码 */
    public static String mPwd;
    /** 角色 */
    public static String mRole;
    /** 用户id */
    public static String mUserId;
    /** 昵称 */
    public static String mNickName;

}
