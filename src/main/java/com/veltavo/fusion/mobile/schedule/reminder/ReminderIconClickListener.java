/*
 * Tap handler for the reminder icon: it asks for an animated transition and toggles the bar
 * between its label and its choices row.
 */
package com.veltavo.fusion.mobile.schedule.reminder;

import android.view.View;

class ReminderIconClickListener implements View.OnClickListener {
    final ReminderBarView bar;

    ReminderIconClickListener(ReminderBarView bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        this.bar.animate = true;
        this.bar.toggle();
    }
}
