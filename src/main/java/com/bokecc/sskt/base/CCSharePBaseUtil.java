package com.bokecc.sskt.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key/value store of the atlas layer (for example the chosen Serving URL under "severUrl"),
 * kept in the application's shared preferences once a context has been given.
 */
public final class CCSharePBaseUtil {
    private static final String PREFS = "cc_sskt_base";
    private static final CCSharePBaseUtil INSTANCE = new CCSharePBaseUtil();

    private SharedPreferences preferences;

    private CCSharePBaseUtil() {
    }

    public static CCSharePBaseUtil getInstance() {
        return INSTANCE;
    }

    public void setCCSharePBaseUtil(Context context) {
        if (context != null) {
            preferences = context.getApplicationContext() != null
                    ? context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                    : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
    }

    public void put(String key, String value) {
        if (preferences != null) {
            preferences.edit().putString(key, value).apply();
        }
    }

    /**
     * @return the stored value, or null when nothing is stored or no context was given yet
     */
    public String getString(String key) {
        return preferences == null ? null : preferences.getString(key, null);
    }
}
