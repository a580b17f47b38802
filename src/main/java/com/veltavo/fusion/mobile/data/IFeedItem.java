/*
 * Common view of series and episode entries: ids, texts, playability and list position, plus image
 * access.
 */
package com.veltavo.fusion.mobile.data;

public interface IFeedItem extends ICloudinaryImage {
    String getId();

    String getSeriesId();

    String getTitle();

    String getSubTitle();

    String getShortDescription();

    String getLongDescription();

    boolean isPlayable();

    int getItemPosition();

    void setItemPosition(int itemPosition);
}
