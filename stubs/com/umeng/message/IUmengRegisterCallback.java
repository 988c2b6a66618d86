// Stand-in for Umeng push (not served on Maven Central): told whether the device registered for push.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
