/*
 * Error handler for every request in the settings chain: it ends the whole load instead of
 * retrying.
 */
package com.veltavo.fusion.mobile;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veltavo.fusion.mobile.media.DniUtils;
import com.veltavo.fusion.mobile.media.Logger;

class SettingsErrorListener implements Response.ErrorListener
{
	final SettingsLoader owner;

	SettingsErrorListener(final SettingsLoader loader)
	{
		this.owner = loader;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		Logger.debug(SettingsLoader.tag, "onErrorResponse");
		// The reset runs before the report, so sibling requests are cancelled and the EmptyEvent
		// is posted even if reporting throws.
		owner.resetState();
		DniUtils.reportException(error);
	}

}
