/*
 * Plain stand-in for the Facebook Android SDK (sharing to Facebook is not rebuilt): the app's Facebook
 * handle; a share dialog is not shown, it reports itself cancelled to its listener.
 */
package com.facebook.android;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class Facebook {
    private static final String TAG = "Facebook";

    private final String appId;

    public Facebook(String appId) {
        this.appId = appId;
    }

    public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
        Log.i(TAG, "dialog " + action + " for app " + appId + " " + parameters + ": cancelled");
        // Unlike the SDK, no dialog opens; the listener always gets onCancel.
        listener.onCancel();
    }

    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }
}
