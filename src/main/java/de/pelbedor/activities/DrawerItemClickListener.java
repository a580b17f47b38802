/*
 * Handles taps in the navigation drawer, acting only when the connection check passes. A tap on a
 * screen other than the current one schedules the delayed switch and posts a MenuItemEvent with
 * that screen's title.
 */
package de.pelbedor.activities;

import android.view.View;
import android.widget.AdapterView;

import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.SettingsAccessor;
import com.veltavo.fusion.mobile.analytics.events.MenuItemEvent;

import de.pelbedor.utils.CustomApplication;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {
    final BaseActivity activity;

    DrawerItemClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.connectivityReceiver.checkConnection()) {
            if (CustomApplication.getDrawerPosition(activity.getClass()) != position) {
                BaseActivity.callScheduleScreenSwitch(activity, position);
                FusionApp.getEventBus().post(new MenuItemEvent(SettingsAccessor.getScreens()
                        .get(position).title));
            }
            // Runs for every tap, so tapping the current screen just closes the drawer;
            // re-highlighting restores the current screen's check.
            activity.drawerLayout.closeDrawer(activity.drawerList);
            BaseActivity.callHighlightCurrentItem(activity);
        }
    }
}
