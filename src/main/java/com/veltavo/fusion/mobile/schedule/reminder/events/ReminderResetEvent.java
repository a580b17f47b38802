package com.veltavo.fusion.mobile.schedule.reminder.events;

/**
 * Posted by ReminderReceiver when a reminder fired and was deleted; carries the programme id,
 * which is the reminder id.
 */
public class ReminderResetEvent {

    private long programmeId;

    /**
     * Long.parseLong throws NumberFormatException when the id is null or not a decimal long, such
     * as "12a".
     */
    public ReminderResetEvent(String reminderId) {
        this.programmeId = Long.parseLong(reminderId);
    }

    public long getProgrammeId() {
        return programmeId;
    }
}
