/*
 * Runnable that opens the activity's drawer from the left edge; setupDrawer posts it with a delay.
 */
package de.pelbedor.activities;

import android.view.Gravity;

class OpenDrawerTask implements Runnable {
    final BaseActivity activity;

    OpenDrawerTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.drawerLayout.openDrawer(Gravity.LEFT);
    }
}
