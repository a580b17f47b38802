/*
 * Holds the raw settings as flat public fields and turns groups of them into the objects Settings
 * copies: a locale, image-service settings, FreeWheel ad settings, an optional sponsor and a TV
 * channel. Each getter builds a new object per call; getCloudinary and getSponsor can return null,
 * while getFreeWheel and getTVChannel always return an object.
 */
package com.veltavo.fusion.mobile.data;

import com.veltavo.fusion.mobile.media.DniUtils;

import java.util.Locale;

public class SettingsResponse {
    private static final String TAG = SettingsResponse.class.getSimpleName();

    public String app_branding_url;
    public String app_localization_url;
    public String app_locale;
    public boolean app_expired;
    public int app_latest_version;
    public String app_web_site_url;
    public String app_social_url;

    public String cloudinary_cloud_name;

    public String google_analytics_id;

    public String szm_token;

    public int fw_network_id;
    public String fw_player_profile;
    public String fw_server_url;
    public String fw_site_section_id;

    /**
     * Switch for sponsoring: when false, getSponsor returns null whatever the other sponsor_
     * fields hold.
     */
    public boolean sponsor;
    /**
     * This and the next three fields are only printed by toString; Sponsor receives just the ad
     * unit and video id.
     */
    public int sponsor_network_id;
    public String sponsor_player_profile;
    public String sponsor_server_url;
    public String sponsor_site_section_id;
    public String sponsor_ad_unit;
    public String sponsor_video_id;

    public String tv_base_url;
    public String tv_channel_code;
    /**
     * Comma-separated; TVChannel.getIgnorablePrefixes splits it.
     */
    public String tv_ignorable_prefixes;

    public int ts;

    public SettingsResponse() {
    }

    /**
     * A null or empty app_locale falls back to Locale.getDefault(); other text is handed to
     * DniUtils.parseLocale.
     */
    public Locale getAppLocale() {
        final Locale mResult;
        if ((app_locale != null) && !app_locale.isEmpty()) {
            mResult = DniUtils.parseLocale(app_locale);
        } else {
            mResult = Locale.getDefault();
        }
        return mResult;
    }

    public CloudinarySettings getCloudinary() {
        final CloudinarySettings mResult;
        // Null and empty names both give null, so the result of Settings.getCloudinarySettings
        // must be checked before use.
        if ((cloudinary_cloud_name != null) && !cloudinary_cloud_name.isEmpty()) {
            mResult = new CloudinarySettings(cloudinary_cloud_name);
        } else {
            mResult = null;
        }
        return mResult;
    }

    public FreeWheel getFreeWheel() {
        // Built even when no fw_ field was set: networkId is then 0 and the strings are null.
        return new FreeWheel(fw_network_id, fw_player_profile, fw_server_url, fw_site_section_id);
    }

    public Sponsor getSponsor() {
        final Sponsor mResult;
        if (sponsor) {
            // The ad unit goes first, matching the Sponsor constructor's parameter order.
            mResult = new Sponsor(sponsor_ad_unit, sponsor_video_id);
        } else {
            mResult = null;
        }
        return mResult;
    }

    public TVChannel getTVChannel() {
        final TVChannel mResult;
        // Needs both base URL and channel code non-empty; e.g. a base URL with an empty channel
        // code yields the no-argument TVChannel with empty strings, never null. The prefix list
        // passes through as sent, possibly null.
        if ((tv_base_url != null) && !tv_base_url.isEmpty() && (tv_channel_code != null) && !tv_channel_code.isEmpty()) {
            mResult = new TVChannel(tv_base_url, tv_channel_code, tv_ignorable_prefixes);
        } else {
            mResult = new TVChannel();
        }
        return mResult;
    }

    @Override
    public String toString() {
        final StringBuilder mResult = new StringBuilder();
        mResult.append("SettingsResponse[");
        mResult.append("app_branding_url: " + app_branding_url);
        mResult.append(", app_localization_url: " + app_localization_url);
        mResult.append(", app_locale: " + app_locale);
        mResult.append(", app_expired: " + app_expired);
        mResult.append(", app_latest_version: " + app_latest_version);
        mResult.append(", app_web_site_url: " + app_web_site_url);
        mResult.append(", app_social_url: " + app_social_url);
        mResult.append(", cloudinary_cloud_name: " + cloudinary_cloud_name);
        mResult.append(", google_analytics_id: " + google_analytics_id);
        mResult.append(", szm_token: " + szm_token);
        mResult.append(", fw_network_id: " + fw_network_id);
        mResult.append(", fw_player_profile: " + fw_player_profile);
        mResult.append(", fw_server_url: " + fw_server_url);
        mResult.append(", fw_site_section_id: " + fw_site_section_id);
        mResult.append(", sponsor_network_id: " + sponsor_network_id);
        mResult.append(", sponsor_player_profile: " + sponsor_player_profile);
        mResult.append(", sponsor_server_url: " + sponsor_server_url);
        mResult.append(", sponsor_site_section_id: " + sponsor_site_section_id);
        mResult.append(", sponsor_ad_url: " + sponsor_ad_unit);
        mResult.append(", sponsor_video_id: " + sponsor_video_id);
        mResult.append(", tv_base_url: " + tv_base_url);
        mResult.append(", tv_channel_code: " + tv_channel_code);
        mResult.append(", tv_ignorable_prefixes: " + tv_ignorable_prefixes);
        mResult.append(", ts: " + ts);
        mResult.append("]");
        return mResult.toString();
    }
}
