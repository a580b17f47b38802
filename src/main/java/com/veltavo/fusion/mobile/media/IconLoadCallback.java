/*
 * IconLoader calls one of these from onPostExecute, according to its result.
 */
package com.veltavo.fusion.mobile.media;

public interface IconLoadCallback {
    public void onLoadSuccess();

    public void onLoadFailure();
}
