package com.bokecc.sskt.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bokecc.sskt.CCInteractSDK;

/**
 * Key/value store of the session (for example the chosen server URL under "SeverUrl"), kept in the
 * shared preferences of the context given to CCInteractSDK.init.
 */
public final class CCSharePUtil {
    private static final String PREFS = "cc_sskt";
    private static final CCSharePUtil INSTANCE = new CCSharePUtil();

    private CCSharePUtil() {
    }

    public static CCSharePUtil getIntsance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        CCInteractSDK sdk = CCInteractSDK.getInstance();
        if (sdk == null || sdk.getContext() == null) {
            return null;
        }
        return sdk.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        SharedPreferences p = preferences();
        if (p != null) {
            p.edit().putString(key, value).apply();
        }
    }

    /**
     * @return the stored value, or null
     */
    public String getString(String key) {
        SharedPreferences p = preferences();
        return p == null ? null : p.getString(key, null);
    }
}
