package com.veltavo.fusion.mobile.events;

import com.veltavo.fusion.mobile.data.VideoItem;

/**
 * Event that carries one video item.
 */
public class VideoEvent {

	private VideoItem video;
	
	public VideoEvent(VideoItem video)
	{
		this.video = video;
	}
	
	public VideoItem getVideo()
	{
		return video;
	}	
}
