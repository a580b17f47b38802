/*
 * Runnable that AnalyticsTracker posts with a delay when an activity pauses. When it runs, it
 * clears the owner's sessionStarted, so the next activity start opens a new session.
 */
package com.veltavo.fusion.mobile.analytics;

class SessionStopTask implements Runnable
{

    final AnalyticsTracker owner;

    SessionStopTask(AnalyticsTracker owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.logMessage("Session stopped");
        owner.sessionStarted = false;
    }
}
