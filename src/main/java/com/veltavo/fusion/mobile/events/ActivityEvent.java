/*
 * Describes one activity lifecycle change for the event bus. A static factory picks the type
 * constant, then withActivity attaches the activity and an optional payload and returns the same
 * instance for chaining. The activity is held through a SoftReference, so getActivity returns null
 * once the reference is cleared under memory pressure.
 */
package com.veltavo.fusion.mobile.events;

import android.app.Activity;

import java.lang.ref.SoftReference;

public final class ActivityEvent
{

    /**
     * Distinct int tags that subscribers compare in switch statements; each factory method below
     * uses exactly one of them.
     */
    public static final int PAUSED = 720981;
    public static final int RESUMED = 720982;
    public static final int DESTROYED = 720983;
    public static final int FOCUS_CHANGED = 720984;
    public static final int CONFIGURATION_CHANGED = 720985;
    public static final int STARTED = 720992;
    public static final int STOPPED = 720997;
    private final int type;
    private SoftReference<Activity> activityRef;
    private Object payload;

    private ActivityEvent(int type)
    {
        this.type = type;
    }

    public ActivityEvent withActivity(Activity activity)
    {
        return withActivity(activity, null);
    }

    /**
     * Calling again overwrites both activity and payload; the one-argument overload resets the
     * payload to null.
     */
    public ActivityEvent withActivity(Activity activity, Object extra)
    {
        activityRef = new SoftReference<Activity>(activity);
        this.payload = extra;
        return this;
    }

    public static final ActivityEvent destroyed()
    {
        return new ActivityEvent(DESTROYED);
    }

    public static final ActivityEvent focusChanged()
    {
        return new ActivityEvent(FOCUS_CHANGED);
    }

    public static final ActivityEvent configurationChanged()
    {
        return new ActivityEvent(CONFIGURATION_CHANGED);
    }

    public static final ActivityEvent started()
    {
        return new ActivityEvent(STARTED);
    }

    public static final ActivityEvent resumed()
    {
        return new ActivityEvent(RESUMED);
    }

    public static final ActivityEvent paused()
    {
        return new ActivityEvent(PAUSED);
    }

    public static final ActivityEvent stopped()
    {
        return new ActivityEvent(STOPPED);
    }

    public int getType()
    {
        return type;
    }

    public Activity getActivity()
    {
        // Throws NullPointerException if withActivity was never called on this event.
        return activityRef.get();
    }

    public Object getPayload()
    {
        return payload;
    }
}
