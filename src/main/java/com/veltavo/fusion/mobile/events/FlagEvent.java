package com.veltavo.fusion.mobile.events;

/**
 * Event carrying a single boolean value.
 */
public class FlagEvent
{
    boolean flag;

    public FlagEvent(boolean flag)
    {
        this.flag = flag;
    }

    public boolean getFlag()
    {
        return flag;
    }

}
