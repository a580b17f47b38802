package com.veltavo.fusion.mobile.fetch;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.veltavo.fusion.mobile.media.DniUtils;
import com.veltavo.fusion.mobile.media.Logger;

/**
 * Reports a failed series download, then posts a failure event carrying the failed request.
 */
class SeriesErrorListener implements com.android.volley.Response.ErrorListener {
    final SeriesFetcher owner;

    /**
     * The request this listener was created for, set where the request is built.
     */
    Request<?> request;

    SeriesErrorListener(final SeriesFetcher owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Logger.debug(SeriesFetcher.TAG, "onErrorResponse");
        DniUtils.reportException(volleyError);
        owner.postError("Failed to download series.", volleyError, request);
    }
}
