/*
 * Static factory that maps a FetchType to the matching DataFetcher and hands it the path after
 * DniUtils.resolveUrl; the private constructor keeps the class from being instantiated.
 */
package com.veltavo.fusion.mobile.fetch;

import com.veltavo.fusion.mobile.media.DniUtils;
import com.veltavo.fusion.mobile.media.Logger;

public final class FetcherFactory {
    private static final String TAG = FetcherFactory.class.getSimpleName();

    private FetcherFactory() {
        // this should never happen
    }

    public static DataFetcher create(FetchType type, final String path) {
        Logger.debug(TAG, "get " + type + " " + path);
        DataFetcher result = null;
        // A null type makes this switch throw NullPointerException.
        switch (type) {
            case EPISODE:
                result = new EpisodeFetcher(DniUtils.resolveUrl(path));
                break;
            case SHOW:
                result = new SeriesFetcher(DniUtils.resolveUrl(path));
                break;
        }
        return result;
    }
}
