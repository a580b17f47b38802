package com.veltavo.fusion.mobile;

import com.android.volley.Request;
import com.android.volley.Response;
import com.veltavo.fusion.mobile.data.Branding;
import com.veltavo.fusion.mobile.media.IconLoader;
import com.veltavo.fusion.mobile.media.InvalidResponseException;
import com.veltavo.fusion.mobile.media.Logger;

class BrandingResponseListener implements Response.Listener<Branding>
{
	final SettingsLoader owner;
	/**
	 * The request this listener was created for, set where the request is built.
	 */
	Request<?> request;

	BrandingResponseListener(final SettingsLoader loader)
	{
		this.owner = loader;
	}

	@Override
	public void onResponse(final Branding response)
	{
		handleBranding(response, request);
	}

	public void handleBranding(Branding branding, Request<?> request) {
		Logger.debug(SettingsLoader.tag, "onBrandingResponse");

		// A ts of 0 means the response is invalid. pendingSettings is null if the chain was reset
		// in the meantime.
		if (branding == null || branding.ts == 0 || branding.icons == null || owner.pendingSettings == null) {
			owner.onRequestError(new InvalidResponseException(request.getUrl()));
			return;
		}

		owner.pendingSettings.withBranding(branding);

		// Load remote icons into the local cache - callback will be executed
		// when all icons are loaded to the local cache
		Logger.debug(SettingsLoader.tag, "Queuing request for branding icons");
		// IconLoader calls owner.onLoadSuccess or onLoadFailure, and that finishes the whole
		// chain.
		new IconLoader(owner, branding.ts).execute(branding);
	}

}
