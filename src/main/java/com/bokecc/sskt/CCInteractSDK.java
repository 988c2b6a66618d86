package com.bokecc.sskt;

import android.content.Context;

import com.bokecc.sskt.util.LogUtil;

/**
 * Entry point of the classroom SDK. {@link #init(Context, boolean)} must run (normally in the
 * Application) before {@link CCInteractSession#getInstance()} is used.
 */
public final class CCInteractSDK {
    private static volatile CCInteractSDK instance;

    private final Context context;
    private final boolean debug;

    private CCInteractSDK(Context context, boolean debug) {
        this.context = context;
        this.debug = debug;
    }

    /**
     * @param context any context; its application context is kept
     * @param debug   whether the SDK logs
     */
    public static void init(Context context, boolean debug) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        Context app = context.getApplicationContext();
        instance = new CCInteractSDK(app != null ? app : context, debug);
        LogUtil.setEnabled(debug);
    }

    /**
     * @return the SDK, or null before init
     */
    public static CCInteractSDK getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebug() {
        return debug;
    }
}
