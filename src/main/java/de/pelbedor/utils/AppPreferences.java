package de.pelbedor.utils;

import com.veltavo.fusion.mobile.PreferencesHolder;

/**
 * Read access to the stored audience measurement answer.
 */
public class AppPreferences {

    /**
     * AppState.setPreferenceValue writes the same key.
     */
    static final String TRACKING_STATE_KEY = "tracking_state";

    /**
     * 1 means measurement is allowed, 0 refused, -1 not asked yet.
     */
    public int getTrackingState() {
        // -1 is returned while the key has never been written.
        return PreferencesHolder.getPreferences().getInt(TRACKING_STATE_KEY, -1);
    }
}
