/*
 * Cancel callback for the fetch error dialog: it calls dismiss on the dialog and finishes the
 * fragment's host activity, so cancelling has the same effect as pressing OK.
 */
package de.pelbedor.feed;

import com.veltavo.fusion.mobile.media.DismissListener;
import com.veltavo.fusion.mobile.media.MessageDialog;

/** Dismiss error on dialog cancel. */
class FeedErrorDismissCallback implements DismissListener {

    final FeedFragment feed;
    final MessageDialog dialog;

    FeedErrorDismissCallback(FeedFragment feed, MessageDialog dialog) {
        this.feed = feed;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss() {
        dialog.dismiss();
        feed.getActivity().finish();
    }

}
