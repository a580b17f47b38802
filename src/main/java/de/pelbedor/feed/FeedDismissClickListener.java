/*
 * OK-button handler for the fetch error dialog: it dismisses the dialog and then finishes the host
 * activity of the feed fragment, which must still be attached.
 */
package de.pelbedor.feed;

import android.view.View;

import com.veltavo.fusion.mobile.media.MessageDialog;

/** Dismiss error on OK. */
class FeedDismissClickListener implements View.OnClickListener {

    final FeedFragment feed;
    final MessageDialog dialog;

    FeedDismissClickListener(FeedFragment feed, MessageDialog dialog) {
        this.feed = feed;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        feed.getActivity().finish();
    }
}
