/*
 * Click handler for the five-minute choice; it reports PERIOD_5 to
 * ReminderBarView.onPeriodSelected, which validates the choice, applies it and announces it.
 */
package com.veltavo.fusion.mobile.schedule.reminder;

import android.view.View;

class PeriodFiveClickListener implements View.OnClickListener {
    final ReminderBarView bar;

    PeriodFiveClickListener(ReminderBarView bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        this.bar.onPeriodSelected(ReminderUtils.PERIOD_5);
    }
}
