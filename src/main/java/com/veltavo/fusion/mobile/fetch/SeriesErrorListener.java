package com.veltavo.fusion.mobile.fetch;

import com.android.volley.VolleyError;
import com.veltavo.fusion.mobile.media.DniUtils;
import com.veltavo.fusion.mobile.media.Logger2;

/**
 * Reports a failed series download, then posts a failure event carrying the owner's last queued
 * request.
 */
class SeriesErrorListener implements com.android.volley.Response.ErrorListener {
    final SeriesFetcher owner;

    SeriesErrorListener(final SeriesFetcher owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Logger2.debug(SeriesFetcher.TAG, "onErrorResponse");
        DniUtils.reportException(volleyError);
        // owner.request is the newest request from the fetcher, not necessarily the one that
        // failed.
        owner.postError("Failed to download series.", volleyError, owner.request);
    }
}
