/*
 * Maps one series from a JSON feed onto IFeedItem, with Gson filling the private fields from the
 * annotated keys. A series is never playable, uses its single id as both item id and series id,
 * and has no list position.
 */
package com.veltavo.fusion.mobile.data;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class SeriesItem implements IFeedItem {

    @SerializedName("series-id")
    private String id;

    @SerializedName("series-image")
    private String poster;
    @SerializedName("series-title")
    private String title;
    @SerializedName("series-subtitle")
    private String subtitle;
    @SerializedName("series-short-description")
    private String mShortDescription;
    @SerializedName("series-long-description")
    private String mLongDescription;
    @SerializedName("series-cloudinary-image")
    private String cloudinaryImage;
    @SerializedName("series-cloudinary-image-transformations")
    private Map<String, String> transformations;

    public SeriesItem() {
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * Returns the series' own id, the same value as getId.
     */
    @Override
    public String getSeriesId() {
        return id;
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
        return mShortDescription;
    }

    @Override
    public String getLongDescription() {
        return mLongDescription;
    }

    @Override
    public boolean isPlayable() {
        return false;
    }

    /**
     * Both position methods throw UnsupportedOperationException, so code walking an IFeedItem list
     * must not call them on a series, e.g. by checking isPlayable first where only these two types
     * occur.
     */
    @Override
    public int getItemPosition() {
        throw new UnsupportedOperationException("This is not the class you are looking for.");
    }

    @Override
    public void setItemPosition(int itemPosition) {
        throw new UnsupportedOperationException("This is not the class you are looking for.");
    }

    @Override
    public String getCloudinaryImage() {
        return cloudinaryImage;
    }

    @Override
    public Map<String, String> getImageTransformation() {
        return transformations;
    }

    /**
     * Uses the poster from "series-image", read through a private getter.
     */
    @Override
    public String getFallbackImage() {
        return getPosterUrl();
    }

    private String getPosterUrl() {
        return poster;
    }
}
