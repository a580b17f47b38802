/*
 * Exercises ScheduleDao against the database FeedTestEnv prepares. Reminders are created from
 * schedule items, read back by date, by a comma-separated list of series ids or by id, and
 * deleted. Series filter items are saved and read back with or without letter headers.
 */
package com.veltavo.fusion.mobile.schedule.datasource;

import static org.junit.Assert.assertEquals;

import de.pelbedor.feed.FeedTestEnv;
import com.veltavo.fusion.mobile.schedule.datasource.model.ReminderItem;
import com.veltavo.fusion.mobile.schedule.datasource.model.ScheduleItem;
import com.veltavo.fusion.mobile.schedule.datasource.model.SeriesFilterItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScheduleDaoTest {

    @BeforeClass
    public static void startService() {
        FeedTestEnv.startService();
    }

    /**
     * Raw dates are DDMMYYYY ints without a leading zero, so 5032030 is 5 March 2030; raw times
     * are hhmm, so 2000 is 20:00.
     */
    private static ScheduleItem item(long id, String seriesId, int rawDate, int rawTime) {
        return new ScheduleItem(id, "Serie " + id, "S" + id, 0, "", "Folge " + id, 60, rawDate, rawTime, seriesId);
    }

    private static List<String> ids(List<ReminderItem> reminders) {
        final List<String> ids = new ArrayList<>();
        for (ReminderItem reminder : reminders) {
            ids.add(reminder.getReminderId());
        }
        return ids;
    }

    @Test
    public void remindersByDateAndBySeriesIds() throws Exception {
        FeedTestEnv.loadSettings();
        // Starts from no reminders, so the lists below hold only these four.
        ScheduleDao.deleteAllReminders();
        final ScheduleItem late = item(1, "101", 5032030, 2000);
        final ReminderItem reminder = ScheduleDao.createReminder(late, 15);
        ScheduleDao.createReminder(item(2, "103", 5032030, 900), 5);
        ScheduleDao.createReminder(item(3, "101", 6032030, 900), 60);
        ScheduleDao.createReminder(item(4, "104", 6032030, 1000), 10);

        // The reminder falls the chosen minutes before the item's start, here 15 × 60000 ms
        // earlier.
        assertEquals(late.getDateTime().getMilliseconds(TimeZone.getDefault()) - 15 * 60000L, reminder.getDateTime());
        // Items 2 (9:00) and 1 (20:00) share the date and come back in time order, not creation
        // order; the reminder ids match the item ids.
        assertEquals(Arrays.asList("2", "1"), ids(ScheduleDao.findRemindersByDate(late.getDateValue())));
        // Series 101 and 103 give items 1, 2 and 3, ordered by date and time.
        assertEquals(Arrays.asList("2", "1", "3"), ids(ScheduleDao.findRemindersBySeriesIds("101,103")));
        assertEquals(Arrays.asList("4"), ids(ScheduleDao.findRemindersBySeriesIds("104")));
        assertEquals(60, ScheduleDao.findReminder("3").getMinutes());
        ScheduleDao.deleteReminder("3");
        assertEquals(Arrays.asList("1"), ids(ScheduleDao.findRemindersBySeriesIds("101")));
    }

    @Test
    public void seriesAreGroupedUnderTheirLetters() throws Exception {
        FeedTestEnv.loadSettings();
        ScheduleDao.saveSeries(Arrays.asList(new SeriesFilterItem("Zoo", "9"), new SeriesFilterItem("Apfel", "1"),
                new SeriesFilterItem("Anker", "2,3"), new SeriesFilterItem("Berg", "4")));

        final List<String> rows = new ArrayList<>();
        for (SeriesFilterItem item : ScheduleDao.getSeries(true)) {
            rows.add(item.isHeader() ? "[" + item.getHeaderTitle() + "]" : item.getTitle() + " " + item.getSeriesIds());
        }
        // Each header takes the first letter of the titles under it, and titles are sorted both
        // within and across letters.
        assertEquals(Arrays.asList("[A]", "Anker 2,3", "Apfel 1", "[B]", "Berg 4", "[Z]", "Zoo 9"), rows);
        // Without headers, only the four saved items remain.
        assertEquals(4, ScheduleDao.getSeries(false).size());
    }
}
