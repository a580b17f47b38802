package com.veltavo.fusion.mobile.events;

/**
 * Posted by SettingsLoader once the settings are loaded: 0 for the first load, 1 when the
 * timestamps changed, 2 when nothing changed.
 */
public class SettingsEvent
{
    private final int type;

    /**
     * The type is stored unchecked; values other than 0, 1 and 2 pass through as given.
     */
    public SettingsEvent(int type)
    {
        this.type = type;
    }

    public int getType()
    {
        return type;
    }

}
