// Stand-in for Umeng push (not served on Maven Central): there is no push service; register reports onFailure and addAlias reports failure, on the main thread.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {

    private static final PushAgent INSTANCE = new PushAgent();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void register(final IUmengRegisterCallback callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure("push service not available", "");
            }
        });
    }

    public void setPushIntentServiceClass(Class<?> serviceClass) {
    }

    public void addAlias(String alias, String type, final UTrack.ICallBack callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMessage(false, "push service not available");
            }
        });
    }
}
