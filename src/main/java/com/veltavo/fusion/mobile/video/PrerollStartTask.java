/*
 * Posted to the main looper by playPrerollSlots, so that playSlot runs on the main thread.
 */
package com.veltavo.fusion.mobile.video;

class PrerollStartTask implements Runnable {
	final AdCapableActivity activity;

	PrerollStartTask(AdCapableActivity activity) {
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		activity.playSlot();
	}
}
