package com.veltavo.fusion.mobile.schedule.reminder.events;

/**
 * Posted whenever the stored reminders changed, so lists redraw their reminder marks.
 */
public class ReminderClearedEvent {
}
