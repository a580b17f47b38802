/*
 * Contract for building Volley requests for one item or a filtered list.
 */
package com.veltavo.fusion.mobile.fetch;

import com.android.volley.Request;

public interface DataFetcher {
    // public methods
    public Request<?> get(String id, Object tag);
    public Request<?> getAll(String filter, Object tag);
}
