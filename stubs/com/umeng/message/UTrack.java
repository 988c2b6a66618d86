// Stand-in for Umeng push (not served on Maven Central): holds the callback type of alias calls.
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
