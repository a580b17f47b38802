package com.veltavo.fusion.mobile.video;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Resizes the height of the branding bar displayed with the video player.
 */
class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Wraps the video fragment that will be resized.
	 */
	final VideoFragment fragment;

	/**
	 * Creates a new layout height listener wrapping the provided video fragment.
	 * 
	 * @param fragment the fragment to be modified by this listener.
	 */
	LayoutHeightListener(VideoFragment fragment) {
		this.fragment = fragment;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.ViewTreeObserver.OnGlobalLayoutListener#onGlobalLayout()
	 */
	@Override
	public void onGlobalLayout() {
		ViewGroup.LayoutParams lp = fragment.logoView.getLayoutParams();
		// The logo bar is kept at one sixteenth of the root height. For example, a root of 1280 px
		// gives 80 px.
		int h = fragment.rootView.getHeight() / VideoFragment.LOGO_HEIGHT_DIVISOR;
		// Only a changed height triggers a new layout. Without this check, each global layout pass
		// would request another one and loop.
		if (h != lp.height) {
			lp.height = h;
			fragment.logoView.requestLayout();
			fragment.videoView.requestLayout();
			fragment.videoView.invalidate();
		}
	}
}
