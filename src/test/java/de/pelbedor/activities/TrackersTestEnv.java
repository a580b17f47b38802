package de.pelbedor.activities;

import com.veltavo.fusion.mobile.FusionApp;

/**
 * Test support for the analytics: BaseActivity keeps both trackers in statics that outlive a test
 * and stay on the event bus; tests that count tracker calls take them off first (the next
 * BaseActivity makes new ones).
 */
public final class TrackersTestEnv {

	private TrackersTestEnv() {
	}

	public static void dropTrackers() {
		// Both are read before being set to null below, so each is unregistered from the bus it is
		// on.
		for (Object tracker : new Object[] {BaseActivity.tracker, BaseActivity.analytics}) {
			try {
				if (tracker != null) {
					// Otto's unregister throws IllegalArgumentException for an object not on this
					// bus.
					FusionApp.getEventBus().unregister(tracker);
				}
			} catch (IllegalArgumentException e) {
				// registered on an earlier event bus
			}
		}
		BaseActivity.tracker = null;
		BaseActivity.analytics = null;
	}
}
