/*
 * Handles a checkbox preference change: the new value is stored in the app state as 1 or 0, the
 * checkbox is set to match, and a SessionEvent with the same number is posted; returning true lets
 * the preference keep the change.
 */
package de.pelbedor.activities;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.veltavo.fusion.mobile.FusionApp;

import de.pelbedor.analytics.SessionEvent;
import de.pelbedor.utils.CustomApplication;

class SettingsChangeListener implements Preference.OnPreferenceChangeListener {
    final DmaxPreferenceActivity activity;

    SettingsChangeListener(DmaxPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Expects a Boolean; any other value type throws ClassCastException.
        boolean enabled = (Boolean) newValue;
        int value = enabled ? 1 : 0;
        CustomApplication.getAppState().setPreferenceValue(value);
        ((CheckBoxPreference) preference).setChecked(enabled);
        FusionApp.getEventBus().post(new SessionEvent(value));
        return true;
    }
}
