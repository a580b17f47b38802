/*
 * Maps one episode from a JSON feed onto IFeedItem, with Gson filling the private fields from the
 * keys named in the annotations. The id callers get comes from the additional-info map under
 * "episode-brightcove-id", not from the "episode-id" field, which only toString shows. An episode
 * always reports itself playable and offers its poster URL as the fallback image.
 */
package com.veltavo.fusion.mobile.data;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class EpisodeItem implements IFeedItem {

    @SerializedName("episode-id")
    private String id;
    @SerializedName("episode-series-id")
    private String showId;

    @SerializedName("episode-image")
    private String poster;
    @SerializedName("episode-title")
    private String title;
    @SerializedName("episode-subtitle")
    private String subtitle;

    @SerializedName("episode-short-description")
    private String shortDescription;
    @SerializedName("episode-long-description")
    private String longDescription;

    @SerializedName("episode-cloudinary-image")
    private String cloudinaryImage;
    @SerializedName("episode-cloudinary-image-transformations")
    private Map<String, String> transformations;

    /**
     * Free-form extra values; getId and getItunesPath read this map without a null check, so the
     * feed must include this object before either is called.
     */
    @SerializedName("episode-additional-info")
    private Map<String, String> mAdditionalInfo;

    /**
     * Has no annotation and is set only through setItemPosition; it stays 0 until then.
     */
    private int mItemPosition;

    public EpisodeItem() {
    }

    @Override
    public String getId() {
        // Null when the map lacks this key.
        return mAdditionalInfo.get("episode-brightcove-id");
    }

    @Override
    public String getSeriesId() {
        return showId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubTitle() {
        return subtitle;
    }

    @Override
    public String getShortDescription() {
        return shortDescription;
    }

    @Override
    public String getLongDescription() {
        return longDescription;
    }

    @Override
    public boolean isPlayable() {
        // Always true here, while SeriesItem always returns false.
        return true;
    }

    @Override
    public int getItemPosition() {
        return mItemPosition;
    }

    @Override
    public void setItemPosition(int itemPosition) {
        mItemPosition = itemPosition;
    }

    @Override
    public String getCloudinaryImage() {
        return cloudinaryImage;
    }

    @Override
    public Map<String, String> getImageTransformation() {
        return transformations;
    }

    @Override
    public String getFallbackImage() {
        return getPosterUrl();
    }

    public String getPosterUrl() {
        return poster;
    }

    public String getItunesPath() {
        // Null when the map lacks this key.
        return mAdditionalInfo.get("episode-itunes-path");
    }

    @Override
    public String toString() {
        final StringBuilder mResult = new StringBuilder();
        mResult.append("EpisodeItem[");
        mResult.append("id: " + id);
        mResult.append(", title: " + title);
        mResult.append(", subtitle: " + subtitle);
        mResult.append(", short-description: " + shortDescription);
        mResult.append(", long-description: " + longDescription);
        mResult.append(", poster: " + poster);
        mResult.append(", showId: " + showId);
        mResult.append(", moreCrap: " + mAdditionalInfo);
        mResult.append("]");
        return mResult.toString();
    }
}
