/*
 * Groups the FreeWheel ad settings (network id, player profile, server URL and site section) that
 * SettingsResponse.getFreeWheel copies from its fw_ fields. All fields are public and set in the
 * constructor without checks, so any may be null or 0.
 */
package com.veltavo.fusion.mobile.data;

public class FreeWheel {
    public int networkId;
    public String playerProfile;
    public String serverUrl;
    public String siteSection;

    public FreeWheel(final int networkId, final String playerProfile,
                     final String serverUrl, final String siteSection) {
        this.networkId = networkId;
        this.serverUrl = serverUrl;
        this.playerProfile = playerProfile;
        this.siteSection = siteSection;
    }

    @Override
    public String toString() {
        final StringBuilder mResult = new StringBuilder();
        mResult.append("FreeWheel[");
        mResult.append("network-id: " + networkId);
        mResult.append(", server-url: " + serverUrl);
        mResult.append(", player-profile: " + playerProfile);
        mResult.append(", site-section-id: " + siteSection);
        mResult.append("]");
        return mResult.toString();
    }
}
