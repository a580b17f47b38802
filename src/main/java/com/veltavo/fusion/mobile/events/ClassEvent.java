package com.veltavo.fusion.mobile.events;

/**
 * Event carrying a class object as its payload.
 */
public class ClassEvent
{
    private final Class<?> clazz;

    public ClassEvent(Class<?> clazz)
    {
        this.clazz = clazz;
    }

    public Class<?> getClazz()
    {
        return clazz;
    }
}
