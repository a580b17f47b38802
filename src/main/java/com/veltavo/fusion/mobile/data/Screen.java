/*
 * One menu entry, a path and a title, in the list Branding.getMenu returns; toString prints both,
 * null included.
 */
package com.veltavo.fusion.mobile.data;

public class Screen {
    public String path;
    public String title;

    public Screen() {
    }

    @Override
    public String toString() {
        final StringBuilder mResult = new StringBuilder();
        mResult.append("Screen[");
        mResult.append("path: " + path);
        mResult.append(", title: " + title);
        mResult.append("]");
        return mResult.toString();
    }
}
