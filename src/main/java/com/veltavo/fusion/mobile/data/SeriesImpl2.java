package com.veltavo.fusion.mobile.data;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the "series-list" array; null if the key is absent.
 */
public class SeriesImpl2 {
    @SerializedName("series-list")
    public SeriesItem[] series;

    public SeriesImpl2() {
    }
}
