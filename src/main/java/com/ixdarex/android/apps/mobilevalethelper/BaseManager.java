package com.ixdarex.android.apps.mobilevalethelper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Common base of the helper's managers. It holds the application context, shared by all managers
 * because it is static, and a small preference store for settings that must outlive the process.
 */
public class BaseManager {

    private static final String PREFERENCES_NAME = "MOBILE_VALET_HELPER_PREFERENCES";

    /**
     * The application context, set by GuestManager.initialize and ContentManager.initialize.
     */
    public static Context mAppContext;

    /**
     * A null value removes the key. Nothing is stored before a context is set.
     */
    protected static void SaveStringPreferences(String key, String value) {
        SharedPreferences preferences = getPreferences();
        if (preferences == null)
            return;
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Returns null when the key is not stored or no context is set yet.
     */
    protected static String getStringPreferences(String key) {
        SharedPreferences preferences = getPreferences();
        if (preferences == null)
            return null;
        return preferences.getString(key, null);
    }

    private static SharedPreferences getPreferences() {
        if (mAppContext == null)
            return null;
        return mAppContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
