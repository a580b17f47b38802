/*
 * Click handler that asks the splash activity to retry and holds nothing but the activity
 * reference.
 */
package de.pelbedor.activities;

import android.view.View;

/** Handles retries. */
class SplashRetryClickListener implements View.OnClickListener {

    final SplashActivity activity;

    SplashRetryClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.retry();
    }
}
