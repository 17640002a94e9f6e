package com.ixdarex.android.apps.mobilevalethelper.utils;

import android.util.Log;

/**
 * The helper's and the app's log calls, written to android.util.Log.
 */
public class DebugLog {

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
