/*
 * Dismiss callback that finishes the splash activity each time its dialog is dismissed, whatever
 * the cause.
 */
package de.pelbedor.activities;

import com.veltavo.fusion.mobile.media.DismissListener;

/** Finishes the activity on dismiss. */
class SplashFinishCallback implements DismissListener {

    final SplashActivity activity;

    SplashFinishCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.finish();
    }
}
