// Stand-in for Umeng push in-app messages (not served on Maven Central): there are no in-app messages; settings are accepted.
package com.umeng.message.inapp;

import android.content.Context;

public class InAppMessageManager {

    private static final InAppMessageManager INSTANCE = new InAppMessageManager();

    public static InAppMessageManager getInstance(Context context) {
        return INSTANCE;
    }

    public void setInAppMsgDebugMode(boolean debug) {
    }
}
