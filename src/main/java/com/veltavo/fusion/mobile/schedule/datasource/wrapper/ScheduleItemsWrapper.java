/*
 * Carries a list of schedule items as a single object. The list reference is stored as given, not
 * copied.
 */
package com.veltavo.fusion.mobile.schedule.datasource.wrapper;

import com.veltavo.fusion.mobile.schedule.datasource.model.ScheduleItem;

import java.util.List;

public class ScheduleItemsWrapper {

    private List<ScheduleItem> items;

    public ScheduleItemsWrapper(List<ScheduleItem> items) {
        this.items = items;
    }

    public List<ScheduleItem> getItems() {
        return items;
    }
}
