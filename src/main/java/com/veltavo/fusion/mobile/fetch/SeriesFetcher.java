/*
 * Builds a GET request for the series list at a fixed path and queues it on the shared Volley
 * queue. Listener objects hold the request, so the parsed SeriesResponse or the failure is posted
 * on the app event bus along with it. get builds nothing and returns null.
 */
package com.veltavo.fusion.mobile.fetch;

import com.android.volley.Request;
import com.crashlytics.android.Crashlytics;
import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.data.SeriesResponse;
import com.veltavo.fusion.mobile.events.RequestFailureEvent;
import com.veltavo.fusion.mobile.media.Logger;

public class SeriesFetcher implements DataFetcher {
    static final String TAG = SeriesFetcher.class.getSimpleName();
    private final String path;

    public SeriesFetcher(String path) {
        this.path = path;
    }

    @Override
    public Request<?> get(String id, Object tag) {
        Logger.debug(TAG, "get");
        return null;
    }

    @Override
    public Request<?> getAll(String filter, Object tag) {
        // The filter argument is ignored; the URL is always the path given at construction.
        Logger.debug(TAG, "getAll");
        SeriesResponseListener responseListener = new SeriesResponseListener(this);
        SeriesErrorListener errorListener = new SeriesErrorListener(this);
        final Request<?> request = FusionApp.getRequestQueue().add(
                new GsonRequest<SeriesResponse>(
                        SeriesResponse.class,
                        Request.Method.GET,
                        path,
                        null,
                        responseListener,
                        errorListener
                )
        );
        responseListener.request = request;
        errorListener.request = request;

        // The caller's tag lets all requests that share it be cancelled together through the
        // queue's cancelAll.
        request.setTag(tag);
        return request;
    }

    final void postError(final String message, final Exception e, final Request<?> request) {
        try {
            FusionApp.getEventBus().post(new RequestFailureEvent(message, e, request));
        } catch (Exception e1) {
            Crashlytics.logException(e1);
        }
    }
}
