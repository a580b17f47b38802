/*
 * Broadcast receiver that re-arms every stored reminder alarm through
 * ReminderScheduler.scheduleAll, because AlarmManager alarms do not survive a device restart.
 */
package com.veltavo.fusion.mobile.schedule.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RebootReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        new ReminderScheduler(context).scheduleAll();

    }


}
