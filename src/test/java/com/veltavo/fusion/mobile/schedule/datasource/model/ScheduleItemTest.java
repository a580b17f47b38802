package com.veltavo.fusion.mobile.schedule.datasource.model;

import static org.junit.Assert.assertEquals;

import de.pelbedor.feed.FeedTestEnv;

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
        // Berlin: raw +60 minutes, with daylight time counted as another hour
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        ScheduleItem.setTimeOffset(1);
        assertEquals(60, ScheduleItem.getTimeOffset());

        assertEquals(2115, item(31012024, 2015).getTimeValue());
        assertEquals(31012024, item(31012024, 2015).getDateValue());
        // past midnight: next day, leading zero of the day dropped
        assertEquals(30, item(31012024, 2330).getTimeValue());
        assertEquals(1022024, item(31012024, 2330).getDateValue());

        ScheduleItem.setTimeOffset(2);
        assertEquals(0, ScheduleItem.getTimeOffset());
        assertEquals(905, item(5032024, 905).getTimeValue());

        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        ScheduleItem.setTimeOffset(1);
        assertEquals(-60, ScheduleItem.getTimeOffset());
        assertEquals(31122023, item(1012024, 30).getDateValue());
    }
}
