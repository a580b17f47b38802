/*
 * Receives one successful day response as a string and hands it to the owning ScheduleFetcher as a
 * byte stream for parsing.
 */
package com.veltavo.fusion.mobile.schedule.datasource;

import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayInputStream;

class DayResponseListener implements Response.Listener<String> {

    final ScheduleFetcher fetcher;
    /**
     * The request this listener was created for, set by ScheduleFetcher once it is built.
     */
    Request<?> request;

    DayResponseListener(ScheduleFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override public void onResponse(String response) {
        onDayResponse(response, request);
    }

    public void onDayResponse(String response, Request<?> request) {
        // The count is raised before parsing because parseDayResponse compares it with the number
        // of day requests to decide between fetching the previous day and delivering.
        fetcher.responseCount++;
        fetcher.parseDayResponse(new ByteArrayInputStream(response.getBytes()));
    }
}
