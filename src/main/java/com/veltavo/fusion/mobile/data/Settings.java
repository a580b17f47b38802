/*
 * Holds the app configuration, built in one pass from a SettingsResponse whose plain values and
 * grouped objects the constructor copies. Branding and localization are attached later through
 * withBranding and withLocalization; their getters return null until then, while getBrandingUrl
 * and getLocalizationUrl are ready at once. Every other field is final and cannot change after
 * construction.
 */
package com.veltavo.fusion.mobile.data;

import com.veltavo.fusion.mobile.media.Logger;

import java.util.Locale;

public class Settings {
    private static final String TAG = Settings.class.getSimpleName();

    private final String mBrandingUrl;
    private final String mLocalizationUrl;
    private final Locale mLocale;
    private final boolean mExpired;
    private final int mLatestVersion;
    private final String mWebSiteUrl;
    private final String mSocialUrl;
    private final CloudinarySettings mCloudinarySettings;
    private final String mGoogleAnalyticsId;
    private final String mIvw;
    private final FreeWheel mFreeWheel;
    private final Sponsor mSponsor;
    private final TVChannel mTvChannel;
    private final int mTs;

    /**
     * Set by withBranding; null until that call.
     */
    private Branding mBranding;
    private Localization mLocalization;

    /**
     * settings must not be null. mCloudinarySettings and mSponsor may end up null, as their
     * factory methods return null when the cloud name is empty or sponsoring is off; mFreeWheel
     * and mTvChannel are always objects.
     */
    public Settings(final SettingsResponse settings) {
        mBrandingUrl = settings.app_branding_url;
        mLocalizationUrl = settings.app_localization_url;
        mLocale = settings.getAppLocale();
        mExpired = settings.app_expired;
        mLatestVersion = settings.app_latest_version;
        mWebSiteUrl = settings.app_web_site_url;
        mSocialUrl = settings.app_social_url;
        mCloudinarySettings = settings.getCloudinary();
        mGoogleAnalyticsId = settings.google_analytics_id;
        mIvw = settings.szm_token;
        mFreeWheel = settings.getFreeWheel();
        mSponsor = settings.getSponsor();
        mTvChannel = settings.getTVChannel();
        mTs = settings.ts;
    }

    /**
     * Replaces any earlier branding, and null clears it.
     */
    public void withBranding(final Branding branding) {
        Logger.debug(TAG, "withBranding");
        mBranding = branding;
    }

    /**
     * Works like withBranding, for the localization.
     */
    public void withLocalization(final Localization localization) {
        Logger.debug(TAG, "withLocalization");
        mLocalization = localization;
    }

    public String getBrandingUrl() {
        return mBrandingUrl;
    }

    public String getLocalizationUrl() {
        return mLocalizationUrl;
    }

    /**
     * Locale is never null when it comes from SettingsResponse.getAppLocale, which falls back to the
     * device default.
     */
    public String getLanguageName() {
        // E.g. a locale of de_DE gives "de".
        return getLocale().getLanguage();
    }

    public Locale getLocale() {
        return mLocale;
    }

    public boolean getExpired() {
        return mExpired;
    }

    /**
     * Copied from app_latest_version; 0 if the response never set it.
     */
    public int getLatestVersion() {
        return mLatestVersion;
    }

    public String getWebSiteUrl() {
        return mWebSiteUrl;
    }

    /**
     * Returns the social URL from the response under the app link name.
     */
    public String getAppLink() {
        return mSocialUrl;
    }

    public CloudinarySettings getCloudinarySettings() {
        return mCloudinarySettings;
    }

    public String getGoogleAnalyticsId() {
        return mGoogleAnalyticsId;
    }

    /**
     * Returns the response's szm_token.
     */
    public String getIvw() {
        return mIvw;
    }

    public FreeWheel getFreeWheel() {
        return mFreeWheel;
    }

    public Sponsor getSponsor() {
        return mSponsor;
    }

    public TVChannel getTvChannel() {
        return mTvChannel;
    }

    /**
     * Taken from the response's ts, separate from the ts fields of Branding and Localization.
     */
    public int getTs() {
        return mTs;
    }

    public Branding getBranding() {
        return mBranding;
    }

    public Localization getLocalization() {
        return mLocalization;
    }

    /**
     * Prints the attached branding and localization through their own toString, so the output can
     * be long; unset parts print as null.
     */
    @Override
    public String toString() {
        final StringBuilder mResult = new StringBuilder();
        mResult.append("Settings[");
        mResult.append("mBranding: " + mBranding);
        mResult.append(", mLocalization: " + mLocalization);
        mResult.append(", mBrandingUrl: " + mBrandingUrl);
        mResult.append(", mLocalizationUrl: " + mLocalizationUrl);
        mResult.append(", mLocale: " + mLocale);
        mResult.append(", mExpired: " + mExpired);
        mResult.append(", mLatestVersion: " + mLatestVersion);
        mResult.append(", mWebSiteUrl: " + mWebSiteUrl);
        mResult.append(", mSocialUrl: " + mSocialUrl);
        mResult.append(", mCloudinarySettings: " + mCloudinarySettings);
        mResult.append(", mGoogleAnalyticsId: " + mGoogleAnalyticsId);
        mResult.append(", mIvw: " + mIvw);
        mResult.append(", mFreeWheel: " + mFreeWheel);
        mResult.append(", mSponsor: " + mSponsor);
        mResult.append(", mTvChannel: " + mTvChannel);
        mResult.append(", mTs: " + mTs);
        mResult.append("]");
        return mResult.toString();
    }
}
