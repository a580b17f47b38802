/*
 * Event-bus message that TabScrollView.selectTab posts, carrying the day that was just selected.
 */
package com.veltavo.fusion.mobile.schedule.fragments.model;

import hirondelle.date4j.DateTime;

public class DateSelectedEvent {
    private DateTime date;

    public DateSelectedEvent(DateTime date) {
        this.date = date;
    }

    public DateTime getDate() {
        return this.date;
    }
}
