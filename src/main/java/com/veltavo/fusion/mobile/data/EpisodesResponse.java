/*
 * Top-level reply whose "episodes" key holds the EpisodeList.
 */
package com.veltavo.fusion.mobile.data;

import com.google.gson.annotations.SerializedName;

public class EpisodesResponse {
    @SerializedName("episodes")
    public EpisodeList episodes;

    public EpisodesResponse() {
    }
}
