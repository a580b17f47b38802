/*
 * Loads schedule data: set a channel code, load one day or a comma-separated list of series ids,
 * cancel pending loads, or read the series filters.
 */
package com.veltavo.fusion.mobile.schedule.datasource;

import com.veltavo.fusion.mobile.schedule.datasource.model.SeriesFilterItem;

import hirondelle.date4j.DateTime;

import java.util.List;

public interface ScheduleSource {

    void setChannelCode(String channelCode);

    void loadDay(DateTime date);
    void loadSeries(String seriesIdsString);
    void cancelRequests();
    List<SeriesFilterItem> getSeriesFilterItems();
}
