/*
 * Tests ScheduleListFragment.removeExpiredItems on a hand-built list with no activity; the shared
 * service is started once per class. Programmes are timed relative to the current clock, so the
 * test holds at any hour. For today's date the items before the one on air are dropped and their
 * count is returned. A list with nothing on air, or a date on another day, is left whole.
 */
package de.pelbedor.feed;

import static org.junit.Assert.assertEquals;

import de.pelbedor.feed.FeedTestEnv;
import com.veltavo.fusion.mobile.schedule.ScheduleUtils;
import com.veltavo.fusion.mobile.schedule.datasource.model.ScheduleItem;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScheduleListFragmentTest {

    @BeforeClass
    public static void startService() {
        FeedTestEnv.startService();
    }

    /**
     * A programme whose (shifted) start lies the given minutes from now.
     */
    private static ScheduleItem startingIn(int minutes, int duration) {
        // The raw start is now plus minutes minus ScheduleItem's time offset, so the shifted start
        // lands minutes from now. For minutes -30 and an offset of 60, raw is 90 minutes ago.
        final DateTime raw = ScheduleUtils.addMinutes(DateTime.now(TimeZone.getDefault()),
                minutes - ScheduleItem.getTimeOffset());
        // The date is stored as the DDMMYYYY digits and the time as the hhmm digits, each parsed
        // to an int, so 09:05 becomes 905. The first argument reuses minutes, and the texts stay
        // empty.
        return new ScheduleItem(minutes, "", "", 0, "", "", duration,
                Integer.parseInt(raw.format("DDMMYYYY")), Integer.parseInt(raw.format("hhmm")), "");
    }

    @Test
    public void todayDropsTheProgrammesBeforeTheOneOnAir() {
        // finished ran from 120 to 60 minutes ago, onAir runs from 30 minutes ago to 30 minutes
        // ahead, and next starts in 30.
        final ScheduleItem finished = startingIn(-120, 60);
        final ScheduleItem onAir = startingIn(-30, 60);
        final ScheduleItem next = startingIn(30, 60);
        final ScheduleListFragment fragment = new ScheduleListFragment();

        fragment.currentDate = DateTime.now(TimeZone.getDefault());
        fragment.items = new ArrayList<>(Arrays.asList(finished, onAir, next));
        assertEquals(1, fragment.removeExpiredItems());
        assertEquals(Arrays.asList(onAir, next), fragment.items);

        // nothing on air: nothing dropped
        fragment.items = new ArrayList<>(Arrays.asList(finished, next));
        assertEquals(0, fragment.removeExpiredItems());
        assertEquals(2, fragment.items.size());

        // another day is kept whole
        fragment.currentDate = DateTime.now(TimeZone.getDefault()).plusDays(1);
        fragment.items = new ArrayList<>(Arrays.asList(finished, onAir, next));
        assertEquals(0, fragment.removeExpiredItems());
        assertEquals(3, fragment.items.size());
    }
}
