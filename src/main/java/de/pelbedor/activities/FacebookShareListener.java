/*
 * Receives the result of a Facebook share dialog for the episode screen. Completion and
 * cancellation do nothing; both kinds of error are logged to Crashlytics and shown as a short
 * toast with the localized share-error message, using the application context.
 */
package de.pelbedor.activities;

import android.os.Bundle;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.veltavo.fusion.mobile.SettingsAccessor;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

class FacebookShareListener implements Facebook.DialogListener {
    final EpisodeActivity activity;

    FacebookShareListener(EpisodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Bundle values) {
      // nothing
    }

    @Override
    public void onFacebookError(FacebookError e) {
      Crashlytics.logException(e);
        Toast.makeText(activity.getApplicationContext(), SettingsAccessor.getLocalizedString("msg-share-facebook-error"), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(DialogError e) {
      Crashlytics.logException(e);
        Toast.makeText(activity.getApplicationContext(), SettingsAccessor.getLocalizedString("msg-share-facebook-error"), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
      // nothing
    }
  }
