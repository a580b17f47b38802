/*
 * Gates the app start on the settings events from the bus. onCreate registers the activity and
 * starts a fetch. Each loaded event runs a chain of checks: expiry first, then the consent
 * question, then proceed, which may show the newer-version notice before requesting the preroll. A
 * failed load shows a retry dialog and the retry button, and retry fetches again. The dialog
 * listeners all receive this activity, and their choices come back through retry,
 * handleDialogChoice and proceed. Once launching is set, every later event is ignored.
 */
package de.pelbedor.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.squareup.otto.Subscribe;
import com.veltavo.fusion.mobile.AppStrings;
import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.SettingsAccessor;
import com.veltavo.fusion.mobile.data.Settings;
import com.veltavo.fusion.mobile.events.EmptyEvent;
import com.veltavo.fusion.mobile.events.SettingsEvent;
import com.veltavo.fusion.mobile.media.Logger;
import com.veltavo.fusion.mobile.media.MessageDialog;
import com.veltavo.fusion.mobile.video.AdCapableActivity;
import com.dni.vod.tlc.de.R;

import de.pelbedor.utils.CustomApplication;

/**
 * Launcher screen: loads the settings chain, stops on an expired app, notes a newer version, asks
 * the measurement consent on first run, then plays the sponsor preroll and opens the home screen.
 */
public class SplashActivity extends AdCapableActivity {

    private static final String TAG = SplashActivity.class.getSimpleName();
    private static final String DIALOG_TAG = "splash_dialog";

    /**
     * The answer lives in shared preferences, so it is asked at most once across launches.
     */
    final ConsentManager consentManager = new ConsentManager();

    private View retryButton;
    /**
     * Keeps proceed from showing the version notice twice when it runs again after that dialog.
     */
    private boolean versionNoticeShown = false;
    /**
     * Set once the preroll is requested: later settings events come from the screens that follow.
     */
    private boolean launching = false;

    /**
     * The measurement consent question; granted once it has been answered, whatever the answer,
     * which is stored as the tracking state.
     */
    static class ConsentManager {
        boolean isGranted() {
            // The stored state defaults to -1 while unanswered, so only that value keeps the
            // question open; 0 and 1 both count as answered.
            return CustomApplication.getPreferences().getTrackingState() >= 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        displayContainer = (FrameLayout) findViewById(R.id.splash_ad_container);
        retryButton = findViewById(R.id.splash_retry);
        retryButton.setOnClickListener(new SplashRetryClickListener(this));
        // Registering before the fetch lets the fetch's answer reach this activity, even if it is
        // posted right away.
        FusionApp.getEventBus().register(this);
        FusionApp.fetchSettings();
    }

    @Override
    protected void onDestroy() {
        // Without this, the bus would keep delivering settings events to a destroyed activity.
        FusionApp.getEventBus().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onSettingsLoaded(SettingsEvent event) {
        Logger.debug(TAG, "onSettingsLoaded " + event.getType());
        // After proceed has requested the preroll, reloads posted for later screens must not
        // reopen dialogs here.
        if (launching) {
            return;
        }
        retryButton.setVisibility(View.GONE);
        final Settings settings = FusionApp.getSettings();
        // Expiry is checked before consent, so an expired app never asks for consent and never
        // reaches proceed.
        if (settings.getExpired()) {
            final MessageDialog dialog = MessageDialog.newInstance()
                    .setMessage(SettingsAccessor.getLocalizedString(AppStrings.msgUpgradeRequired))
                    .setCancelListener(new SplashDialogFinishCallback(this));
            dialog.setPositiveButton(SettingsAccessor.getLocalizedString(AppStrings.buttonOk), new SplashExitClickListener(this));
            dialog.show(getFragmentManager(), DIALOG_TAG);
        } else if (!consentManager.isGranted()) {
            final MessageDialog dialog = MessageDialog.newInstance()
                    .setTitle(SettingsAccessor.getLocalizedString(AppStrings.labelSzmTitle))
                    .setMessage(SettingsAccessor.getLocalizedString(AppStrings.textSzmMessage))
                    .setCancelListener(new SplashFinishCallback(this));
            dialog.setPositiveButton(SettingsAccessor.getLocalizedString(AppStrings.buttonIAllow), new SplashDialogPrimaryListener(this, dialog))
                    .setNegativeButton(SettingsAccessor.getLocalizedString(AppStrings.buttonIDontAllow), new SplashDialogSecondaryListener(this, dialog));
            dialog.show(getFragmentManager(), DIALOG_TAG);
        } else {
            proceed();
        }
    }

    @Subscribe
    public void onSettingsFailed(EmptyEvent event) {
        Logger.debug(TAG, "onSettingsFailed");
        // The same guard as in onSettingsLoaded: a failure after launching must not show a retry
        // dialog over the next screens.
        if (launching) {
            return;
        }
        // The button stays visible after the dialog closes, so the user can still retry; retry and
        // onSettingsLoaded hide it again.
        retryButton.setVisibility(View.VISIBLE);
        final MessageDialog dialog = MessageDialog.newInstance()
                .setMessage(getString(R.string.splash_load_failed));
        dialog.setPositiveButton(getString(R.string.splash_retry), new SplashDialogNextListener(this, dialog))
                .setNegativeButton(getString(R.string.splash_exit), new SplashExitClickListener(this));
        dialog.show(getFragmentManager(), DIALOG_TAG);
    }

    /**
     * Loads the settings chain again; cached settings that are still valid are only announced.
     */
    void retry() {
        retryButton.setVisibility(View.GONE);
        FusionApp.fetchSettings();
    }

    /**
     * 0 is the primary button ("allow"), 1 the secondary one.
     */
    void handleDialogChoice(int choice) {
        // Choice 0 stores 1 and any other choice stores 0, so after either answer isGranted turns
        // true.
        CustomApplication.getAppState().setPreferenceValue(choice == 0 ? 1 : 0);
    }

    /**
     * Shows the newer-version notice once, then requests the sponsor preroll, after which the
     * home screen starts.
     */
    void proceed() {
        // Example: latest version 12 and installed 10 show the notice once, and a second call goes
        // straight to the preroll. An equal or lower latest version skips the notice.
        if (!versionNoticeShown && FusionApp.getSettings().getLatestVersion() > getVersionCode()) {
            versionNoticeShown = true;
            final MessageDialog dialog = MessageDialog.newInstance()
                    .setMessage(SettingsAccessor.getLocalizedString(AppStrings.msgNewVersion))
                    .setCancelListener(new SplashFinishCallback(this));
            dialog.setPositiveButton(SettingsAccessor.getLocalizedString(AppStrings.buttonOk), new SplashConsentDialogListener(this, dialog));
            dialog.show(getFragmentManager(), DIALOG_TAG);
            return;
        }
        // Set before the request so settings events arriving while the preroll plays are ignored.
        launching = true;
        requestAds(new SplashLaunchFeaturedTask(this));
    }

    private int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup yields 0, so any latest version above 0 shows the notice.
            return 0;
        }
    }
}
