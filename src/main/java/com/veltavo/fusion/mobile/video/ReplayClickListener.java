package com.veltavo.fusion.mobile.video;

import android.view.View;

/**
 * Invokes the completion listener in response to a click.
 */
class ReplayClickListener implements android.view.View.OnClickListener {
	/**
	 * Wraps the video fragment whose completion listener is invoked.
	 */
	final VideoFragment fragment;

	/**
	 * Creates a new replay click listener wrapping the provided video fragment.
	 * 
	 * @param fragment the video fragment where the listener will operate.
	 */
	ReplayClickListener(VideoFragment fragment) {
		this.fragment = fragment;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Passes null as the player. The completion listener must accept a null argument here.
		fragment.completionListener.onCompletion(null);
	}
}
