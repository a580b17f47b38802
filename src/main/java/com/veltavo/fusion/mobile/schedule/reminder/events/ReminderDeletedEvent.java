package com.veltavo.fusion.mobile.schedule.reminder.events;

import com.veltavo.fusion.mobile.schedule.datasource.model.ScheduleItem;

/**
 * Posted after the user removed the item's reminder and its alarm.
 */
public class ReminderDeletedEvent {

    private ScheduleItem item;

    /**
     * The item is held by reference, so later changes to it show through the event.
     */
    public ReminderDeletedEvent(ScheduleItem item) {
        this.item = item;
    }

    public ScheduleItem getItem() {
        return item;
    }
}
