package com.veltavo.fusion.mobile.fetch;

import com.android.volley.Request;
import com.crashlytics.android.Crashlytics;
import com.veltavo.fusion.mobile.AppStrings;
import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.data.SeriesResponse;
import com.veltavo.fusion.mobile.events.SeriesListResponse;
import com.veltavo.fusion.mobile.media.Logger;

/**
 * Raw listener that receives the parsed SeriesResponse with its request and republishes the nested
 * series list.
 */
class SeriesResponseListener implements com.android.volley.Response.Listener {

    final SeriesFetcher owner;

    /**
     * The request this listener was created for, set where the request is built.
     */
    Request<?> request;

    SeriesResponseListener(final SeriesFetcher owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object o) {
        // The cast holds because SeriesFetcher builds its GsonRequest for SeriesResponse.
        handleSeries((SeriesResponse)o, request);
    }

    public void handleSeries(SeriesResponse series, Request<?> request) {
        Logger.debug(SeriesFetcher.TAG, "onResponse all ");
        // A null anywhere in series.series.series, or a subscriber exception, is caught and
        // reported as a parse failure.
        try {
            FusionApp.getEventBus().post(new SeriesListResponse(
                            series.series.series,
                            request
                    ));
        } catch (Exception e) {
            // The URL is attached to the crash report before the exception is logged.
            Crashlytics.setString(AppStrings.requestUrlKey, request.getUrl());
            Crashlytics.logException(e);
            owner.postError("Failed to parse series.", e, request);
        }
    }
}
