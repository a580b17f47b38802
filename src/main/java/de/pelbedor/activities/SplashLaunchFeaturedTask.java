/*
 * Runnable that starts FeaturedActivity as the root of a fresh task; FLAG_ACTIVITY_CLEAR_TASK
 * removes every activity already in the task, the splash screen included.
 */
package de.pelbedor.activities;

import android.content.Intent;

/** Launches the featured activity. */
class SplashLaunchFeaturedTask implements Runnable {

    final SplashActivity activity;

    SplashLaunchFeaturedTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity.getBaseContext(), FeaturedActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

}
