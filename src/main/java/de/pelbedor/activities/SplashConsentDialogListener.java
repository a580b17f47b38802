/*
 * Click handler for the consent dialog. It always dismisses the dialog first, then calls
 * FusionApp.fetchSettings only when the activity's consent manager reports consent as granted;
 * otherwise nothing more happens.
 */
package de.pelbedor.activities;

import android.view.View;

import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.media.MessageDialog;

/** Handle consent dialog answer. */
class SplashConsentDialogListener implements View.OnClickListener {

    final SplashActivity activity;
    final MessageDialog dialog;

    SplashConsentDialogListener(SplashActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (activity.consentManager.isGranted()) {
            FusionApp.fetchSettings();
        }
    }
}
