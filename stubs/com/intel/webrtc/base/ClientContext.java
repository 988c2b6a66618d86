// Stand-in for the Intel CS WebRTC client (not served on Maven Central): process-wide settings (application context, EGL contexts for hardware codecs); they are only remembered here.
package com.intel.webrtc.base;

import android.content.Context;

import org.webrtc.EglBase;

public final class ClientContext {
    private static Context applicationContext;
    private static EglBase.Context encoderContext;
    private static EglBase.Context decoderContext;

    private ClientContext() {
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }

    public static void setVideoHardwareAccelerationOptions(EglBase.Context encoder, EglBase.Context decoder) {
        encoderContext = encoder;
        decoderContext = decoder;
    }
}
