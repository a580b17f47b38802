/*
 * Formats a schedule tab's date as its day label from ScheduleUtils, upper-cased by toUpperCase
 * with the device's default locale.
 */
package de.pelbedor.activities;

import com.veltavo.fusion.mobile.schedule.ScheduleUtils;
import com.veltavo.fusion.mobile.schedule.fragments.TabFormatter;

import hirondelle.date4j.DateTime;

class ScheduleDateFormatter implements TabFormatter {
    final ScheduleActivity activity;

    ScheduleDateFormatter(ScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public String format(DateTime dateTime) {
        return ScheduleUtils.getDayLabel(dateTime).toUpperCase();
    }
}
