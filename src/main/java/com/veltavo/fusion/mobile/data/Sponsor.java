/*
 * Holds the sponsor's ad unit and video id, built by SettingsResponse.getSponsor only when
 * sponsoring is switched on; the constructor takes the ad unit first.
 */
package com.veltavo.fusion.mobile.data;

public class Sponsor {
    public String videoId;
    public String adUnit;

    public Sponsor(final String adUnit, final String videoId) {
        this.adUnit = adUnit;
        this.videoId = videoId;
    }

    @Override
    public String toString() {
        final StringBuilder mResult = new StringBuilder();
        mResult.append("FreeWheel[");
        mResult.append("ad-unit: " + adUnit);
        mResult.append(", video-id: " + videoId);
        mResult.append("]");
        return mResult.toString();
    }
}
