/*
 * Receives the ad request completion event for AdCapableActivity and routes it. A successful
 * request goes on to preroll selection; any other result posts the activity's completion callback
 * so the content plays.
 */
package com.veltavo.fusion.mobile.video;

import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;

import com.veltavo.fusion.mobile.media.Logger;

class AdRequestListener implements IEventListener {
	final AdCapableActivity activity;

	AdRequestListener(AdCapableActivity activity) {
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)
	 * @see tv.freewheel.ad.interfaces.IEventListener#run(tv.freewheel.ad.interfaces.IEvent)
	 */
	@Override
	public void run(IEvent event) {

		String type = event.getType();
		String success = event.getData().get(activity.constants.INFO_KEY_SUCCESS()).toString();

		if (activity.constants != null) {
			// Boolean.valueOf is true only for the text "true" in any letter case, so "1" or "yes"
			// counts as failure.
			if (activity.constants.EVENT_REQUEST_COMPLETE().equals(type) && Boolean.valueOf(success)) {
				Logger.debug(AdCapableActivity.TAG, "Request completed successfully");
				activity.playPrerollSlots();
			} else {
				Logger.debug(AdCapableActivity.TAG, "Request failed. Playing main content.");
				activity.skipToContent();
			}
		}
	}
}
