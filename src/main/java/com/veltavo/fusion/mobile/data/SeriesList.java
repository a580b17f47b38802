/*
 * Wraps the "series-list" array of series items for Gson.
 */
package com.veltavo.fusion.mobile.data;

import com.google.gson.annotations.SerializedName;

public class SeriesList {
    @SerializedName("series-list")
    public SeriesItem[] series;

    public SeriesList() {
    }
}
