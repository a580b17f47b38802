package com.veltavo.fusion.mobile.events;

/**
 * Posted when the network comes or goes; tells whether any network is connected.
 */
public class ConnectivityEvent
{
    /**
     * Package-private, so classes in this package can read it without the getter.
     */
    boolean connected;

    public ConnectivityEvent(boolean connected)
    {
        this.connected = connected;
    }

    public boolean isConnected()
    {
        return connected;
    }

}
