package com.veltavo.fusion.mobile.video;

import android.view.View;

import com.veltavo.fusion.mobile.media.Logger;

/**
 * Dismisses the resume dialog and continues playback from the saved position.
 */
class ResumeClickListener implements android.view.View.OnClickListener {

	/**
	 * Wraps the fragment that will continue playback.
	 */
	final VideoFragment fragment;

	/**
	 * Creates a new resume click listener to manage the provided fragment.
	 * 
	 * @param fragment the fragment to prepare for continued playback.
	 */
	ResumeClickListener(VideoFragment fragment) {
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
		// currentPosition is left as restored, so startPlayback continues from the saved point.
		Logger.debug("VideoFragment", "Restoring video position:" + fragment.currentPosition);
		fragment.loadingBar.setVisibility(View.VISIBLE);
		fragment.startPlayback();
	}
}
