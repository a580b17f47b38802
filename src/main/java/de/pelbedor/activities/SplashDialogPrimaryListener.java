/*
 * Click handler for a dialog's primary button. It dismisses the dialog, reports choice 0 to
 * handleDialogChoice, then calls proceed, always in that order.
 */
package de.pelbedor.activities;

import android.view.View;

import com.veltavo.fusion.mobile.media.MessageDialog;

/** Handle primary dialog button. */
class SplashDialogPrimaryListener implements View.OnClickListener {

    final SplashActivity activity;
    final MessageDialog dialog;

    SplashDialogPrimaryListener(SplashActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.handleDialogChoice(0);
        activity.proceed();
    }
}
