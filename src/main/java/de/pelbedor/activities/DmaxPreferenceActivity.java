package de.pelbedor.activities;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.veltavo.fusion.mobile.AppStrings;
import com.veltavo.fusion.mobile.SettingsAccessor;

import de.pelbedor.utils.CustomApplication;

/**
 * Settings screen, opened from the options menu: one checkbox for the audience measurement,
 * checked as the stored tracking state. SettingsChangeListener stores a change and starts or stops
 * the measurement session.
 */
public class DmaxPreferenceActivity extends PreferenceActivity {

    /**
     * PreferenceActivity's screen methods are deprecated, so the warning is suppressed here.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is built in code rather than from XML, so its texts can come from the
        // localized strings.
        final PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        final CheckBoxPreference measurement = new CheckBoxPreference(this);
        measurement.setTitle(SettingsAccessor.getLocalizedString(AppStrings.labelSzmSectionHeader));
        measurement.setSummary(SettingsAccessor.getLocalizedString(AppStrings.labelSzmPermission));
        // Any stored tracking state other than 1 shows the box unchecked.
        measurement.setChecked(CustomApplication.getPreferences().getTrackingState() == 1);
        measurement.setOnPreferenceChangeListener(new SettingsChangeListener(this));
        screen.addPreference(measurement);
        setPreferenceScreen(screen);
    }
}
