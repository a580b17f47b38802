package com.veltavo.fusion.mobile.events;

import com.veltavo.fusion.mobile.data.VideoItem;

/**
 * Event carrying the video item named in a request.
 */
public class VideoRequestEvent
{
    private VideoItem video;

    public VideoRequestEvent(VideoItem v)
    {
        video = v;
    }

    public VideoItem getVideo()
    {
        return video;
    }
}
