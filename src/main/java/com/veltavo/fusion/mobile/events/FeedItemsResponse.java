/*
 * Pairs an array of feed items with a Volley request. Both fields are public and can be reassigned
 * after construction.
 */
package com.veltavo.fusion.mobile.events;

import com.android.volley.Request;
import com.veltavo.fusion.mobile.data.IFeedItem;

public class FeedItemsResponse
{
    public IFeedItem[] items;
    public Request<?> request;

    public FeedItemsResponse(IFeedItem[] items, Request<?> request)
    {
        this.items = items;
        this.request = request;
    }

}
