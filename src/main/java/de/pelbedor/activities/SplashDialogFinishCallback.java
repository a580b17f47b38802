/*
 * Dismiss callback that finishes the splash activity each time the dialog it is attached to is
 * dismissed.
 */
package de.pelbedor.activities;

import com.veltavo.fusion.mobile.media.DismissListener;

/** Handle dialog finish. */
class SplashDialogFinishCallback implements DismissListener {

    final SplashActivity activity;

    SplashDialogFinishCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.finish();
    }
}
