/*
 * Carries the video whose playback began; AnalyticsTracker sends it as a VideoStarted hit.
 */
package com.veltavo.fusion.mobile.events;

import com.veltavo.fusion.mobile.data.VideoItem;

public class VideoStartedEvent {

	private VideoItem video;

	public VideoStartedEvent(VideoItem video)
	{
		this.video = video;
	}

	public VideoItem getVideo()
	{
		return video;
	}

}
