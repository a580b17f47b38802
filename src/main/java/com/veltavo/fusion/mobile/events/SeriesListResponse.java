/*
 * Pairs an array of series items with a Volley request. Both fields are public and can be
 * reassigned after construction.
 */
package com.veltavo.fusion.mobile.events;

import com.android.volley.Request;
import com.veltavo.fusion.mobile.data.SeriesItem;

public class SeriesListResponse
{
    public SeriesItem[] items;
    public Request<?> request;

    public SeriesListResponse(SeriesItem[] items, Request<?> request)
    {
        this.items = items;
        this.request = request;
    }

}
