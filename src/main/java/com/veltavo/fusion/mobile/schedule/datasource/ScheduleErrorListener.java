/*
 * Handles a failed Volley request by reporting the error and then posting its message through the
 * fetcher as an error event.
 */
package com.veltavo.fusion.mobile.schedule.datasource;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veltavo.fusion.mobile.media.DniUtils;

class ScheduleErrorListener implements Response.ErrorListener {

    final ScheduleFetcher fetcher;

    ScheduleErrorListener(ScheduleFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override public void onErrorResponse(VolleyError volleyError) {
        DniUtils.reportException(volleyError);
        fetcher.postError(volleyError.getMessage());
    }
}
