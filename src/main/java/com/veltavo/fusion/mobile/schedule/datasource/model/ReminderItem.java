/*
 * Maps one reminder row of the ActiveAndroid table "Reminders" to fields through @Column
 * annotations, with plain getters and setters. The public column-name constants let query code
 * name the same columns the annotations declare.
 */
package com.veltavo.fusion.mobile.schedule.datasource.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/*
 * Data object for a reminder for an item in the program schedule.
 */
@Table(name = "Reminders")
public class ReminderItem extends Model {
    public static final String DATE_TIME_COLUMN = "dateTime";
    public static final String MESSAGE_COLUMN = "message";
    public static final String REMINDER_ID_COLUMN = "reminderID";
    public static final String TITLE_COLUMN = "title";
    public static final String DATE_COLUMN = "date";
    public static final String SERIES_ID_COLUMN = "seriesId";
    public static final String MINUTES_COLUMN = "minutes";

    @Column(name = DATE_TIME_COLUMN)
    private long dateTime;

    /**
     * The column is created with a UNIQUE constraint, so two rows cannot share the same reminderID
     * value.
     */
    @Column(name = REMINDER_ID_COLUMN, unique = true)
    private String reminderId;

    @Column(name = MESSAGE_COLUMN)
    private String message;

    @Column(name = TITLE_COLUMN)
    private String title;

    @Column(name = DATE_COLUMN)
    private int date;

    @Column(name = SERIES_ID_COLUMN)
    private String seriesId;

    @Column(name = MINUTES_COLUMN)
    private int minutes;

    /**
     * ActiveAndroid builds instances through this no-argument constructor when it loads rows, so
     * it has to stay.
     */
    public ReminderItem() {
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public void setReminderId(String reminderId) {
        this.reminderId = reminderId;
    }

    public String getReminderId() {
        return reminderId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    @Override
    public String toString() {
        // Logging only: seriesId and minutes are not included, and the labels carry m prefixes
        // rather than the field names.
        return "ReminderItem{" +
                "mReminder='" + reminderId + '\'' +
                ", mTimeDate=" + dateTime +
                ", mMessage='" + message + '\'' +
                ", mTitle='" + title + '\'' +
                ", mDate=" + date +
                '}';
    }
}
