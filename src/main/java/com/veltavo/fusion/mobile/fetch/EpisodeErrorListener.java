package com.veltavo.fusion.mobile.fetch;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.veltavo.fusion.mobile.media.DniUtils;
import com.veltavo.fusion.mobile.media.Logger;

/**
 * Reports a failed episode download, then posts a failure event that carries the failed request.
 */
class EpisodeErrorListener implements com.android.volley.Response.ErrorListener {
    final EpisodeFetcher owner;

    /**
     * The request this listener was created for, set where the request is built.
     */
    Request<?> request;

    EpisodeErrorListener(final EpisodeFetcher owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Logger.debug(EpisodeFetcher.TAG, "onErrorResponse");
        DniUtils.reportException(volleyError);
        owner.postError("Failed to download episodes.", volleyError, request);
    }
}
