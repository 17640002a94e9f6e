package com.ixdarex.android.apps.nativemobilevalet.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences (the default preferences file of the package). initPrefs must run
 * before any other call.
 */
public class Prefs {

    private static SharedPreferences mPreferences = null;

    public static void initPrefs(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mPreferences = appContext.getSharedPreferences(appContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
