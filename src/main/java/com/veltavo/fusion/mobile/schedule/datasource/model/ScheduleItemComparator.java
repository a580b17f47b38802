package com.veltavo.fusion.mobile.schedule.datasource.model;

import java.util.Comparator;

/**
 * Sorts schedule items by their shifted DateTime.
 */
public class ScheduleItemComparator implements Comparator {

    public ScheduleItemComparator() {
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByDateTime((ScheduleItem) lhs, (ScheduleItem) rhs);
    }

    public int compareByDateTime(ScheduleItem lhs, ScheduleItem rhs) {
        // Items with equal times return 1, never 0.
        return lhs.getDateTime().gteq(rhs.getDateTime()) ? 1 : -1;
    }
}
