// Stand-in for Umeng share (not served on Maven Central): the share and sign-in platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    QZONE,
    SINA,
    WEIXIN,
    WEIXIN_CIRCLE
}
