/*
 * Reports how far a video was watched. AnalyticsTracker sends it as VideoStopped below 95 percent
 * and as VideoFinished at 95 or above.
 */
package com.veltavo.fusion.mobile.events;

import com.veltavo.fusion.mobile.data.VideoItem;

public class VideoProgressEvent {
	private int percentWatched;
	private VideoItem video;	
	
	public VideoProgressEvent(VideoItem video, int percentWatched)
	{
		this.video = video;
		this.percentWatched = percentWatched;
	}
	
	public VideoItem getVideo()
	{
		return video;
	}
	
	public int getPercentWatched()
	{
		return this.percentWatched;
	}
}
