package com.veltavo.fusion.mobile.video;

/**
 * Implemented by the activity that hosts a video: moves the fragment's player into its full screen
 * frame and back.
 */
public interface FullScreenListener {

	/**
	 * The orientation is passed on unchecked; implementations decide how to apply it.
	 */
	void enterFullScreen(VideoFragment fragment, int orientation);

	void exitFullScreen();
}
