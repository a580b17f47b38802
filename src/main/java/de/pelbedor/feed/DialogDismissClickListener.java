/*
 * Dismisses the given MessageDialog when its view is clicked; ScheduleListFragment attaches it to
 * the positive button of its fetch-error dialog.
 */
package de.pelbedor.feed;

import android.view.View;

import com.veltavo.fusion.mobile.media.MessageDialog;

class DialogDismissClickListener implements View.OnClickListener {

    final ScheduleListFragment fragment;

    final MessageDialog dialog;

    DialogDismissClickListener(ScheduleListFragment fragment, MessageDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
