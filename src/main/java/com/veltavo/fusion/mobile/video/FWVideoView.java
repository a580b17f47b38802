package com.veltavo.fusion.mobile.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IConstants;

/**
 * The content player of the video layout. Once it has the FreeWheel ad context, it tells the
 * context when the content plays, pauses and stops, as FreeWheel expects of the content player.
 */
public class FWVideoView extends VideoView {

	private IAdContext adContext;
	private IConstants constants;

	public FWVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FWVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setFWContext(IAdContext context) {
		adContext = context;
		// The constants are read once here. Passing a null context throws NullPointerException.
		constants = context.getConstants();
	}

	@Override
	public void start() {
		super.start();
		// Without an ad context, this behaves as a plain VideoView.
		if (adContext != null)
			adContext.setVideoState(constants.VIDEO_STATE_PLAYING());
	}

	@Override
	public void pause() {
		super.pause();
		if (adContext != null)
			adContext.setVideoState(constants.VIDEO_STATE_PAUSED());
	}

	public void startVideo() {
		start();
	}

	public void pauseVideo() {
		pause();
	}

	/**
	 * Halts the content where it is; the player stays prepared, so start() goes on from there.
	 */
	public void stop() {
		// super.pause() is called rather than pause(), so only STOPPED is reported and not PAUSED
		// as well.
		super.pause();
		if (adContext != null)
			adContext.setVideoState(constants.VIDEO_STATE_STOPPED());
	}

	/**
	 * Ends playback and releases the player; a new video URI prepares it again.
	 */
	public void stopVideo() {
		// Unlike stop(), which only pauses, stopPlayback() releases the player.
		stopPlayback();
		if (adContext != null)
			adContext.setVideoState(constants.VIDEO_STATE_STOPPED());
	}

	public void seekVideoTo(int millis) {
		seekTo(millis);
	}

	public boolean isVideoPlaying() {
		return isPlaying();
	}

	public boolean isPauseAllowed() {
		return canPause();
	}

	public boolean isRewindAllowed() {
		return canSeekBackward();
	}

	public boolean isForwardAllowed() {
		return canSeekForward();
	}
}
