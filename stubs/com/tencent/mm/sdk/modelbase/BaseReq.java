// Stand-in for the WeChat SDK (not served on Maven Central): a request to the WeChat app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;
    public String openId;

    public abstract int getType();
}
