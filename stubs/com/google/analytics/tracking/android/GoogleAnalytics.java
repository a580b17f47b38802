/*
 * Plain stand-in for Google Analytics v3 (hits are not sent anywhere): the entry point: one
 * instance, a tracker per tracking id, the default tracker and the logger.
 */
package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalytics {
    private static final String TAG = "GoogleAnalytics";
    private static GoogleAnalytics instance;

    private final Map<String, Tracker> trackers = new HashMap<>();
    private final Logger logger = new Logger() {
        @Override
        public void setLogLevel(LogLevel level) {
            Log.i(TAG, "setLogLevel " + level);
        }
    };

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public synchronized Tracker getTracker(String trackingId) {
        Log.i(TAG, "getTracker " + trackingId);
        Tracker tracker = trackers.get(trackingId);
        if (tracker == null) {
            tracker = new Tracker(trackingId);
            trackers.put(trackingId, tracker);
        }
        return tracker;
    }

    public void setDefaultTracker(Tracker tracker) {
        Log.i(TAG, "setDefaultTracker");
    }

    public Logger getLogger() {
        return logger;
    }
}
