/*
 * Top-level reply whose "series" key holds the SeriesList.
 */
package com.veltavo.fusion.mobile.data;

import com.google.gson.annotations.SerializedName;

public class SeriesResponse {
    @SerializedName("series")
    public SeriesList series;

    public SeriesResponse() {
    }
}
