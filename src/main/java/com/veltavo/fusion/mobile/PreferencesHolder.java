/*
 * Opens the app's private shared preferences file by a fixed name, through the context that
 * FusionApp stores.
 */
package com.veltavo.fusion.mobile;

import android.content.Context;
import android.content.SharedPreferences;

// Access to the Application preferences
public final class PreferencesHolder
{
	private PreferencesHolder()
	{
	}

	private static final String preferencesName = "com.veltavo.fusion.preferences";

	public static SharedPreferences getPreferences()
	{
		// Requires FusionApp.init first; before that, getContext returns null and this call fails.
		return FusionApp.getContext().getSharedPreferences(preferencesName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
	}
}
