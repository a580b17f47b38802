/*
 * Drawer toggle that makes the activity rebuild its options menu whenever the drawer finishes
 * opening or closing, so onPrepareOptionsMenu can hide or show the menu items for the new drawer
 * state.
 */
package de.pelbedor.activities;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerToggle extends ActionBarDrawerToggle {
    final BaseActivity activity;

    DrawerToggle(BaseActivity activity,
                 Activity context, DrawerLayout drawerLayout, int drawerImageRes,
                 int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(context, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed(View view) {
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        activity.invalidateOptionsMenu();
    }
}
