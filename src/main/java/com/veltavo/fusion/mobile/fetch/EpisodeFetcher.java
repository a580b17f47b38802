/*
 * Builds a GET request for the episode list at a fixed base path and queues it on the shared
 * Volley queue. A filter can extend that path by one segment. Listener objects made for each
 * request hold that request, so the parsed EpisodesResponse or the failure is posted on the app
 * event bus along with it. get builds nothing and returns null; only getAll queues a request.
 */
package com.veltavo.fusion.mobile.fetch;

import com.android.volley.Request;
import com.crashlytics.android.Crashlytics;
import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.data.EpisodesResponse;
import com.veltavo.fusion.mobile.events.RequestFailureEvent;
import com.veltavo.fusion.mobile.media.Logger;

/**
 * Fetches the episode list for a fixed path and publishes the result or failure on the app event
 * bus. Each request's listeners report against that request.
 */
public class EpisodeFetcher implements DataFetcher {
    static final String TAG = EpisodeFetcher.class.getSimpleName();
    private final String path;

    public EpisodeFetcher(String path) {
        this.path = path;
    }

    @Override
    public Request<?> get(String id, Object tag) {
        Logger.debug(TAG, "get");
        return null;
    }

    @Override
    public Request<?> getAll(String filter, Object tag) {
        Logger.debug(TAG, "getAll " + path + " " + filter);

        // A null filter uses the path as is; otherwise the filter becomes a path segment, e.g.
        // path "/episodes" with filter "new" gives "/episodes/new", and an empty filter leaves a
        // trailing slash.
        String url = path;
        if (filter != null) {
            url = path + "/" + filter;
        }

        EpisodeResponseListener responseListener = new EpisodeResponseListener(this);
        EpisodeErrorListener errorListener = new EpisodeErrorListener(this);
        final Request<?> request = FusionApp.getRequestQueue().add(
                new GsonRequest<EpisodesResponse>(
                        EpisodesResponse.class,
                        Request.Method.GET,
                        url,
                        null,
                        responseListener,
                        errorListener
                )
        );
        responseListener.request = request;
        errorListener.request = request;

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
