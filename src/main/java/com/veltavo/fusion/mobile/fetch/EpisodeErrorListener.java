package com.veltavo.fusion.mobile.fetch;

import com.android.volley.VolleyError;
import com.veltavo.fusion.mobile.media.DniUtils;
import com.veltavo.fusion.mobile.media.Logger2;

/**
 * Reports a failed episode download, then posts a failure event that carries the owner's last
 * queued request.
 */
class EpisodeErrorListener implements com.android.volley.Response.ErrorListener {
    final EpisodeFetcher owner;

    EpisodeErrorListener(final EpisodeFetcher owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Logger2.debug(EpisodeFetcher.TAG, "onErrorResponse");
        DniUtils.reportException(volleyError);
        // owner.request is the most recent request from the fetcher, which may differ from the one
        // that failed if getAll was called again.
        owner.postError("Failed to download episodes.", volleyError, owner.request);
    }
}
