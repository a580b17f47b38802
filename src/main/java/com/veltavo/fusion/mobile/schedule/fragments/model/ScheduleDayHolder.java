package com.veltavo.fusion.mobile.schedule.fragments.model;

import com.veltavo.fusion.mobile.schedule.datasource.model.SeriesFilterItem;

/**
 * Wraps one SeriesFilterItem for display.
 */
public class ScheduleDayHolder {

    private SeriesFilterItem day;

    public ScheduleDayHolder(SeriesFilterItem day) {
        this.day = day;
    }

    public SeriesFilterItem getDay() {
        return day;
    }

    /**
     * The label is the item's series ids.
     */
    public String getLabel() {
        return day.getSeriesIds();
    }

}
