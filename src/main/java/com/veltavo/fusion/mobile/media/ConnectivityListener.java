/*
 * Callbacks an activity implements so ConnectivityReceiver can report connection checks and
 * connectivity changes.
 */
package com.veltavo.fusion.mobile.media;

public interface ConnectivityListener {

    public void onConnected();
    public void onDisconnected();
    public boolean onConnectionChecked(boolean connected);
    public void onConnectivityChanged(boolean connected);

}
