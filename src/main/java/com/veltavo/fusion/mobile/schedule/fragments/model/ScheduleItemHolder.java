/*
 * Holds a single ScheduleItem, set once in the constructor and exposed through getItem, with no
 * setter.
 */
package com.veltavo.fusion.mobile.schedule.fragments.model;

import com.veltavo.fusion.mobile.schedule.datasource.model.ScheduleItem;

public class ScheduleItemHolder {

    private ScheduleItem item;

    public ScheduleItemHolder(ScheduleItem item) {
        this.item = item;
    }

    public ScheduleItem getItem() {
        return item;
    }
}
