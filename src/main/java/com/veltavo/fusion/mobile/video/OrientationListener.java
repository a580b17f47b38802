package com.veltavo.fusion.mobile.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.veltavo.fusion.mobile.media.Logger;

/**
 * Listens for changes to accelerometer data and initiates full screen or normal mode switch as needed. When in full screen, this listener
 * listens for orientation changes from landscape left to landscape right and updates the requested orientation accordingly.
 */
class OrientationListener extends OrientationEventListener {
	/**
	 * Indicates that the fragment is not in a conventional landscape or portrait orientation.
	 */
	static final int NO_ORIENTATION = -42;

	/**
	 * Wraps the video fragment managed by this listener.
	 */
	final VideoFragment fragment;

	/**
	 * Creates a new orientation listener managing the provided video fragment.
	 * 
	 * @param fragment the fragment to be modified by this listener.
	 * @param context an app context required by the orientation event listener.
	 */
	public OrientationListener(VideoFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
		// Starts from portrait, so the first landscape reading counts as a change and can trigger
		// full screen.
		fragment.deviceOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.OrientationEventListener#onOrientationChanged(int)
	 */
	@Override
	public void onOrientationChanged(int orientation) {
		// While a switch is pending, or the fragment is paused, readings are ignored so that a
		// single rotation does not toggle twice.
		if (!fragment.wasPaused && !fragment.orientationPending) {
			if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN && fragment.contentPrepared) {
				int o = classifyOrientation(orientation);
				int oldOrientation = fragment.deviceOrientation;
				// Readings that fall in the oblique bands are dropped. The last known orientation
				// is kept.
				if (o != fragment.deviceOrientation && o != NO_ORIENTATION) {
					if (fragment.isFullScreen) {
						if (isLandscape(oldOrientation) && isPortrait(o)) {
							fragment.orientationPending = true;
							Logger.debug("VideoFragment", "Orientation change listener collapsing video");
							fragment.exitFullScreen();
						} else if (isLandscape(oldOrientation) && isLandscape(o)) {
							((Activity) fragment.context).setRequestedOrientation(o);
						}
					} else if (isPortrait(oldOrientation) && isLandscape(o)) {
						fragment.orientationPending = true;
						Logger.debug("VideoFragment", "Orientation change listener expanding video");
						fragment.enterFullScreen(o);
					}
				}
				if (o != NO_ORIENTATION) {
					fragment.deviceOrientation = o;
				}
			}
		}
	}

	/**
	 * Helper method that classifies orientation values based on angular distances. Returns NO_ORIENTATION for oblique angles (between
	 * portrait and landscape).
	 * 
	 * @param orientation the device rotation in degrees.
	 * @return the classified orientation of the device according to the range provided by this implementation.
	 */
	private int classifyOrientation(int orientation) {
		int o = NO_ORIENTATION;
		// Bands are open at their edges: exactly 45, 135, 225 and 315 give NO_ORIENTATION. The 135
		// to 225 range (upside down) does as well.
		if (orientation > 315 || orientation < 45) {
			o = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		} else if (orientation > 45 && orientation < 135) {
			o = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
		} else if (orientation < 315 && orientation > 225) {
			o = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		return o;
	}

	/**
	 * Returns <tt>true</tt> if this argument represents a landscape orientation.
	 * 
	 * @param o the orientation to check.
	 * @return <code>true</code> if this is landscape, <code>false</code> otherwise.
	 */
	private boolean isLandscape(int o) {
		return (o == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE || o == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	/**
	 * Returns <tt>true</tt> if this argument represents a portrait orientation.
	 * 
	 * @param o the orientation to check.
	 * @return <code>true</code> if this is portrait, <code>false</code> otherwise.
	 */
	private boolean isPortrait(int o) {
		return (o == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT || o == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
