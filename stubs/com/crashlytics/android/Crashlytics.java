/*
 * Plain stand-in for Crashlytics (crash reporting is not rebuilt): logs what the app reports.
 */
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {
    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    /**
     * Only logs; Crashlytics would send these to its service.
     */
    public static void logException(Throwable throwable) {
        Log.w(TAG, "logException", throwable);
    }

    public static void setString(String key, String value) {
        Log.i(TAG, "setString " + key + "=" + value);
    }

    public static void setInt(String key, int value) {
        Log.i(TAG, "setInt " + key + "=" + value);
    }
}
