package de.pelbedor.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.veltavo.fusion.mobile.AppStrings;
import com.veltavo.fusion.mobile.SettingsAccessor;
import com.dni.vod.tlc.de.R;

/**
 * Imprint screen, opened from the options menu: the app version and the imprint texts of the
 * localization. It has no drawer entry, so it shows the up indicator and a drawer switch finishes
 * it.
 */
public class ImpressumActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_impressum);
        showUpIndicator();
        setActionBarTitle(AppStrings.labelTcLinkUrl);

        // Stays empty when the package lookup fails, so the version line then shows only its
        // label.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Crashlytics.logException(e);
        }
        setText(R.id.impressum_version, SettingsAccessor.getLocalizedString(AppStrings.labelAppVersion) + " " + version);
        setText(R.id.impressum_copyright_label, SettingsAccessor.getLocalizedString(AppStrings.labelCopyright));
        setText(R.id.impressum_copyright_text, SettingsAccessor.getLocalizedString(AppStrings.textCopyright));
        setText(R.id.impressum_acknowledgements_label, SettingsAccessor.getLocalizedString(AppStrings.labelAcknowledgements));
        setText(R.id.impressum_agb_text, SettingsAccessor.getLocalizedString(AppStrings.textAgb));
    }

    /**
     * viewId must name a TextView in activity_impressum, or the cast fails.
     */
    private void setText(int viewId, String text) {
        ((TextView) findViewById(viewId)).setText(text);
    }
}
