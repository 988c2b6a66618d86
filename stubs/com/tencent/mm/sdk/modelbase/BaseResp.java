// Stand-in for the WeChat SDK (not served on Maven Central): the WeChat app's answer; errCode below 0 is a failure.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public static final int ERR_OK = 0;
    public static final int ERR_COMM = -1;
    public static final int ERR_USER_CANCEL = -2;

    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    public abstract int getType();
}
