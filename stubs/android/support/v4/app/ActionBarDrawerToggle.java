/*
 * Working replacement for the support library's ActionBarDrawerToggle (not in the served
 * support-v4 r7): puts the drawer image in the action bar's home-as-up place, slid aside as the
 * start drawer opens, with the open/close content description for the state; the home item
 * toggles the start drawer.
 */
package android.support.v4.app;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final int drawerImageRes;
    private final int openDrawerContentDescRes;
    private final int closeDrawerContentDescRes;
    private SlideDrawable slider;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
                                 int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.drawerImageRes = drawerImageRes;
        this.openDrawerContentDescRes = openDrawerContentDescRes;
        this.closeDrawerContentDescRes = closeDrawerContentDescRes;
        this.slider = new SlideDrawable(activity.getResources().getDrawable(drawerImageRes, activity.getTheme()));
    }

    /**
     * Sets the indicator and its description for the drawer's current state.
     */
    public void syncState() {
        boolean open = drawerLayout.isDrawerOpen(Gravity.START);
        slider.setOffset(open ? 1f : 0f);
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(slider);
            actionBar.setHomeActionContentDescription(open ? closeDrawerContentDescRes : openDrawerContentDescRes);
        }
    }

    /**
     * Reloads the drawer image for the new configuration.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        slider = new SlideDrawable(activity.getResources().getDrawable(drawerImageRes, activity.getTheme()));
        syncState();
    }

    /**
     * Returns true, having opened or closed the start drawer, when the item is the home button.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // The support library's toggle can have its indicator disabled; this one has no such
        // setting, so the home item always toggles the drawer.
        if (item != null && item.getItemId() == android.R.id.home) {
            if (drawerLayout.isDrawerVisible(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            } else {
                drawerLayout.openDrawer(Gravity.START);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        slider.setOffset(slideOffset);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        syncState();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        syncState();
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    /**
     * The drawer image, drawn shifted by a third of its width as the drawer opens.
     */
    private static class SlideDrawable extends DrawableWrapper {
        private float offset;

        SlideDrawable(Drawable drawable) {
            super(drawable);
        }

        void setOffset(float offset) {
            this.offset = offset;
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.save();
            canvas.translate(-offset * getBounds().width() / 3f, 0);
            super.draw(canvas);
            canvas.restore();
        }
    }
}
