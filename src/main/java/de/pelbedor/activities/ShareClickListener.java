/*
 * Routes a tap in the share dialog. The dialog is dismissed first, then the tapped view's id picks
 * the network: the Facebook button by its id, and every other view falls through to Twitter.
 */
package de.pelbedor.activities;

import android.view.View;

import com.veltavo.fusion.mobile.media.MessageDialog;
import com.dni.vod.tlc.de.R;

/** Closes the share dialog and shares on the target of the tapped button. */
class ShareClickListener implements View.OnClickListener {
    final EpisodeActivity activity;
    final MessageDialog dialog;

    ShareClickListener(EpisodeActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // Any id other than share_facebook reaches the Twitter branch, so a third button would
        // also share on Twitter.
        if (view.getId() == R.id.share_facebook) {
            activity.shareOnFacebook();
        } else {
            activity.shareOnTwitter();
        }
    }
}
