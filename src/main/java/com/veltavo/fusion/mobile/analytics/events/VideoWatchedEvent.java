/*
 * Immutable pair of a video and a watched percentage. AnalyticsTracker builds the action name from
 * the percentage, e.g. 25 becomes "VideoWatched 25%", and ignores null videos.
 */
package com.veltavo.fusion.mobile.analytics.events;

import com.veltavo.fusion.mobile.data.VideoItem;

public class VideoWatchedEvent
{
    private final VideoItem item;
    private final int percentWatched;

    public VideoWatchedEvent(VideoItem item, int percentWatched)
    {
        this.item = item;
        this.percentWatched = percentWatched;
    }

    public VideoItem getItem()
    {
        return item;
    }

    public int getPercentWatched()
    {
        return percentWatched;
    }
}
