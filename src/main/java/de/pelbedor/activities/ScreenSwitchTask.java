/*
 * Runnable posted by scheduleScreenSwitch that launches the drawer screen at the stored position
 * when it runs.
 */
package de.pelbedor.activities;

class ScreenSwitchTask implements Runnable {
    final BaseActivity activity;
    final int position;

    ScreenSwitchTask(BaseActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.launchScreen(position);
    }
}
