/*
 * Click handler that only dismisses the given message dialog, leaving the episode activity open.
 */
package de.pelbedor.activities;

import android.view.View;

import com.veltavo.fusion.mobile.media.MessageDialog;

class EpisodeDismissListener implements View.OnClickListener {
    final EpisodeActivity activity;
    final MessageDialog dialog;

    EpisodeDismissListener(EpisodeActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
  }
