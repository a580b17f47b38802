/*
 * Orders schedule items by their offset-adjusted start DateTime, earliest first, using each item's
 * cached value.
 */
package com.veltavo.fusion.mobile.schedule.datasource.model;

import java.util.Comparator;

public class ScheduleItemComparator implements Comparator {

    public ScheduleItemComparator() {
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // This is a raw Comparator, so any element that is not a ScheduleItem throws
        // ClassCastException here.
        return compareByDateTime((ScheduleItem) lhs, (ScheduleItem) rhs);
    }

    public int compareByDateTime(ScheduleItem lhs, ScheduleItem rhs) {
        return lhs.getDateTime().compareTo(rhs.getDateTime());
    }
}
