package com.veltavo.fusion.mobile.video;

import android.view.View;

/**
 * Dismisses the resume dialog, discards the saved position and restarts playback from the beginning.
 */
class CancelClickListener implements android.view.View.OnClickListener {
	/**
	 * Wraps the video fragment that will be reset by this listener.
	 */
	final VideoFragment fragment;

	/**
	 * Creates a new listener that will reset the specified video fragment.
	 * 
	 * @param fragment the fragment controlling the video.
	 */
	CancelClickListener(VideoFragment fragment) {
		this.fragment = fragment;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		fragment.resumeDialogShown = false;
		fragment.resumeDialog.dismiss();
		fragment.loadingBar.setVisibility(View.VISIBLE);
		// Resets to the start. The saved resume entry for this item is removed as well, so the
		// dialog will not offer it again.
		fragment.currentPosition = 0;
		if (fragment.adContext != null) {
			fragment.adContext.dispose();
		}
		fragment.currentSlot = null;
		// Drops the disposed ad context's manager, so that startPlayback begins ad setup again
		// from scratch.
		fragment.adManager = null;
		fragment.getResumePositions().remove(fragment.videoItem.getReferenceId());
		fragment.startPlayback();
	}

}
