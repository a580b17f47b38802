/*
 * Dismisses the given MessageDialog when its onDismiss callback fires; ScheduleListFragment
 * registers it as the fetch-error dialog's cancel listener, so cancelling closes the dialog.
 */
package de.pelbedor.feed;

import com.veltavo.fusion.mobile.media.DismissListener;
import com.veltavo.fusion.mobile.media.MessageDialog;

class DialogDismissListener implements DismissListener {

    final ScheduleListFragment fragment;

    final MessageDialog dialog;

    DialogDismissListener(ScheduleListFragment fragment, MessageDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;

    }

    @Override
    public void onDismiss() {
        dialog.dismiss();
    }
}
