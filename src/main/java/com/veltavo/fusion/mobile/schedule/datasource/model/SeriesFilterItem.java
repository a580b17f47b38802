package com.veltavo.fusion.mobile.schedule.datasource.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.veltavo.fusion.mobile.SettingsAccessor;

/*
 * Data object item for series-level filter on items in the schedule.
 */
@Table(name = "Series")
public class SeriesFilterItem extends Model {
    public static final String TITLE_COLUMN = "title";
    public static final String SERIES_IDS_COLUMN = "seriesIDs";
    /**
     * Loaded once from the current TV channel settings; a later change of channel is not picked
     * up.
     */
    private static String[] ignorablePrefixes = SettingsAccessor.getTvChannel().getIgnorablePrefixes();

    @Column(name = TITLE_COLUMN)
    private String title;

    @Column(name = SERIES_IDS_COLUMN)
    private String seriesIds;

    private String headerTitle;
    private boolean isHeader;

    public SeriesFilterItem() {
        isHeader = false;
    }

    /**
     * Builds a section header row that has only a header letter and no title or ids.
     */
    public SeriesFilterItem(String headerTitle) {
        this.headerTitle = headerTitle;
        isHeader = true;
    }

    /**
     * The title must not be null, because the header letter is taken from it.
     */
    public SeriesFilterItem(String title, String seriesIds) {
        this.title = title;
        updateHeaderTitle();
        this.seriesIds = seriesIds;
        isHeader = false;
    }

    /*
     * Check if the given title starts with one of the ignorable prefixes.
     */
    private static boolean hasIgnorablePrefix(String title) {
        boolean result = false;
        for (String prefix : ignorablePrefixes) {
            if (title.startsWith(prefix)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public String getTitle() {
        return title;
    }

    /**
     * When the title starts with an ignorable prefix, it is cut after the first space. If there is
     * no space, indexOf returns -1, the start becomes 0, and the title is returned unchanged.
     */
    public String getDisplayTitle() {
        final String displayTitle;
        if (hasIgnorablePrefix(title)) {
            final int start = title.indexOf(" ") + 1;
            displayTitle = title.substring(start);
        } else {
            displayTitle = title;
        }
        return displayTitle;
    }

    /**
     * The header letter is recomputed, so the title must not be null.
     */
    public void setTitle(String title) {
        this.title = title;
        updateHeaderTitle();
    }

    public String getSeriesIds() {
        return seriesIds;
    }

    public void setSeriesIds(String seriesIds) {
        this.seriesIds = seriesIds;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    /**
     * Sets the uppercase first letter of the title (empty for an empty title), skipping a leading
     * ignorable word; a title with a prefix must have at least one character after the space.
     */
    public void updateHeaderTitle() {
        if (hasIgnorablePrefix(title)) {
            final int start = title.indexOf(" ") + 1;
            headerTitle = title.substring(start, start + 1).toUpperCase();
        } else {
            headerTitle = title.isEmpty() ? title : title.substring(0, 1).toUpperCase();
        }
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }

    @Override
    public String toString() {
        if (isHeader) {
            return "FilterItem{" +
                    "mHeaderTitle='" + headerTitle + '\'' +
                    '}';
        } else {
            return "FilterItem{" +
                    "mTitle='" + title + '\'' +
                    ", mIds='" + seriesIds + '\'' +
                    ", mHeaderTitle='" + headerTitle + '\'' +
                    '}';
        }
    }
}
