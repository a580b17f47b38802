package com.veltavo.fusion.mobile;

import com.android.volley.Request;
import com.android.volley.Response;
import com.crashlytics.android.Crashlytics;
import com.veltavo.fusion.mobile.fetch.GsonRequest;
import com.veltavo.fusion.mobile.data.Settings;
import com.veltavo.fusion.mobile.data.SettingsResponse;
import com.veltavo.fusion.mobile.events.EmptyEvent;
import com.veltavo.fusion.mobile.events.SettingsEvent;
import com.veltavo.fusion.mobile.media.DniUtils;
import com.veltavo.fusion.mobile.media.IconLoadCallback;
import com.veltavo.fusion.mobile.media.InvalidResponseException;
import com.veltavo.fusion.mobile.media.Logger;

/**
 * This class handles loading the Settings objects. Including
 * Branding and Localization. Settings, Branding and Localization
 * files have their own timestamps that can be used to determine
 * whether the resources need to be reloaded.
 */
final class SettingsLoader implements IconLoadCallback {
	/**
	 * Tag shared by the response and error listeners so that all log lines of one settings load
	 * group together.
	 */
	final static String tag = SettingsLoader.class.getSimpleName();
	/**
	 * getFetchTimeout is in minutes, so this is milliseconds; the default "1440" gives 1440 *
	 * 60000 = 86,400,000 ms, one day. It is read once, when the class is first loaded.
	 */
	private static final int cacheTtlMillis = FusionApp.getFetchTimeout() * 1000 * 60;

	private Settings cachedSettings;
	Settings pendingSettings;

	// Timestamps of the last applied settings, localization and branding
	private int settingsTs;
	private int localizationTs;
	private int brandingTs;
	private long lastFetchTime;

	// -1 before the first load, 1 if the timestamps changed, 2 otherwise
	private int state = -1;
	private boolean updating = false;

	public SettingsLoader() {
	}

	/**
	 * Start fetching content unless the cached settings are still valid.
	 * If the fetch fails, an empty-event will be posted to the bus.
	 *
	 * @return boolean: true if a fetch was started or is in progress,
	 * false if the cached settings are still valid
	 */
	public boolean fetchSettings()
	{
		Logger.debug(tag, "fetchSettings ");
		boolean requested = false;

		final long currentTime = System.currentTimeMillis();
		// request settings if the cache has expired and no load is in progress
		if (!updating && currentTime - lastFetchTime > cacheTtlMillis)	{
			Logger.debug("CACHE", "app, settings need updating");
			updating = true;

			SettingsResponseListener responseListener =
					new SettingsResponseListener(this);
			Response.ErrorListener errorListener = new SettingsErrorListener(this);
			GsonRequest<SettingsResponse> settingsRequest = new GsonRequest<>(
					SettingsResponse.class, Request.Method.GET, DniUtils.resolveUrl(AppStrings.confInitPath),
					null, responseListener, errorListener);
			responseListener.request = settingsRequest;
			// The loader is the tag, so resetState can cancel every request of the chain with a
			// single cancelAll.
			settingsRequest.setTag(this);
			Logger.debug(SettingsLoader.tag, "Queuing request for Settings");
			FusionApp.getRequestQueue().add(settingsRequest);
			requested = true;
		}
		else if (!updating) {
			// cache is valid, just notify
			Logger.debug("CACHE","app, settings are valid, just notify, will expire in " + (lastFetchTime + cacheTtlMillis - currentTime)/1000L);
			FusionApp.getEventBus().post(new SettingsEvent(2));
		}
		else {
			Logger.debug("CACHE","app, settings are being loaded");
			requested = true;
		}
		return requested;
	}

	/* Getters */
	public Settings getSettings() {
		return cachedSettings;
	}

	/*
	 * Check if the state has changed after processing. Post an event
	 * with the new state.
	 */
	private void applySettings() {
		int localState = 0;
		Logger.debug(tag, "returnIfDone");

		updating = false;

		try {
			// The check is skipped on the first load, so the first load never reports a change.
			if (state != -1 && (settingsTs != pendingSettings.getTs() ||
					localizationTs != pendingSettings.getLocalization().ts ||
					brandingTs != pendingSettings.getBranding().ts)) {
				state = 1;
			}

			settingsTs = pendingSettings.getTs();
			localizationTs = pendingSettings.getLocalization().ts;
			brandingTs = pendingSettings.getBranding().ts;

			lastFetchTime = System.currentTimeMillis();
		} catch (Throwable t) {
			Logger.error(tag, t.getMessage(), t);
			resetState();
			return;
		}

		switch(state) {
			case -1:
				// First settings load
				state = 2;
				break;
			// Changed timestamps post event 1 once; later loads with unchanged timestamps post 2,
			// and the first load posts 0.
			case 1:
				state = 2;
				localState = 1;
				break;
			case 2:
				localState = 2;
				break;
			default:
				break;
		}

		// Settings are published only after all parts and icons have loaded, so readers never see
		// a half-built object.
		cachedSettings = pendingSettings;
		pendingSettings = null;

		FusionApp.getEventBus().post(new SettingsEvent(localState));
	}


	final void onRequestError(InvalidResponseException e)
	{
		Crashlytics.setString(AppStrings.requestUrlKey, e.getUrl());
		Crashlytics.logException(e);
		resetState();
	}

	final void resetState()
	{
		Logger.debug(tag, "handleError");
		// Cancels any remaining requests of the chain so no late response can revive a cleared
		// load.
		FusionApp.getRequestQueue().cancelAll(this);

		// Zeroed timestamps and state -1 make the next successful load count as a first load.
		state = -1;
		settingsTs = 0;
		localizationTs = 0;
		brandingTs = 0;
		// lastFetchTime is left as it was, so after an error the cached settings are not refetched
		// until the TTL has passed.
		updating = false;

		pendingSettings = null;

		FusionApp.getEventBus().post(new EmptyEvent());
	}

	/*
	 Local Callback Functions - Called when branding icons are
	 loaded from a remote source to the local cache
	  */
	@Override
	public void onLoadSuccess() {
		applySettings();
	}

	@Override
	public void onLoadFailure() {
		resetState();
	}
}
