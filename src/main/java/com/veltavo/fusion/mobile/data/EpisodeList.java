/*
 * Wraps the "episodes-list" array of episodes for Gson.
 */
package com.veltavo.fusion.mobile.data;

import com.google.gson.annotations.SerializedName;

public class EpisodeList {
    @SerializedName("episodes-list")
    public EpisodeItem[] episodes;

    public EpisodeList() {
    }
}
