package com.veltavo.fusion.mobile.video;

import com.veltavo.fusion.mobile.media.DismissListener;

/**
 * Clears pending handler messages and notifies the completion listener when dismissed.
 */
class PlaybackCompletionListener implements DismissListener {

	/**
	 * Wraps the fragment that is to be managed by this listener.
	 */
	final VideoFragment fragment;

	/**
	 * Creates a new completion listener which will manage the provided fragment.
	 * 
	 * @param fragment the fragment where the listener will be run.
	 */
	PlaybackCompletionListener(VideoFragment fragment) {
		this.fragment = fragment;
	}

	/*
	 * (non-Javadoc)
	 * @see com.veltavo.fusion.mobile.media.DismissListener#onDismiss()
	 */
	@Override
	public void onDismiss() {
		// Pending messages are cleared first, so no progress or midroll poll runs after
		// completion.
		fragment.clearHandlerMessages();
		fragment.resumeDialogShown = false;
		if (fragment.completionListener != null) {
			// Skipped when no listener is set. The dialog state is reset in either case.
			fragment.completionListener.onCompletion(fragment.mediaPlayer);
		}
	}
}
