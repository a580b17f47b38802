/*
 * Plain stand-in for the Facebook Android SDK (sharing to Facebook is not rebuilt): an error of the
 * Facebook dialog.
 */
package com.facebook.android;

public class DialogError extends Throwable {
    public DialogError(String message) {
        super(message);
    }
}
