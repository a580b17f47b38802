/*
 * Switches the video fragment into ad mode when the event it is registered for fires; the event
 * itself is not inspected.
 */
package com.veltavo.fusion.mobile.video;

import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;

class AdStartedListener implements IEventListener {
	final VideoFragment fragment;

	AdStartedListener(VideoFragment fragment) {
		this.fragment = fragment;
	}

	/*
	 * (non-Javadoc)
	 * @see tv.freewheel.ad.interfaces.IEventListener#run(tv.freewheel.ad.interfaces.IEvent)
	 */
	@Override
	public void run(IEvent event) {
		fragment.setAdMode(true);
	}
}
