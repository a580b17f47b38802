/*
 * Click handler for a dialog's secondary button. It dismisses the dialog, reports choice 1 to
 * handleDialogChoice, then calls proceed, always in that order.
 */
package de.pelbedor.activities;

import android.view.View;

import com.veltavo.fusion.mobile.media.MessageDialog;

/** Handle secondary dialog button. */
class SplashDialogSecondaryListener implements View.OnClickListener {

    final SplashActivity activity;
    final MessageDialog dialog;

    SplashDialogSecondaryListener(SplashActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.handleDialogChoice(1);
        activity.proceed();
    }

}
