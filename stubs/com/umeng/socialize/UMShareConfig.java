// Stand-in for Umeng share (not served on Maven Central): sign-in options; the stand-in signs nobody in, so they change nothing.
package com.umeng.socialize;

public class UMShareConfig {

    private boolean needAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        this.needAuthOnGetUserInfo = need;
        return this;
    }
}
