/*
 * Checks how ScheduleItem shifts listing times into the default time zone. setTimeOffset takes the
 * listing's UTC offset in hours, and getTimeOffset gives the difference to the zone's current
 * offset in minutes. getTimeValue and getDateValue add that difference, crossing midnight in both
 * directions. Also checks that a parcelled item carries no file descriptor and that items at equal
 * times compare equal.
 */
package com.veltavo.fusion.mobile.schedule.datasource.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import de.pelbedor.feed.FeedTestEnv;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScheduleItemTest {

    @BeforeClass
    public static void startService() {
        FeedTestEnv.startService();
    }

    /**
     * Read when each test instance is made, so restore can put the default zone back for later
     * tests.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restore() {
        TimeZone.setDefault(zone);
    }

    private static ScheduleItem item(int rawDate, int rawTime) {
        return new ScheduleItem(1, "", "", 0, "", "", 60, rawDate, rawTime, "");
    }

    @Test
    public void offsetShiftsTimeAndDateValues() {
        // UTC+2 all year: listings at +1 are shown an hour later
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
        // Zone +2 and listing +1 give 60 minutes.
        ScheduleItem.setTimeOffset(1);
        assertEquals(60, ScheduleItem.getTimeOffset());

        assertEquals(2115, item(31012024, 2015).getTimeValue());
        assertEquals(31012024, item(31012024, 2015).getDateValue());
        // past midnight: next day, leading zero of the day dropped
        assertEquals(30, item(31012024, 2330).getTimeValue());
        // 23:30 plus 60 minutes is 00:30 on 1 February, written 01022024 and read as 1022024.
        assertEquals(1022024, item(31012024, 2330).getDateValue());

        ScheduleItem.setTimeOffset(2);
        assertEquals(0, ScheduleItem.getTimeOffset());
        assertEquals(905, item(5032024, 905).getTimeValue());

        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        ScheduleItem.setTimeOffset(1);
        assertEquals(-60, ScheduleItem.getTimeOffset());
        // In UTC with a +1 listing, 00:30 on 1 January 2024 minus 60 minutes is 23:30 on 31
        // December 2023.
        assertEquals(31122023, item(1012024, 30).getDateValue());

        // UTC+1 with daylight time from next year on: standard time now, so no extra hour
        SimpleTimeZone laterDaylight = new SimpleTimeZone(3600000, "later-daylight",
                Calendar.MARCH, -1, Calendar.SUNDAY, 3600000, Calendar.OCTOBER, -1, Calendar.SUNDAY, 3600000);
        // The daylight rule starts next year, so the current offset is one hour and 1 − 1 gives no
        // shift.
        laterDaylight.setStartYear(Calendar.getInstance().get(Calendar.YEAR) + 1);
        TimeZone.setDefault(laterDaylight);
        ScheduleItem.setTimeOffset(1);
        assertEquals(2015, item(31012024, 2015).getTimeValue());
    }

    @Test
    public void anItemInABundleCarriesNoFileDescriptor() {
        // Two ids, so more than one parcel is checked.
        for (int id = 1; id <= 2; id++) {
            Bundle arguments = new Bundle();
            arguments.putParcelable("item", new ScheduleItem(id, "", "", 0, "", "", 60, 31012024, 2015, ""));
            assertFalse(arguments.hasFileDescriptors());
        }
    }

    @Test
    public void itemsAtTheSameTimeCompareEqual() {
        assertEquals(0, new ScheduleItemComparator().compare(item(31012024, 2015), item(31012024, 2015)));
    }
}
