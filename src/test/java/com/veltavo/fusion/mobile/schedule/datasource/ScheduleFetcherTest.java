/*
 * Loads single days through ScheduleFetcher and catches the resulting ScheduleItemsWrapper on the
 * event bus. For today, the list is expected to start with the previous day's last programme; for
 * any other day, it holds only that day's programmes. A new update day also stores the series
 * list, with the ids of equal titles joined.
 */
package com.veltavo.fusion.mobile.schedule.datasource;

import static de.pelbedor.feed.FeedTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.squareup.otto.Subscribe;
import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.PreferencesHolder;
import de.pelbedor.feed.FeedTestEnv;
import com.veltavo.fusion.mobile.schedule.datasource.model.ScheduleItem;
import com.veltavo.fusion.mobile.schedule.datasource.model.SeriesFilterItem;
import com.veltavo.fusion.mobile.schedule.datasource.wrapper.ScheduleItemsWrapper;

import hirondelle.date4j.DateTime;

import java.util.List;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Day loads from the stand-in (the same 24 programmes every day, the last one at 23:15).
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleFetcherTest {

    @BeforeClass
    public static void startService() {
        FeedTestEnv.startService();
    }

    /**
     * Otto subscriber whose items stay null until the fetcher posts its result, which is what load
     * waits on.
     */
    public static class Receiver {
        List<ScheduleItem> items;

        @Subscribe
        public void onItems(ScheduleItemsWrapper wrapper) {
            items = wrapper.getItems();
        }
    }

    /**
     * A fresh receiver per call keeps one load's result from ending the next load's wait.
     * Unregistering afterwards stops old receivers from collecting later results.
     */
    private static List<ScheduleItem> load(DateTime day) throws Exception {
        final Receiver receiver = new Receiver();
        FusionApp.getEventBus().register(receiver);
        final ScheduleFetcher fetcher = new ScheduleFetcher();
        fetcher.setChannelCode("TV");
        fetcher.loadDay(day);
        waitFor(() -> receiver.items != null);
        FusionApp.getEventBus().unregister(receiver);
        return receiver.items;
    }

    @Test
    public void twoDaysMergeIntoTheRequestedDay() throws Exception {
        FeedTestEnv.loadSettings();
        // a new update day saves the series list, merging the ids of equal titles
        PreferencesHolder.getPreferences().edit().clear().commit();
        final DateTime today = DateTime.now(TimeZone.getDefault());

        // today keeps yesterday's last programme, which may still run
        final List<ScheduleItem> todays = load(today);
        // The 24 programmes of today plus yesterday's 23:15 one.
        assertEquals(25, todays.size());
        assertTrue(todays.get(0).getDateTime().isSameDayAs(today.minusDays(1)));
        // Every later item is today and strictly after the one before.
        for (int i = 1; i < todays.size(); i++) {
            assertTrue(todays.get(i).getDateTime().isSameDayAs(today));
            assertTrue(todays.get(i).getDateTime().gt(todays.get(i - 1).getDateTime()));
        }
        // another day has just its own programmes
        final List<ScheduleItem> later = load(today.plusDays(3));
        // Three days ahead nothing from the previous day is added, so the day opens at 00:00, a
        // time value of 0.
        assertEquals(24, later.size());
        assertTrue(later.get(0).getDateTime().isSameDayAs(today.plusDays(3)));
        assertEquals(0, later.get(0).getTimeValue());

        String houseIds = null;
        for (SeriesFilterItem series : ScheduleDao.getSeries(false)) {
            if (series.getTitle().equals("Haus & Hof")) {
                houseIds = series.getSeriesIds();
            }
        }
        // Series ids 104 and 105 share the title and are joined with a comma into one entry.
        assertEquals("104,105", houseIds);
        assertEquals(8, ScheduleDao.getSeries(false).size());
    }
}
