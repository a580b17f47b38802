/*
 * Describes a TV channel by base URL, channel code and a comma-separated list of ignorable
 * prefixes. The fields start as empty strings, so the no-argument form holds no nulls.
 */
package com.veltavo.fusion.mobile.data;

public class TVChannel {
    public String baseUrl = "";
    public String channel = "";
    public String ignorablePrefixes = "";

    public TVChannel() {
    }

    public TVChannel(final String baseUrl, final String channel, final String ignorablePrefixes) {
        this.baseUrl = baseUrl;
        this.channel = channel;
        this.ignorablePrefixes = ignorablePrefixes;
    }

    public String[] getIgnorablePrefixes() {
        final String[] mResult;
        if (ignorablePrefixes != null) {
            // String.split drops trailing empty parts, so "a,b," gives [a, b] while "" gives one
            // empty element; spaces around commas stay.
            mResult = ignorablePrefixes.split(",");
        } else {
            mResult = new String[0];
        }
        return mResult;
    }

    @Override
    public String toString() {
        final StringBuilder mResult = new StringBuilder();
        mResult.append("TVChannel[");
        mResult.append("baseUrl: " + baseUrl);
        mResult.append(", channelCode: " + channel);
        mResult.append(", ignorablePrefixes: " + ignorablePrefixes);
        mResult.append("]");
        return mResult.toString();
    }
}
