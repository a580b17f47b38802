package com.veltavo.fusion.mobile.schedule;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veltavo.fusion.mobile.PreferencesHolder;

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
    public void newUpdateDayOnlyOncePerDay() {
        PreferencesHolder.getPreferences().edit().clear().commit();
        assertTrue(ScheduleUtils.isNewUpdateDay());
        assertFalse(ScheduleUtils.isNewUpdateDay());

        final int yesterday = Integer.parseInt(DateTime.today(TimeZone.getDefault()).minusDays(1).format("YYYYMMDD"));
        PreferencesHolder.getPreferences().edit().putInt("last_tv_update_date", yesterday).commit();
        assertTrue(ScheduleUtils.isNewUpdateDay());
        assertFalse(ScheduleUtils.isNewUpdateDay());
    }
}
