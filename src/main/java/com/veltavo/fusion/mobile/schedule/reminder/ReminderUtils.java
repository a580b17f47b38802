/*
 * Holds the reminder lead times in minutes and copies stored reminder states onto schedule items,
 * either for one day or for a set of series. Each item is first reset to PERIOD_NONE, then given
 * the minutes of the first stored reminder whose ID equals its programme ID.
 */
package com.veltavo.fusion.mobile.schedule.reminder;

import com.veltavo.fusion.mobile.schedule.datasource.ScheduleDao;
import com.veltavo.fusion.mobile.schedule.datasource.model.ReminderItem;
import com.veltavo.fusion.mobile.schedule.datasource.model.ScheduleItem;

import hirondelle.date4j.DateTime;

import java.util.List;

public class ReminderUtils {

    public static final int PERIOD_NONE = 0;
    public static final int PERIOD_5 = 5;
    public static final int PERIOD_10 = 10;
    public static final int PERIOD_15 = 15;
    public static final int PERIOD_60 = 60;

    public static void updateForDate(List<ScheduleItem> items, DateTime date) {
        if (!items.isEmpty()) {
            // Reminders are looked up by the day encoded as DDMMYYYY
            int dateKey = Integer.parseInt(date.format("DDMMYYYY"));
            applyReminderTimes(items, ScheduleDao.findRemindersByDate(dateKey));
        }
    }

    public static void updateForId(List<ScheduleItem> items, String seriesIds) {
        if (!items.isEmpty()){
            applyReminderTimes(items, ScheduleDao.findRemindersBySeriesIds(seriesIds));
        }
    }

    /**
     * Cost is items times reminders. An empty reminder list leaves every item at PERIOD_NONE,
     * which clears any state left from an earlier pass.
     */
    private static void applyReminderTimes(List<ScheduleItem> items, List<ReminderItem> reminders) {
        for (ScheduleItem item : items) {
            item.setReminderState(PERIOD_NONE);
            String id = String.valueOf(item.getProgrammeId());
            for (ReminderItem reminder: reminders){
                if (id.equals(reminder.getReminderId())) {
                    item.setReminderState(reminder.getMinutes());
                    break;
                }
            }
        }
    }
}
