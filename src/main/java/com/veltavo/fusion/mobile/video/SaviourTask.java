package com.veltavo.fusion.mobile.video;

import com.veltavo.fusion.mobile.media.Logger;

/**
 * Ensures that HTML commercials do not get stuck during playback.
 */
class SaviourTask implements Runnable {
	/**
	 * Wraps the activity that will be run by this task.
	 */
	final AdCapableActivity activity;

	/**
	 * Creates a new saviour task wrapping the provided activity.
	 * 
	 * @param activity
	 *            the activity where this runnable will terminate ad playback.
	 */
	SaviourTask(AdCapableActivity activity) {
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		Logger.warn(AdCapableActivity.TAG, "Running saviour task to kill stuck commercial");
		if (activity.adContext != null) {
			activity.adContext.dispose();
		}
		// The completion callback runs directly on the handler thread. Nothing stops a later slot
		// end from invoking it again.
		activity.onAdsComplete.run();
	}
}
