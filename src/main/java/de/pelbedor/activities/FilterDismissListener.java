/*
 * Click handler that dismisses the message dialog and then finishes the filter activity, so
 * closing the dialog also leaves the screen.
 */
package de.pelbedor.activities;

import android.view.View;

import com.veltavo.fusion.mobile.media.MessageDialog;

class FilterDismissListener implements View.OnClickListener {
    final FilterActivity activity;
    final MessageDialog dialog;

    FilterDismissListener(FilterActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.finish();
    }
}
