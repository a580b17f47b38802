/*
 * Positive-button handler for the past-reminder warning dialog that ReminderBarView builds; a
 * click only dismisses the dialog it was created with.
 */
package com.veltavo.fusion.mobile.schedule.reminder;

import android.view.View;

import com.veltavo.fusion.mobile.media.MessageDialog;

class DismissDialogListener implements View.OnClickListener {
    final ReminderBarView bar;
    final MessageDialog dialog;

    DismissDialogListener(ReminderBarView bar, MessageDialog dialog) {
        this.bar = bar;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
