package com.veltavo.fusion.mobile.video;

import android.view.MotionEvent;
import android.view.View;

import com.veltavo.fusion.mobile.media.Logger;

class VideoTouchListener implements View.OnTouchListener {
	final VideoFragment fragment;

	VideoTouchListener(VideoFragment fragment) {
		this.fragment = fragment;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handled = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Logger.debug("VideoFragment", "onTouch");
			// Controls are toggled only outside ads, and only after content is prepared
			// with no error. Other taps do nothing.
			if (fragment.contentPrepared && !fragment.hasError && fragment.contentMode) {
				if (!fragment.controlsVisible) {
					fragment.showControls(VideoFragment.CONTROLS_TIMEOUT_MS);
				} else {
					fragment.hideControls();
				}
			}
			// Every ACTION_DOWN is consumed, even when nothing is toggled. Other actions return
			// false.
			handled = true;
		}
		return handled;
	}
}
