package com.veltavo.fusion.mobile.schedule.reminder.events;

/**
 * Posted by ReminderBarView when a reminder period is chosen; 0 means the reminder is cleared.
 */
public class PeriodChangedEvent {

    private int period;

    /**
     * The period is stored unchecked; negative values are not rejected.
     */
    public PeriodChangedEvent(int period) {
        this.period = period;
    }

    public int getPeriod() {
        return period;
    }
}
