/*
 * Plain stand-in for Google Analytics v3 (hits are not sent anywhere): the field names the
 * app sets on its tracker.
 */
package com.google.analytics.tracking.android;

public final class Fields {
    public static final String SCREEN_NAME = "screenName";
    public static final String SESSION_CONTROL = "sessionControl";

    private Fields() {
    }
}
