/*
 * Static persistence helpers over ActiveAndroid for two stores. The first holds reminders, which
 * are created from schedule items and looked up by id, date or series ids. The second holds series
 * filter entries, which are replaced wholesale and read back, optionally grouped under header
 * rows. Every reminder query is ordered by the stored trigger time.
 */
package com.veltavo.fusion.mobile.schedule.datasource;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.veltavo.fusion.mobile.schedule.datasource.model.ReminderItem;
import com.veltavo.fusion.mobile.schedule.datasource.model.ScheduleItem;
import com.veltavo.fusion.mobile.schedule.datasource.model.SeriesFilterItem;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public class ScheduleDao {

    public static final String SERIES_TABLE = "Series";
    public static final String REMINDERS_TABLE = "Reminders";
    public static final int MILLIS_PER_MINUTE = 1000 * 60;
    private static final String DATABASE_NAME = "DiscoveryAPI_DB";

    public static void deleteReminder(String reminderId) {
        new Delete().from(ReminderItem.class).where("reminderID = ?", reminderId).execute();
    }

    public static void deleteAllReminders() {
        // Passing a null where clause to the database delete removes every row of the table.
        ActiveAndroid.getDatabase().delete(REMINDERS_TABLE, null, null);
    }


    /**
     * Returns the reminder with the earliest trigger time for this id, or null when none matches.
     */
    public static ReminderItem findReminder(String reminderId) {
        List<ReminderItem> remindersList = new Select().from(ReminderItem.class)
                .where("reminderID = ?", reminderId).orderBy("dateTime").limit(1).execute();
        return remindersList.isEmpty() ? null : remindersList.get(0);
    }

    public static List<ReminderItem> findRemindersByDate(int date) {
        return new Select().from(ReminderItem.class)
                .where("date = ?", date).orderBy("dateTime").execute();
    }

    public static List<ReminderItem> findRemindersBySeriesIds(String seriesIds) {
        // one bound placeholder per comma-separated id
        String[] idValues = seriesIds.split(",", -1);
        // Splitting with a limit of -1 keeps trailing empty entries, so the placeholder count
        // always equals the number of bound values. For "4,7" the clause becomes seriesId IN
        // (?,?).
        StringBuilder ids = new StringBuilder("(");
        for (int i = 0; i < idValues.length; i++) {
            ids.append(i == 0 ? "?" : ",?");
        }
        ids.append(")");
        return new Select().from(ReminderItem.class)
                .where("seriesId IN " + ids, (Object[]) idValues).orderBy("dateTime").execute();
    }

    public static List<ReminderItem> getAllReminders() {
        return new Select().from(ReminderItem.class).orderBy("dateTime").execute();
    }

    /**
     * The reminder fires minutes before the programme start: with minutes = 15 the stored time is
     * the start in epoch milliseconds minus 900000. The programme id becomes the reminder id and
     * the item's series id is stored with it.
     */
    public static ReminderItem createReminder(ScheduleItem item, int minutes) {
        final DateTime startTime = item.getDateTime();

        final ReminderItem reminderItem = new ReminderItem();
        reminderItem.setReminderId(String.valueOf(item.getProgrammeId()));
        // The start time is read as wall-clock time in the device's default zone before the
        // reminder offset is subtracted.
        reminderItem.setDateTime(((startTime.getMilliseconds(TimeZone.getDefault())) - (MILLIS_PER_MINUTE * minutes)));
        reminderItem.setTitle(item.getSeriesTitle());
        reminderItem.setMessage(item.getTitle());
        reminderItem.setDate(item.getDateValue());
        reminderItem.setSeriesId(item.getSeriesId());
        reminderItem.setMinutes(minutes);
        reminderItem.save();

        return reminderItem;
    }

    public static List<SeriesFilterItem> getSeries(boolean sort) {
        List<SeriesFilterItem> series = new Select().from(SeriesFilterItem.class).orderBy("title").execute();

        // In sorting mode the list is rebuilt with a header entry before each run of items that
        // share a header title. Otherwise, or when the result is empty, the title-ordered query
        // result is returned unchanged.
        if (sort && !series.isEmpty()) {
            final List<SeriesFilterItem> sortedSeries = new ArrayList<>(series.size());

            for (SeriesFilterItem item : series) {
                // Header titles must be computed before sorting, because SeriesComparator orders
                // by them first.
                item.updateHeaderTitle();
            }

            Collections.sort(series, new SeriesComparator());

            // Items whose headers are A, A, B come out as header A, the two A items, header B,
            // then the B item.
            String previousHeader = series.get(0).getHeaderTitle();
            SeriesFilterItem headerItem = new SeriesFilterItem(previousHeader);
            sortedSeries.add(headerItem);
            for (SeriesFilterItem item : series) {
                String currentHeader = item.getHeaderTitle();
                if(!headerItem.getHeaderTitle().equals(currentHeader)) {
                    headerItem = new SeriesFilterItem(currentHeader);
                    sortedSeries.add(headerItem);
                }
                sortedSeries.add(item);
            }
            return sortedSeries;
        }

        return series;
    }

    public static void saveSeries(List<SeriesFilterItem> series) {
        // The table is cleared before the transaction starts. The saves inside commit together
        // only when the loop completes, because endTransaction in the finally block rolls back
        // unless setTransactionSuccessful was reached.
        ActiveAndroid.getDatabase().delete(SERIES_TABLE, null, null);

        ActiveAndroid.beginTransaction();
        try {
            for (SeriesFilterItem item : series){
                item.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
}
