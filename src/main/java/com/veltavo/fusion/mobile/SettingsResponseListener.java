/*
 * First step of the settings chain: turns the conf/init response into pending Settings on the
 * loader, checks that branding and localization URLs are present, and queues the localization
 * request that LocaleResponseListener handles. Any rejected reply goes to onRequestError, which
 * records the URL and resets the loader.
 */
package com.veltavo.fusion.mobile;

import com.android.volley.Request;
import com.android.volley.Response;
import com.veltavo.fusion.mobile.fetch.GsonRequest;
import com.veltavo.fusion.mobile.data.Localization;
import com.veltavo.fusion.mobile.data.Settings;
import com.veltavo.fusion.mobile.data.SettingsResponse;
import com.veltavo.fusion.mobile.media.DniUtils;
import com.veltavo.fusion.mobile.media.InvalidResponseException;
import com.veltavo.fusion.mobile.media.Logger;

class SettingsResponseListener implements Response.Listener<SettingsResponse>
{
	final SettingsLoader owner;
	/**
	 * The request this listener was created for, set where the request is built.
	 */
	Request<?> request;

	SettingsResponseListener(final SettingsLoader loader)
	{
		this.owner = loader;
	}

	@Override
	public void onResponse(final SettingsResponse response)
	{
		handleSettings(response, request);
	}

	public void handleSettings(SettingsResponse settings, Request<?> request)
	{
		Logger.debug(SettingsLoader.tag, "onSettingsResponse");
		// A zero timestamp counts as invalid; the loader later compares timestamps to decide
		// whether the settings changed.
		if (settings == null || settings.ts == 0) {
			owner.onRequestError(new InvalidResponseException(request.getUrl()));
			return;
		}

		// Pending settings are set before the URL check; if the check fails, resetState clears
		// them again.
		owner.pendingSettings = new Settings(settings);
		String brandingUrl = owner.pendingSettings.getBrandingUrl();
		String localizationUrl = owner.pendingSettings.getLocalizationUrl();
		String languageName = owner.pendingSettings.getLanguageName();

		// Branding and Localization urls are both required - otherwise
		// cannot proceed
		if (brandingUrl == null || brandingUrl.isEmpty() ||
				localizationUrl == null || localizationUrl.isEmpty()) {
			owner.onRequestError(new InvalidResponseException(request.getUrl()));
			return;
		}

		LocaleResponseListener responseListener =
				new LocaleResponseListener(owner);
		Response.ErrorListener errorListener = new SettingsErrorListener(owner);

		GsonRequest<Localization> localizationRequest = new GsonRequest<>(
				Localization.class, Request.Method.GET, DniUtils.resolveUrl(localizationUrl + "/" + languageName + "/"),
				null, responseListener, errorListener);
		// Kept so that handleLocalization can put this URL into the exception it raises.
		responseListener.request = localizationRequest;
		// Tagged with the loader so that resetState can cancel it.
		localizationRequest.setTag(owner);
		Logger.debug(SettingsLoader.tag, "Queuing request for Locales");
		FusionApp.getRequestQueue().add(localizationRequest);
	}

}
