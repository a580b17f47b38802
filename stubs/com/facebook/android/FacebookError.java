/*
 * Plain stand-in for the Facebook Android SDK (sharing to Facebook is not rebuilt): an error the Facebook
 * service reports.
 */
package com.facebook.android;

public class FacebookError extends RuntimeException {
    public FacebookError(String message) {
        super(message);
    }
}
