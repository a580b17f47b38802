/*
 * Date and time helpers for the TV schedule, all measured against the device's default time zone.
 * The format constants are date4j patterns. The labels use localized strings from
 * SettingsAccessor. The once-per-day update check keeps its last date in preferences obtained from
 * PreferencesHolder.
 */
package com.veltavo.fusion.mobile.schedule;

import com.veltavo.fusion.mobile.PreferencesHolder;
import com.veltavo.fusion.mobile.SettingsAccessor;
import com.veltavo.fusion.mobile.schedule.datasource.model.ScheduleItem;

import hirondelle.date4j.DateTime;

import java.util.TimeZone;

public final class ScheduleUtils {

    public static final String DAY_MONTH_FORMAT = "DD.MM.";
    public static final String WEEKDAY_FORMAT = "WWW";
    public static final String MONTH_DAY_FORMAT = "MMM DD";
    public static final String FULL_DATE_FORMAT = "DD.MM.YYYY";
    public static final String TIME_FORMAT = "hh:mm";

    private static final String LAST_UPDATE_DATE_KEY = "last_tv_update_date";
    private static final String DATE_KEY_FORMAT = "YYYYMMDD";

    private ScheduleUtils() {

    }

    /**
     * Only the calendar date is compared, so comparing against the end of today gives the same
     * answer as comparing against any instant within today.
     */
    public static boolean isToday(DateTime dateTime) {
        return dateTime.isSameDayAs(DateTime.now(TimeZone.getDefault()).getEndOfDay());
    }

    /**
     * The slot is half-open: the start is included and the end is not. A programme starting at
     * 20:00 with a duration of 45 minutes is on air at 20:44 but not at 20:45.
     */
    public static boolean isOnAir(ScheduleItem scheduleItem) {
        final DateTime startTime =  scheduleItem.getDateTime();
        final DateTime endTime = addMinutes(scheduleItem.getDateTime(), scheduleItem.getDuration());
        final DateTime now = DateTime.now(TimeZone.getDefault());
        return now.gteq(startTime) && now.lt(endTime);
    }

    /**
     * A negative amount is passed to minus as its magnitude, so both directions work. For example,
     * 23:00 plus 2 hours lands at 01:00 on the next day.
     */
    public static DateTime addHours(DateTime time, int hours) {
        return hours >= 0 ?
                time.plus(0, 0, 0, hours, 0, 0, 0, DateTime.DayOverflow.Spillover) :
                time.minus(0, 0, 0, -hours, 0, 0, 0, DateTime.DayOverflow.Spillover);
    }

    /**
     * Uses the same sign handling as addHours, but in minutes. isOnAir relies on it to turn a
     * start time and a duration into an end time.
     */
    public static DateTime addMinutes(DateTime time, int minutes) {
        return minutes >= 0 ?
                time.plus(0, 0, 0, 0, minutes, 0, 0, DateTime.DayOverflow.Spillover) :
                time.minus(0, 0, 0, 0, -minutes, 0, 0, DateTime.DayOverflow.Spillover);
    }

    public static String getTimeLabel(ScheduleItem scheduleItem) {
        return isOnAir(scheduleItem) ?
                SettingsAccessor.getLocalizedString("label-now") :
                scheduleItem.getDateTime().format(TIME_FORMAT);
    }

    /**
     * Detects the on-air case by comparing against the same localized string that getTimeLabel
     * returns, so only a clock time gets the hour suffix.
     */
    public static String getDetailedTimeLabel(ScheduleItem scheduleItem) {
        final String timeLabel = getTimeLabel(scheduleItem);
        if (!timeLabel.equals(SettingsAccessor.getLocalizedString("label-now"))) {
            return timeLabel + " " + SettingsAccessor.getLocalizedString("label-details-hour");
        }
        return timeLabel;
    }

    /**
     * Builds a prefix followed by the day and month. The prefix is the localized today or tomorrow
     * label, or otherwise the first two characters of the weekday name in the app locale.
     */
    public static String getDayLabel(DateTime dateTime) {
        final DateTime tomorrow = DateTime.now(TimeZone.getDefault()).getEndOfDay().plusDays(1);
        final String dayPrefix = isToday(dateTime) ? SettingsAccessor.getLocalizedString("label-today") :
                dateTime.isSameDayAs(tomorrow) ? SettingsAccessor.getLocalizedString("label-tomorrow") :
                dateTime.format(WEEKDAY_FORMAT, SettingsAccessor.getLocale()).substring(0, 2);

        return dayPrefix + " " + dateTime.format(DAY_MONTH_FORMAT);
    }

    public static boolean isNewUpdateDay() {
        boolean result = false;

        // The YYYYMMDD pattern turns the date into an integer that grows with each later day, so a
        // plain numeric comparison orders days correctly.
        int currentDate = Integer.parseInt(DateTime.today(TimeZone.getDefault()).format(DATE_KEY_FORMAT));
        // A missing key reads as 0, so the very first call returns true. Only the first call on a
        // given day returns true, because it stores today's value before returning.
        if (currentDate > PreferencesHolder.getPreferences().getInt(LAST_UPDATE_DATE_KEY, 0)) {
            PreferencesHolder.getPreferences().edit().putInt(LAST_UPDATE_DATE_KEY, currentDate).commit();
            result = true;
        }

        return result;
    }
}
