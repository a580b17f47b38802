/*
 * Receives one successful series response as a string, counts it on the owning ScheduleFetcher and
 * passes its bytes to the fetcher's series parsing.
 */
package com.veltavo.fusion.mobile.schedule.datasource;

import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayInputStream;

class SeriesResponseListener implements Response.Listener<String> {

    final ScheduleFetcher fetcher;
    /**
     * The request this listener was created for, set by ScheduleFetcher once it is built.
     */
    Request<?> request;

    SeriesResponseListener(ScheduleFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override public void onResponse(String response) {
        onSeriesResponse(response, request);
    }

    public void onSeriesResponse(String response, Request<?> request) {
        // Counting before parsing lets parseSeriesResponse use the count both as the index of the
        // next id and to detect the last response.
        fetcher.responseCount++;
        fetcher.parseSeriesResponse(new ByteArrayInputStream(response.getBytes()));
    }
}
