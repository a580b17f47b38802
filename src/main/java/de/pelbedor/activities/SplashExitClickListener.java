/*
 * Click handler that finishes the splash activity and keeps no state beyond the activity
 * reference.
 */
package de.pelbedor.activities;

import android.view.View;

/** Handle exit button. */
class SplashExitClickListener implements View.OnClickListener {

    final SplashActivity activity;

    SplashExitClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
