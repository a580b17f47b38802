/*
 * Posts the activity's completion callback when a preroll slot ends, so the content starts.
 */
package com.veltavo.fusion.mobile.video;

import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;

import com.veltavo.fusion.mobile.media.Logger;

class SlotEndedListener implements IEventListener {
	final AdCapableActivity activity;

	SlotEndedListener(AdCapableActivity activity) {
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)
	 * @see tv.freewheel.ad.interfaces.IEventListener#run(tv.freewheel.ad.interfaces.IEvent)
	 */
	@Override
	public void run(IEvent event) {
		// onStop sets isStopped before stopping the slot, so the end event that stop produces does
		// not start the content.
		if (!activity.isStopped) {
			Logger.debug(AdCapableActivity.TAG, "Completed playing slot");
			activity.skipToContent();
		}
	}
}
