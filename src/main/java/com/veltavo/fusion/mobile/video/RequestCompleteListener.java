package com.veltavo.fusion.mobile.video;

import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;

import com.veltavo.fusion.mobile.media.Logger;

/**
 * Handles the completion of the content ad request, falling back to the main content if the request failed.
 */
class RequestCompleteListener implements IEventListener {

	/**
	 * Wraps the fragment that is processing content ads.
	 */
	final VideoFragment fragment;

	/**
	 * Creates a new request completion listener to manage the provided fragment.
	 * 
	 * <p>Calling this constructor will not register the completion event with the ad context.
	 * </p>
	 * 
	 * @param fragment the fragment to be notified of the ad request result.
	 */
	RequestCompleteListener(VideoFragment fragment) {
		this.fragment = fragment;
	}

	/*
	 * (non-Javadoc)
	 * @see tv.freewheel.ad.interfaces.IEventListener#run(tv.freewheel.ad.interfaces.IEvent)
	 */
	@Override
	public void run(IEvent event) {
		String type = event.getType();
		Logger.debug("VideoFragment", " MAP :" + event.getData().toString());

		// Reads the success flag before checking the event type. A missing key throws here instead
		// of reaching the fallback.
		String success = event.getData().get(fragment.adConstants.INFO_KEY_SUCCESS()).toString();

		// Boolean.valueOf is true only for the text "true", ignoring case. Any other value falls
		// back to main content.
		if (fragment.adConstants.EVENT_REQUEST_COMPLETE().equals(type) && Boolean.valueOf(success)) {
			Logger.debug("VideoFragment", "Request completed successfully");
			fragment.onAdResponse();
		} else {
			Logger.debug("VideoFragment", "Request failed. Playing main content.");
			fragment.playMainContent();
		}
	}
}
