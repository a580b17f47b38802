package com.veltavo.fusion.mobile.events;

import com.veltavo.fusion.mobile.data.VideoItem;

/**
 * Posted when a video has played to its end.
 */
public class VideoCompletedEvent {

	private VideoItem video;
	
	/**
	 * The video is stored as given and may be null.
	 */
	public VideoCompletedEvent(VideoItem video)
	{
		this.video = video;
	}
	
	public VideoItem getVideo()
	{
		return video;
	}	
}
