/*
 * Click handler for the one-hour choice; it reports PERIOD_60 to ReminderBarView.onPeriodSelected,
 * which validates the choice, applies it and announces it.
 */
package com.veltavo.fusion.mobile.schedule.reminder;

import android.view.View;

class PeriodHourClickListener implements View.OnClickListener {
    final ReminderBarView bar;

    PeriodHourClickListener(ReminderBarView bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        this.bar.onPeriodSelected(ReminderUtils.PERIOD_60);
    }
}
