/*
 * Plain stand-in for Google Analytics v3 (hits are not sent anywhere): a tracker; keeps the
 * fields set on it and logs each field change and each hit with the fields in force.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Tracker {
    private static final String TAG = "Tracker";

    private final String trackingId;
    private final Map<String, String> fields = new LinkedHashMap<>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void set(String key, String value) {
        Log.i(TAG, trackingId + " set " + key + "=" + value);
        if (value == null) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new LinkedHashMap<>(fields);
        hit.putAll(params);
        Log.i(TAG, trackingId + " send " + hit);
    }
}
