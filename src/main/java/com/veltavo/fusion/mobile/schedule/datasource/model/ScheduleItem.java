/*
 * Holds one programme slot of the schedule and turns its integer date and time into a date4j
 * DateTime on first use. Items are filled through setters or rebuilt from a Parcel. The conversion
 * reads the class-wide minute offset set by setTimeOffset, so that offset must be set before any
 * item computes its time, and each item then caches its DateTime. The time value, date value,
 * display date and the comparator's ordering all come from that cached DateTime, while equals,
 * hashCode and parceling use only the raw fields.
 */
package com.veltavo.fusion.mobile.schedule.datasource.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.veltavo.fusion.mobile.SettingsAccessor;
import com.veltavo.fusion.mobile.schedule.ScheduleUtils;
import com.veltavo.fusion.mobile.schedule.datasource.ScheduleDao;

import hirondelle.date4j.DateTime;

import java.util.Date;
import java.util.TimeZone;

/*
 * Data object for a program scheduled on a particular channel.
 */
public class ScheduleItem implements Parcelable {

    /**
     * Android finds the Parcelable factory through this public static field named CREATOR, which
     * rebuilds items through the Parcel constructor.
     */
    public static final Creator CREATOR = new ScheduleItemCreator();

    /**
     * These are date4j patterns: DD is the day, MM the month, YYYY the year, hh the hour on a
     * 24-hour clock and mm the minutes. Once the result is parsed as an int, leading zeros are
     * dropped.
     */
    public static final String DATE_FORMAT = "DDMMYYYY";
    public static final String TIME_FORMAT = "hhmm";

    private long programmeId;
    /**
     * Filled lazily by getDateTime and never cleared. It is not parceled and not compared.
     */
    private DateTime dateTime;
    private String seriesId;
    /**
     * rawTime is hhmm as an integer and rawDate is DDMMYYYY as an integer, both before any offset
     * is applied.
     */
    private int rawTime;
    private int rawDate;
    private int duration;
    private String seriesTitle;
    private String title;
    private String programmeDescription;
    private String scheduleId;
    /**
     * Zero means no reminder, and isReminderSet treats any other value as set.
     */
    private int reminderState;
    private long endTimeMillis;

    /**
     * Shared by all items and measured in minutes. An item reads it only when it first builds its
     * DateTime.
     */
    private static int timeOffset = 0;

    /**
     * The strings start empty rather than null because equals and hashCode call methods on them.
     */
    public ScheduleItem() {
        seriesId = "";
        seriesTitle = "";
        title = "";
        programmeDescription = "";
        scheduleId = "";
    }

    /**
     * The string arguments are stored as given and must be non-null for equals and hashCode to
     * work. The reminder state always starts at zero.
     */
    public ScheduleItem(long programmeId, String seriesTitle, String scheduleId, long endTimeMillis,
                        String programmeDescription, String title, int duration, int rawDate,
                        int rawTime, String seriesId) {
        this.programmeId = programmeId;
        this.seriesTitle = seriesTitle;
        this.scheduleId = scheduleId;
        this.endTimeMillis = endTimeMillis;
        this.programmeDescription = programmeDescription;
        this.title = title;
        this.duration = duration;
        this.rawDate = rawDate;
        this.rawTime = rawTime;
        this.seriesId = seriesId;
        this.reminderState = 0;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one side without
     * the other misaligns every later field.
     */
    public ScheduleItem(Parcel in) {
        programmeId = in.readLong();
        seriesId = in.readString();
        rawTime = in.readInt();
        rawDate = in.readInt();
        duration = in.readInt();
        seriesTitle = in.readString();
        title = in.readString();
        programmeDescription = in.readString();
        scheduleId = in.readString();
        endTimeMillis = in.readLong();
        reminderState = in.readInt();
    }

    public String formatDisplayDate() {
        return getDateTime().format(ScheduleUtils.MONTH_DAY_FORMAT, SettingsAccessor.getLocale());
    }

    public static int getTimeOffset() {
        return timeOffset;
    }

    /**
     * offset is in hours and the result is in minutes. For example, a zone with a raw offset of 60
     * minutes that is in daylight time now gives 120, and with offset 1 the result is 120 - 60 = 60.
     */
    public static void setTimeOffset(int offset) {
        int effectiveOffset = TimeZone.getDefault().getRawOffset() / ScheduleDao.MILLIS_PER_MINUTE;
        // An hour is added while the zone's daylight time is in effect.
        if (TimeZone.getDefault().inDaylightTime(new Date())) {
            effectiveOffset += 60; // minutes
        }
        // The zone and its daylight state are sampled at call time. Items built after a
        // daylight-time change keep the old offset until this method is called again.
        timeOffset = effectiveOffset - offset * 60;
    }

    public DateTime getDateTime() {
        // Because of the cache, later calls to setRawDate, setRawTime or setTimeOffset do not
        // change a value that has already been computed.
        if (null == dateTime) {
            // Decoding example: rawTime 1945 gives hour 1945 / 100 = 19 and minute 1945 % 100 =
            // 45. For rawDate, the last four digits are the year, the two above them the month,
            // and everything above the millions the day, so a single-digit day needs no leading
            // zero.
            int year = rawDate % 10000;
            int month = (rawDate / 10000) % 100;
            int day = rawDate / 1000000;
            int minute = rawTime % 100;
            int hour = rawTime / 100;
            dateTime = new DateTime(year, month, day, hour, minute, 0, 0);
            // The offset shift can move the result into the neighbouring day, so getDateValue may
            // differ from rawDate.
            dateTime = ScheduleUtils.addMinutes(dateTime, timeOffset);
        }
        return dateTime;
    }

    public long getProgrammeId() {
        return programmeId;
    }

    public void setProgrammeId(long programmeId) {
        this.programmeId = programmeId;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public int getTimeValue() {
        // Uses the offset-adjusted time. For example, 09:05 formats to "0905" and parses to 905.
        return Integer.parseInt(getDateTime().format(TIME_FORMAT));
    }

    public void setRawTime(int rawTime) {
        this.rawTime = rawTime;
    }

    public int getDateValue() {
        // Same DDMMYYYY layout as rawDate, but taken after the offset shift. A day below ten loses
        // its leading zero when parsed.
        return Integer.parseInt(getDateTime().format(DATE_FORMAT));
    }

    public void setRawDate(int rawDate) {
        this.rawDate = rawDate;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getSeriesTitle() {
        return seriesTitle;
    }

    public void setSeriesTitle(String seriesTitle) {
        this.seriesTitle = seriesTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProgrammeDescription() {
        return programmeDescription;
    }

    public void setProgrammeDescription(String programmeDescription) {
        this.programmeDescription = programmeDescription;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public long getEndTimeMillis() {
        return endTimeMillis;
    }

    public void setEndTimeMillis(long endTimeMillis) {
        this.endTimeMillis = endTimeMillis;
    }

    public boolean isReminderSet() {
        return reminderState != 0;
    }

    public int getReminderState() {
        return reminderState;
    }

    public void setReminderState(int reminderState) {
        this.reminderState = reminderState;
    }

    @Override
    public String toString() {
        // Logging only; the derived DateTime and several fields are left out.
        return "ScheduleItem{" +
                "programmeId=" + programmeId +
                ", mRawTime=" + rawTime +
                ", mRawDate=" + rawDate +
                ", mSeriesTitle='" + seriesTitle + '\'' +
                ", mTitle='" + title + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The cached DateTime is not written, so the receiving side recomputes it with its own
        // timeOffset.
        dest.writeLong(programmeId);
        dest.writeString(seriesId);
        dest.writeInt(rawTime);
        dest.writeInt(rawDate);
        dest.writeInt(duration);
        dest.writeString(seriesTitle);
        dest.writeString(title);
        dest.writeString(programmeDescription);
        dest.writeString(scheduleId);
        dest.writeLong(endTimeMillis);
        dest.writeInt(reminderState);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match, so a subclass instance never equals a plain ScheduleItem.
        if (o == null || getClass() != o.getClass()) return false;

        ScheduleItem that = (ScheduleItem) o;

        if (rawDate != that.rawDate) return false;
        if (duration != that.duration) return false;
        if (programmeId != that.programmeId) return false;
        if (endTimeMillis != that.endTimeMillis) return false;
        if (reminderState != that.reminderState) return false;
        if (rawTime != that.rawTime) return false;
        // The cached DateTime is ignored here, so items with equal raw fields are equal whatever
        // their computed times.
        if (!programmeDescription.equals(that.programmeDescription)) return false;
        if (!scheduleId.equals(that.scheduleId)) return false;
        if (!seriesId.equals(that.seriesId)) return false;
        if (!seriesTitle.equals(that.seriesTitle)) return false;
        return title.equals(that.title);
    }

    @Override
    public int hashCode() {
        // Folds the long's high and low halves into an int, then uses the 31-multiplier scheme
        // over the same fields that equals compares, which keeps the two consistent.
        int result = (int) (programmeId ^ (programmeId >>> 32));
        result = 31 * result + seriesId.hashCode();
        result = 31 * result + rawTime;
        result = 31 * result + rawDate;
        result = 31 * result + duration;
        result = 31 * result + seriesTitle.hashCode();
        result = 31 * result + title.hashCode();
        result = 31 * result + programmeDescription.hashCode();
        result = 31 * result + scheduleId.hashCode();
        result = 31 * result + (int) (endTimeMillis ^ (endTimeMillis >>> 32));
        result = 31 * result + reminderState;
        return result;
    }
}
