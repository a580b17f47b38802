package com.veltavo.fusion.mobile.media;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * ConnectivityReceiver listens for the network connection status.
 */

public class ConnectivityReceiver extends BroadcastReceiver {

    public static final String CHECK_CONNECTION = "check_connection";

    private boolean isConnected = false;
    private Activity activity =  null;
    private ConnectivityListener listener;

    public ConnectivityReceiver(Activity activity)
    {
        this.activity = activity;
        // Throws ClassCastException when the activity does not implement ConnectivityListener.
        this.listener = (ConnectivityListener) activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The listener hears only about real changes. isConnected starts false, so the first
        // broadcast while online reports a change.
        boolean connected = isNetworkConnected();
        if (connected != isConnected) {
            listener.onConnectivityChanged(connected);
            isConnected = connected;
        }
    }

    public void register() {

        //register for connectivity changes
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Each register must be matched by unregister; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        activity.registerReceiver(this, filter);
    }

    public void unregister() {

        //unregister for connectivity changes
        activity.unregisterReceiver(this);
    }

    public boolean checkConnection() {

        //get the latest connectivity state
        boolean connected = isNetworkConnected();
        // Unlike onReceive, this neither updates isConnected nor checks whether the state changed.
        listener.onConnectionChecked(connected);

        return connected;
    }

    public boolean isNetworkConnected() {

        // get the active connection status
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Counts a network that is still connecting as connected, which is looser than
        // isFastConnection's isConnected.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * @return The NetworkInfo for the current active network.  May be null if we have no network
     * connection.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    /**
     * Resolves whether or not the network connection is fast enough that it's okay to load things over network.
     *
     * @return - true if the connection is fast, false if not
     */
    public static boolean isFastConnection(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        boolean okToLoad = false;
        if (networkInfo != null && networkInfo.isConnected()) {
            okToLoad = isFastNetwork(networkInfo.getType(), networkInfo.getSubtype());
        }
        return okToLoad;
    }

    /**
     * Only wifi and four mobile subtypes (HSUPA, EVDO_B, LTE, HSPAP) count as fast; every other
     * type or subtype, including ethernet, is slow.
     */
    private static boolean isFastNetwork(int networkType, int networkSubType) {
        boolean fastNetwork = true;
        switch (networkType) {
            case ConnectivityManager.TYPE_WIFI:
                // wifi counts as fast
                fastNetwork = true;
                break;
            case ConnectivityManager.TYPE_MOBILE:
                // we need to check the subtype to see if it's fast
                switch (networkSubType) {
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        fastNetwork = true;
                        break;
                    default:
                        fastNetwork = false;
                }
                break;
            default:
                fastNetwork = false;
        }

        return fastNetwork;
    }
}
