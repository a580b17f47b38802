/*
 * Click handler that dismisses its dialog and then asks the splash activity to retry, with the
 * dismiss call always made before retry.
 */
package de.pelbedor.activities;

import android.view.View;

import com.veltavo.fusion.mobile.media.MessageDialog;

/** Dismisses the dialog and retries. */
class SplashDialogNextListener implements View.OnClickListener {

    final SplashActivity activity;
    final MessageDialog dialog;

    SplashDialogNextListener(SplashActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.retry();
    }
}
