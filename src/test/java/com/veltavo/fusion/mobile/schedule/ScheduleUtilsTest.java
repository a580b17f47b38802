/*
 * Tests two ScheduleUtils helpers against the settings and preferences that FeedTestEnv sets up:
 * the detailed time label of an item, and the once-a-day update flag kept in preferences.
 */
package com.veltavo.fusion.mobile.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veltavo.fusion.mobile.PreferencesHolder;
import com.veltavo.fusion.mobile.schedule.datasource.model.ScheduleItem;

import de.pelbedor.feed.FeedTestEnv;

import hirondelle.date4j.DateTime;

import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScheduleUtilsTest {

    @BeforeClass
    public static void startService() {
        FeedTestEnv.startService();
    }

    @Test
    public void detailedTimeLabelIsNowAloneOnAirAndTheTimeWithItsSuffixOtherwise() throws Exception {
        FeedTestEnv.loadSettings();
        // Started a minute ago and lasting an hour, the item is on air.
        assertEquals("Jetzt", ScheduleUtils.getDetailedTimeLabel(startingMinutesFromNow(-1)));
        ScheduleItem later = startingMinutesFromNow(120);
        assertEquals(later.getDateTime().format(ScheduleUtils.TIME_FORMAT) + " Uhr", ScheduleUtils.getDetailedTimeLabel(later));
    }

    /** An hour-long item whose shown start is the given minutes from now. */
    private static ScheduleItem startingMinutesFromNow(int minutes) {
        // ScheduleItem adds its time offset to the raw time, so it is taken off here. With an
        // offset of 60, a start 120 minutes ahead is stored 60 minutes ahead.
        DateTime raw = ScheduleUtils.addMinutes(DateTime.now(TimeZone.getDefault()), minutes - ScheduleItem.getTimeOffset());
        // Parsing as ints drops leading zeros, so 05032024 becomes 5032024 and 0905 becomes 905.
        return new ScheduleItem(1, "", "", 0, "", "", 60,
                Integer.parseInt(raw.format("DDMMYYYY")), Integer.parseInt(raw.format("hhmm")), "");
    }

    @Test
    public void newUpdateDayOnlyOncePerDay() {
        PreferencesHolder.getPreferences().edit().clear().commit();
        // The first call of a day answers true and records the day, so the next call answers
        // false.
        assertTrue(ScheduleUtils.isNewUpdateDay());
        assertFalse(ScheduleUtils.isNewUpdateDay());

        // The stored day is a YYYYMMDD int, and setting yesterday's value makes today new again.
        final int yesterday = Integer.parseInt(DateTime.today(TimeZone.getDefault()).minusDays(1).format("YYYYMMDD"));
        PreferencesHolder.getPreferences().edit().putInt("last_tv_update_date", yesterday).commit();
        assertTrue(ScheduleUtils.isNewUpdateDay());
        assertFalse(ScheduleUtils.isNewUpdateDay());
    }
}
