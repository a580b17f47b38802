package de.pelbedor.activities;

import static de.pelbedor.feed.FeedTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.res.IdRes;

import com.dni.vod.tlc.de.R;
import com.veltavo.fusion.mobile.PreferencesHolder;
import de.pelbedor.feed.FeedTestEnv;
import com.veltavo.fusion.mobile.schedule.ScheduleUtils;
import com.veltavo.fusion.mobile.schedule.datasource.ScheduleDao;
import com.veltavo.fusion.mobile.schedule.datasource.model.ScheduleItem;
import com.veltavo.fusion.mobile.schedule.datasource.model.SeriesFilterItem;
import com.veltavo.fusion.mobile.schedule.reminder.ReminderReceiver;
import com.veltavo.fusion.standin.TestChannel;

import hirondelle.date4j.DateTime;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The TV listing as a user meets it: today's programmes, another day, a programme's details, a
 * 15-minute reminder with its alarm, the alarm firing, and the series filter.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleActivityTest {

    /**
     * Runs once, before any test of this class builds an activity.
     */
    @BeforeClass
    public static void startService() {
        FeedTestEnv.startService();
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void aReminderFiringWhileTheTabletDetailsShowNoProgrammeIsCleared() throws Exception {
        FeedTestEnv.loadSettings();
        // TestChannel.data() points at the temporary copy the service reads, so emptying this file
        // leaves stubs/channel-data untouched; given keeps the bytes for the restore.
        final Path programmes = new File(TestChannel.data(), "tv/programmes.txt").toPath();
        final byte[] given = Files.readAllBytes(programmes);
        Files.write(programmes, new byte[0]);
        try {
            final ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
            // With no programmes, the screen shows its no-results view, which is the state the
            // receiver must meet.
            waitFor(() -> activity.findViewById(R.id.schedule_no_results).isShown());
            // Stores a reminder for programme 7, five minutes ahead, that the empty listing cannot
            // show.
            ScheduleDao.createReminder(new ScheduleItem(7, "Serie", "", 0, "", "Folge", 60, 31012024, 2015, ""), 5);

            // The receiver takes the id as the string "7" under reminderID and must delete the
            // reminder even though no programme details are on screen.
            new ReminderReceiver().onReceive(activity, new Intent().putExtra("reminderID", "7"));
            assertNull(ScheduleDao.findReminder("7"));
        } finally {
            Files.write(programmes, given);
        }
    }

    @Test
    public void listingDetailsReminderAndAlarm() throws Exception {
        FeedTestEnv.loadSettings();
        // Deletes all reminders first, so the lookups and alarms below see only what this test
        // creates.
        ScheduleDao.deleteAllReminders();
        // the first listing of a day saves the series list for the filter
        PreferencesHolder.getPreferences().edit().remove("last_tv_update_date").commit();
        final ActivityController<ScheduleActivity> controller = Robolectric.buildActivity(ScheduleActivity.class).setup();
        final ScheduleActivity activity = controller.get();
        final ListView list = (ListView) activity.findViewById(R.id.schedule_list);

        // today opens with the programme on air first
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Today's list begins with the programme currently on air, not with the day's first
        // programme.
        assertTrue(ScheduleUtils.isOnAir((ScheduleItem) list.getAdapter().getItem(0)));

        // the second tab shows tomorrow's 24 programmes
        final DateTime tomorrow = DateTime.today(TimeZone.getDefault()).plusDays(1);
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.schedule_tabs)).getChildAt(0)).getChildAt(1).performClick();
        // The adapter still holds today's items at first, so the test waits until the first item
        // falls on tomorrow.
        waitFor(() -> list.getAdapter().getCount() > 0
                && ((ScheduleItem) list.getAdapter().getItem(0)).getDateTime().isSameDayAs(tomorrow));
        assertEquals(24, list.getAdapter().getCount());

        // a chosen programme shows its details
        final ScheduleItem item = (ScheduleItem) list.getAdapter().getItem(1);
        // Clicks the second row, the same item read above, so its title can be matched in the
        // details.
        list.performItemClick(null, 1, 1);
        // The details view only exists after the click has been handled, so the lookup is polled
        // until it is no longer null.
        waitFor(() -> activity.findViewById(R.id.listing_details_title) != null);
        assertEquals(item.getSeriesTitle(), ((TextView) activity.findViewById(R.id.listing_details_title)).getText().toString());

        // 15 minutes before: stored, alarm set, row marked
        activity.findViewById(IdRes.listing_reminder_text).performClick();
        // The third reminder choice is the one stored as 15 minutes, as the next check confirms.
        activity.findViewById(IdRes.listing_reminder_time_3).performClick();
        // Reminders are looked up by the programme id, turned into a string.
        final String id = String.valueOf(item.getProgrammeId());
        assertEquals(15, ScheduleDao.findReminder(id).getMinutes());
        final ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        final ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm fires 15 × 60000 = 900000 ms before the start in the default time zone; a
        // programme starting at 20:15 triggers at 20:00.
        assertEquals(item.getDateTime().getMilliseconds(TimeZone.getDefault()) - 15 * 60000L, alarm.triggerAtTime);
        // The same listing row must now report its reminder as set, without the list being
        // reloaded.
        assertTrue(((ScheduleItem) list.getAdapter().getItem(1)).isReminderSet());

        // the alarm fires: notification, reminder gone, mark cleared
        final Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // Fires the reminder by hand, handing the receiver the Intent saved in the alarm's
        // PendingIntent.
        new ReminderReceiver().onReceive(activity, fired);
        // Takes the first posted notification; its title must be the programme's series title.
        final Notification notification = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals(item.getSeriesTitle(), shadowOf(notification).getContentTitle().toString());
        assertNull(ScheduleDao.findReminder(id));
        // Handling the alarm deletes the stored reminder and clears the row's mark.
        assertFalse(((ScheduleItem) list.getAdapter().getItem(1)).isReminderSet());

        // the series filter: letters over the series; a chosen series shows its programmes
        controller.pause();
        // The filter screen is built after the listing is paused, using the series list saved by
        // the day's first listing.
        final FilterActivity filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        final ListView series = (ListView) filter.findViewById(R.id.filter_list);
        int position = 0;
        // Linear search for the series row; if it is missing, the index runs past the end and the
        // adapter lookup fails the test.
        while (!"Haus & Hof".equals(((SeriesFilterItem) series.getAdapter().getItem(position)).getTitle())) {
            position++;
        }
        // Letter headers are rows of the same adapter, so the row just before the first H series
        // carries the header H.
        assertEquals("H", ((SeriesFilterItem) series.getAdapter().getItem(position - 1)).getHeaderTitle());
        series.performItemClick(null, position, position);
        final ListView programmes = (ListView) filter.findViewById(R.id.schedule_list);
        // The chosen series' programmes load asynchronously, so the test waits for at least one.
        waitFor(() -> programmes.getAdapter().getCount() > 0);
        // Every listed programme must belong to the chosen series.
        for (int i = 0; i < programmes.getAdapter().getCount(); i++) {
            assertEquals("Haus & Hof", ((ScheduleItem) programmes.getAdapter().getItem(i)).getSeriesTitle());
        }
    }
}
