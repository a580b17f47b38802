/*
 * Carries a session state to AnalyticsTracker, where 1 starts tracking and any other value stops
 * it.
 */
package de.pelbedor.analytics;

public class SessionEvent {

    private int state = -1;

    public SessionEvent(int state) {
        super();
        this.state = state;
    }

    public int getState() {
        return this.state;
    }
}
