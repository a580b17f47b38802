package com.veltavo.fusion.mobile.events;

import com.veltavo.fusion.mobile.data.VideoItem;

/**
 * Posted when playback of a video is paused.
 */
public class VideoPausedEvent
{
    private VideoItem video;

    /**
     * The video is stored as given and may be null.
     */
    public VideoPausedEvent(VideoItem video)
    {
        this.video = video;
    }

    public VideoItem getVideo()
    {
        return video;
    }
}
