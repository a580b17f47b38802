/*
 * Second step of the settings chain: checks the downloaded localization, stores it in the loader's
 * pending settings, then queues the branding request whose reply BrandingResponseListener handles.
 */
package com.veltavo.fusion.mobile;

import com.android.volley.Request;
import com.android.volley.Response;
import com.veltavo.fusion.mobile.fetch.GsonRequest;
import com.veltavo.fusion.mobile.data.Branding;
import com.veltavo.fusion.mobile.data.Localization;
import com.veltavo.fusion.mobile.media.DniUtils;
import com.veltavo.fusion.mobile.media.InvalidResponseException;
import com.veltavo.fusion.mobile.media.Logger;

class LocaleResponseListener implements Response.Listener<Localization>
{
	final SettingsLoader owner;
	/**
	 * The request this listener was created for, set where the request is built.
	 */
	Request<?> request;

	LocaleResponseListener(final SettingsLoader loader)
	{
		this.owner = loader;
	}

	@Override
	public void onResponse(Localization response)
	{
		handleLocalization(response, request);
	}

	public void handleLocalization(Localization localization, Request<?> request) {
		Logger.debug(SettingsLoader.tag, "onLocaleResponse");

		// A null body, a zero timestamp, or pending settings already cleared by a reset each stop
		// the chain through onRequestError.
		if (localization == null || localization.ts == 0 || owner.pendingSettings == null) {
			owner.onRequestError(new InvalidResponseException(request.getUrl()));
			return;
		}

		String brandingUrl = owner.pendingSettings.getBrandingUrl();
		owner.pendingSettings.withLocalization(localization);

		BrandingResponseListener responseListener =
				new BrandingResponseListener(owner);
		Response.ErrorListener errorListener = new SettingsErrorListener(owner);

		GsonRequest<Branding> brandingRequest = new GsonRequest<>(
				Branding.class, Request.Method.GET, DniUtils.resolveUrl(brandingUrl),
				null, responseListener, errorListener);
		// Stored so the branding listener can report this request's URL if the reply is rejected.
		responseListener.request = brandingRequest;
		// Tagging the request with the loader lets resetState cancel it through cancelAll.
		brandingRequest.setTag(owner);
		Logger.debug(SettingsLoader.tag, "Queuing request for branding");
		FusionApp.getRequestQueue().add(brandingRequest);
	}
}
