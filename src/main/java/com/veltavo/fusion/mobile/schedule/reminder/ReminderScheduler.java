/*
 * Connects stored reminders with the system AlarmManager: each reminder gets a wake-up broadcast
 * to ReminderReceiver at its stored time. Scheduling creates the record through ScheduleDao and
 * then arms its alarm. Cancelling disarms first and deletes afterwards, because the pending intent
 * is rebuilt from the stored record. scheduleAll re-arms every stored reminder, as RebootReceiver
 * does after a restart.
 */
package com.veltavo.fusion.mobile.schedule.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.veltavo.fusion.mobile.schedule.datasource.ScheduleDao;
import com.veltavo.fusion.mobile.schedule.datasource.model.ReminderItem;
import com.veltavo.fusion.mobile.schedule.datasource.model.ScheduleItem;

import java.util.List;

public class ReminderScheduler {

    private Context context;
    private AlarmManager alarmManager;

    public ReminderScheduler(Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
    }

    public void scheduleItem(ScheduleItem item, int timeOffset){
        scheduleReminder(ScheduleDao.createReminder(item, timeOffset));
    }

    public void cancelItem(ScheduleItem item) {
        // Reminder records are keyed by the programme ID as a string, the same key ReminderUtils
        // matches against.
        String id = String.valueOf(item.getProgrammeId());
        ReminderItem reminder = ScheduleDao.findReminder(id);
        // Must run before deleteReminder, because the pending intent to cancel is rebuilt from
        // this record.
        cancelReminder(reminder);
        ScheduleDao.deleteReminder(id);
    }

    public void scheduleAll(){
        List<ReminderItem> reminders = ScheduleDao.getAllReminders();
        if (!reminders.isEmpty()){
            for (ReminderItem reminder: reminders){
                scheduleReminder(reminder);
            }
        }
    }

    /**
     * Disarms each stored alarm first, then removes every record in one call.
     */
    public void cancelAll(){
        List<ReminderItem> reminders = ScheduleDao.getAllReminders();
        if (!reminders.isEmpty()){
            for (ReminderItem reminder: reminders){
                cancelReminder(reminder);
            }
        }
        ScheduleDao.deleteAllReminders();
    }

    private void cancelReminder(ReminderItem reminder){
        alarmManager.cancel(buildPendingIntent(reminder));
    }

    private void scheduleReminder(ReminderItem reminder){
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device; a time already past fires
        // at once.
        alarmManager.set(AlarmManager.RTC_WAKEUP, reminder.getDateTime(), buildPendingIntent(reminder));
    }

    /**
     * The request code is the reminder time cast to int, so a rebuilt intent matches the armed
     * alarm when cancelling. Because extras do not count in that match, two reminders with the
     * same time share one pending intent, and FLAG_UPDATE_CURRENT leaves the later reminder ID in
     * it.
     */
    private PendingIntent buildPendingIntent(ReminderItem reminder) {
        Intent intent = new Intent(this.context, ReminderReceiver.class);
        intent.putExtra("reminderID", reminder.getReminderId());
        return PendingIntent.getBroadcast(this.context, (int) reminder.getDateTime(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
