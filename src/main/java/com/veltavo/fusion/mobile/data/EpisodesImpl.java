package com.veltavo.fusion.mobile.data;

import com.google.gson.annotations.SerializedName;

/**
 * Outer wrapper for the "episodes" object holding the episode list.
 */
public class EpisodesImpl {
    @SerializedName("episodes")
    public EpisodesImpl2 episodes;

    public EpisodesImpl() {
    }
}
