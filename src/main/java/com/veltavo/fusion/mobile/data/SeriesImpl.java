package com.veltavo.fusion.mobile.data;

import com.google.gson.annotations.SerializedName;

/**
 * Outer wrapper for the "series" object holding the series list.
 */
public class SeriesImpl {
    @SerializedName("series")
    public SeriesImpl2 series;

    public SeriesImpl() {
    }
}
