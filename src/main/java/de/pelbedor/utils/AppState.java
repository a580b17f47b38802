package de.pelbedor.utils;

import com.veltavo.fusion.mobile.PreferencesHolder;

/**
 * State of the running app: the one-shot drawer opening at start, and the stored measurement
 * answer that AppPreferences reads.
 */
public class AppState {

    /**
     * Held in memory only, so each new process starts with the drawer to be opened.
     */
    private boolean openDrawer = true;

    public boolean shouldOpenDrawer() {
        return openDrawer;
    }

    public void setOpenDrawer(boolean openDrawer) {
        this.openDrawer = openDrawer;
    }

    public void setPreferenceValue(int value) {
        // commit() writes synchronously, so the answer is stored before this returns.
        PreferencesHolder.getPreferences().edit().putInt(AppPreferences.TRACKING_STATE_KEY, value).commit();
    }
}
