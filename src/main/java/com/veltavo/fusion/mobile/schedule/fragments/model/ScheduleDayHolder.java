/*
 * Wraps a single SeriesFilterItem. getSeriesIds forwards to it, so a holder built with null fails
 * when that method is called.
 */
package com.veltavo.fusion.mobile.schedule.fragments.model;

import com.veltavo.fusion.mobile.schedule.datasource.model.SeriesFilterItem;

public class ScheduleDayHolder {

    private SeriesFilterItem filterItem;

    public ScheduleDayHolder(SeriesFilterItem filterItem) {
        this.filterItem = filterItem;
    }

    public SeriesFilterItem getFilterItem() {
        return filterItem;
    }

    public String getSeriesIds() {
        return filterItem.getSeriesIds();
    }

}
