/*
 * Pairs one video item with a Volley request in public, reassignable fields.
 */
package com.veltavo.fusion.mobile.events;

import com.android.volley.Request;
import com.veltavo.fusion.mobile.data.VideoItem;

public class VideoResponse
{

    public VideoItem video;
    public Request<?> request;

    public VideoResponse(VideoItem video, Request<?> request)
    {
        this.video = video;
        this.request = request;
    }
}
