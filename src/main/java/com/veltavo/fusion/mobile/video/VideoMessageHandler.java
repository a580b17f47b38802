package com.veltavo.fusion.mobile.video;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.veltavo.fusion.mobile.media.Logger;

import tv.freewheel.ad.interfaces.ISlot;

/**
 * Receives messages from the UI thread and handles them in the manner defined by the fragment.
 * 
 * <p>Specifically this will hide video controls, keep the progress display updated while controls are visible, and poll the
 * playback position for midroll slots that are due to play.
 * </p>
 */
class VideoMessageHandler extends Handler {

	/**
	 * Wraps the fragment where message handling will be dispatched.
	 */
	final VideoFragment fragment;

	/**
	 * Creates a new handler wrapping the specified fragment and attached to the provided looper.
	 * 
	 * @param fragment
	 *            the fragment to wrap and run handler logic against.
	 * @param looper
	 *            the looper that will assign messages to this instance.
	 */
	VideoMessageHandler(VideoFragment fragment, Looper looper) {
		super(looper);
		this.fragment = fragment;
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case VideoFragment.MSG_HIDE_CONTROLS:
			fragment.hideControls();
			break;

		case VideoFragment.MSG_UPDATE_PROGRESS:
			int pos = fragment.updateProgress();
			if ((!fragment.contentMode && fragment.controlsVisible) || (!fragment.seeking && fragment.controlsVisible && fragment.videoView.isPlaying())) {
				Message m = obtainMessage(VideoFragment.MSG_UPDATE_PROGRESS);
				// Reschedules for the next whole second of playback. For example, pos 3250 waits
				// 750 ms, so ticks land on 4000, 5000 and so on.
				sendMessageDelayed(m, 1000 - (pos % 1000));
			}
			break;
		case VideoFragment.MSG_CHECK_MIDROLLS:
			// While paused or seeking, the poll keeps going every 500 ms without reading the
			// position, so midroll checks resume on their own.
			if (fragment.videoView.isPlaying() && !fragment.seeking) {
				fragment.currentPosition = fragment.videoView.getCurrentPosition();
				ISlot slot = fragment.findMidrollAt(fragment.currentPosition);

				if (slot != null) {
					// No further poll is queued once a slot starts. Polling starts again when the
					// slot completes and MSG_CHECK_MIDROLLS is sent.
					fragment.playSlot(slot);
				} else {
					sendMessageDelayed(fragment.handler.obtainMessage(VideoFragment.MSG_CHECK_MIDROLLS), VideoFragment.HALF_SECOND_MS);
				}

				fragment.reportProgress();
			} else {
				sendMessageDelayed(fragment.handler.obtainMessage(VideoFragment.MSG_CHECK_MIDROLLS), VideoFragment.HALF_SECOND_MS);
			}
			break;
		default:
			Logger.warn("VideoFragment", "Unhandled message received:" + msg);
			break;
		}
	}
}
