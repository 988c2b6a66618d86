/*
 * Reports connectivity from the active network's NetworkInfo, obtained from the
 * ConnectivityManager system service. Both public checks treat a missing manager, no active
 * network and a network that is not connected alike, answering false or -1.
 */
package com.talbefen.lessononline.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {

    /**
     * @return 是否有可用的网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * @return 当前连接的类型：0 移动网络（ConnectivityManager.TYPE_MOBILE），1 WiFi（TYPE_WIFI），
     * 其他连接为其 ConnectivityManager 类型值，无连接为 -1
     */
    public static int getConnectionType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

}
