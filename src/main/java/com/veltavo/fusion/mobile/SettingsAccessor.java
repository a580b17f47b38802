package com.veltavo.fusion.mobile;

import android.graphics.Color;

import com.veltavo.fusion.mobile.data.Branding;
import com.veltavo.fusion.mobile.data.FreeWheel;
import com.veltavo.fusion.mobile.data.Localization;
import com.veltavo.fusion.mobile.data.Screen;
import com.veltavo.fusion.mobile.data.Settings;
import com.veltavo.fusion.mobile.data.TVChannel;

import java.util.List;
import java.util.Locale;

/**
 * Utility class that provides proxy access to the important data of the
 * settings object.
 */
public final class SettingsAccessor {

	private SettingsAccessor() {}


	/**
	 * Returns the saved Color by the key or Color.BLACK
	 * if none is found.
	 */
	public static int getColor(String key) {
		// FusionApp.getSettings throws before the first successful load, so every method here
		// requires settings to be loaded.
		Settings settings = FusionApp.getSettings();
		if (settings != null) {
			Branding branding = settings.getBranding();
			if (branding != null) {
				return branding.getColor(key);
			}
		}
		return Color.BLACK;
	}

	/**
	 * Returns the saved String with given key or the key, if no localization is available.
	 */
	public static String getLocalizedString(String key) {
		Settings settings = FusionApp.getSettings();
		if (settings != null) {
			Localization localization = settings.getLocalization();
			if (localization != null) {
				return localization.getString(key);
			}
		}
		return key;
	}

	/**
	 * Returns the url to the icon with the given key.
	 */
	public static String getIconUrl(String key) {
		Settings settings = FusionApp.getSettings();
		if (settings != null) {
			Branding branding = settings.getBranding();
			if (branding != null) {
				return branding.getIconUrl(key);
			}
		}
		return "";
	}

	/**
	 * Returns the TV channel from the settings, or null.
	 */
	public static TVChannel getTvChannel() {
		Settings settings = FusionApp.getSettings();
		return settings != null ?
				settings.getTvChannel() : null;
	}

	/**
	 * Returns the Locale from the settings, or the default Locale.
	 */
	public static Locale getLocale() {
		Settings settings = FusionApp.getSettings();
		return settings != null ? settings.getLocale() : Locale.getDefault();
	}

	/**
	 * Returns the menu screens from the branding, or null.
	 */
	public static List<Screen> getScreens() {
		Settings mSettings = FusionApp.getSettings();

		if (mSettings != null) {
			Branding branding = mSettings.getBranding();
			if (branding != null) {
				return branding.getMenu();
			}
		}

		return null;
	}

	/**
	 * Returns the FreeWheel object from the settings, or null.
	 */
	public static FreeWheel getFreeWheel() {
		Settings settings = FusionApp.getSettings();

		return settings != null ? settings.getFreeWheel() : null;
	}

}
