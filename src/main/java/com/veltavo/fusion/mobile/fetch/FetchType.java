/*
 * Enumerates the two kinds of data fetcher FetcherFactory can create.
 */
package com.veltavo.fusion.mobile.fetch;

public enum FetchType {
    EPISODE,
    SHOW
}
