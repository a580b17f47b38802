/*
 * Read-only record of a video's name, URL, ids and state: with a private constructor and no
 * setters, code outside the class can fill it only by reflection, as JSON libraries such as Gson
 * do.
 */
package com.veltavo.fusion.mobile.data;

public final class VideoItem {
    private String FLVURL;
    private String id;
    private String itemState;
    private String name;
    private String referenceId;

    private VideoItem() {
    }

    public String getName() {
        return name;
    }

    public String getVideoUrl() {
        return FLVURL;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public String getItemId() {
        return id;
    }

    public String getItemState() {
        return itemState;
    }

    @Override
    public String toString() {
        // Leaves out id and itemState.
        final StringBuilder mResult = new StringBuilder();
        mResult.append("VideoItem[");
        mResult.append("name: " + name);
        mResult.append(" ,FLVURL: " + FLVURL);
        mResult.append(" , referenceId: " + referenceId);
        mResult.append("]");
        return mResult.toString();
    }
}
