/*
 * An event object with an int code and an optional payload. The constants list the codes in use,
 * grouped in the 1000s and at 1100/1101. Receivers switch on what to decide how to treat obj1.
 */
package com.talbefen.lessononline.entity;

public class MessageEvent {
    /** 登录成功 */
    public static final int MESSAGE_LOGIN_SUCCESS = 1000;

    /** 开播申请 */
    public static final int MESSAGE_LIVE_APPLY = 1001;

    /** 会员支付 */
    public static final int MESSAGE_VIP_PAY = 1002;

    /** 会员激活 */
    public static final int MESSAGE_VIP_ACTIVATE = 1003;

    /** 需求发布 */
    public static final int MESSAGE_DEMAND_RELEASE = 1004;

    /** 融云IM */
    public static final int MESSAGE_RONG_IM = 1005;

    /** 收藏 */
    public static final int COLLECTION_ON = 1006;

    /** 取消收藏 */
    public static final int COLLECTION_OFF = 1007;

    /** 机构广告 */
    public static final int ADVERTISE_ORG = 1008;

    /** 显示等待框 */
    public static final int SHOW_DIALOG = 1100;

    /** 取消等待框 */
    public static final int DISMISS_DIALOG = 1101;

    /**
     * Untyped payload. It stays null when the one-argument constructor is used, and receivers must
     * cast it according to what.
     */
    public Object obj1;
    /**
     * Public and not final, so any holder of the event can change its code after it is posted.
     */
    public int what;

    public MessageEvent(int what){
        this.what = what;
    }

    public MessageEvent(int what , Object obj1){
        this.what = what;
        this.obj1 = obj1;
    }

}
