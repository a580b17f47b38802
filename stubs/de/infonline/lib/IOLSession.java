/*
 * Plain stand-in for the INFOnline measurement library (IOL; the measurement service is not
 * rebuilt): the session; logs each call
 * with its values.
 */
package de.infonline.lib;

import android.content.Context;
import android.util.Log;

public final class IOLSession {
    private static final String TAG = "IOLSession";

    private IOLSession() {
    }

    public static void initIOLSession(Context context, String offerIdentifier) {
        Log.i(TAG, "initIOLSession " + offerIdentifier);
    }

    public static void startSession() {
        Log.i(TAG, "startSession");
    }

    public static void terminateSession() {
        Log.i(TAG, "terminateSession");
    }

    public static void onActivityStart() {
        Log.i(TAG, "onActivityStart");
    }

    public static void onActivityStop() {
        Log.i(TAG, "onActivityStop");
    }

    public static void logEvent(IOLEventType type, String category, String comment) {
        Log.i(TAG, "logEvent " + type + " " + category + " " + comment);
    }
}
