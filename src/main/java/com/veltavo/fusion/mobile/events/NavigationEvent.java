package com.veltavo.fusion.mobile.events;

/**
 * Posted when the user leaves a screen, with the activity class opened next (null going back).
 */
public class NavigationEvent
{
    private final Class<?> clazz;

    /**
     * Any class, or null, is stored as given; it is not checked to be an activity.
     */
    public NavigationEvent(Class<?> clazz)
    {
        this.clazz = clazz;
    }

    public Class<?> getClazz()
    {
        return clazz;
    }
}
