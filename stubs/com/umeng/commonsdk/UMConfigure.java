// Stand-in for the Umeng common SDK (not served on Maven Central): accepts the app key setup; no analytics or push service is started.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }
}
