package com.veltavo.fusion.mobile.fetch;

import com.android.volley.Request;
import com.crashlytics.android.Crashlytics;
import com.veltavo.fusion.mobile.AppStrings;
import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.data.EpisodesResponse;
import com.veltavo.fusion.mobile.events.FeedItemsResponse;
import com.veltavo.fusion.mobile.media.Logger;

/**
 * Raw listener that receives the parsed EpisodesResponse together with its request and republishes the
 * nested episode list.
 */
class EpisodeResponseListener implements com.android.volley.Response.Listener {

    final EpisodeFetcher owner;

    /**
     * The request this listener was created for, set where the request is built.
     */
    Request<?> request;

    EpisodeResponseListener(final EpisodeFetcher owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object o) {
        // The cast holds because the GsonRequest built in EpisodeFetcher parses to EpisodesResponse.
        handleEpisodes((EpisodesResponse)o, request);
    }

    public void handleEpisodes(EpisodesResponse episodes, Request<?> request) {
        Logger.debug(EpisodeFetcher.TAG, "onResponse All");
        // A null at any level of episodes.episodes.episodes, or a subscriber exception, lands in
        // the catch and is reported as a parse failure.
        try {
            FusionApp.getEventBus().post(
                    new FeedItemsResponse(episodes.episodes.episodes,
                    request
                    ));
        } catch (Exception e) {
            // The URL is attached to the crash report before logging so the failing feed can be
            // identified.
            Crashlytics.setString(AppStrings.requestUrlKey, request.getUrl());
            Crashlytics.logException(e);
            owner.postError("Failed to parse episodes.", e, request);
        }
    }
}
