package com.veltavo.fusion.mobile.schedule.reminder.events;

import com.veltavo.fusion.mobile.schedule.datasource.model.ScheduleItem;

/**
 * Posted after a reminder was stored and its alarm set for the item.
 */
public class ReminderSetEvent {

    private ScheduleItem item;

    /**
     * The item is held by reference, so later changes to it show through the event.
     */
    public ReminderSetEvent(ScheduleItem item) {
        this.item = item;
    }

    public ScheduleItem getItem() {
        return item;
    }
}
