/*
 * Handles a fired reminder alarm. It loads the stored reminder by the ID in the intent extra and
 * shows a notification with that reminder's title and message. It then deletes the reminder and
 * posts a ReminderResetEvent for that ID and a ReminderClearedEvent, so open views can drop their
 * reminder state.
 */
package com.veltavo.fusion.mobile.schedule.reminder;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import app.res.DrawableRes;

import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.schedule.datasource.ScheduleDao;
import com.veltavo.fusion.mobile.schedule.datasource.model.ReminderItem;
import com.veltavo.fusion.mobile.schedule.reminder.events.ReminderClearedEvent;
import com.veltavo.fusion.mobile.schedule.reminder.events.ReminderResetEvent;

public class ReminderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String id = intent.getStringExtra("reminderID");
        // The record is used without a null check, so it must still exist when the alarm fires.
        ReminderItem reminder = ScheduleDao.findReminder(id);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = new NotificationCompat.Builder(context)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(DrawableRes.ic_notification)
                .setContentTitle(reminder.getTitle())
                .setContentText(reminder.getMessage())
                .getNotification();

        // The notification ID is the reminder time in milliseconds cast to int, which keeps only
        // the low 32 bits. ReminderScheduler derives its request code the same way.
        int notificationID = (int) reminder.getDateTime();

        notificationManager.notify(notificationID, notification);

        // Deleting after the notification is shown keeps a reboot-time scheduleAll from re-arming
        // a reminder that has already fired.
        ScheduleDao.deleteReminder(id);

        FusionApp.getEventBus().post(new ReminderResetEvent(id));
        FusionApp.getEventBus().post(new ReminderClearedEvent());
    }

}
