/*
 * Drives a ReminderBarView through clicks on its own views. It checks the label, the visibility
 * and selection of the period choices, the toast for a reminder that would fall in the past, and
 * the PeriodChangedEvents posted on the event bus. The bar helper builds each view for an item
 * starting a given number of minutes from now and registers the receiver first. Each test
 * unregisters the receiver at its end.
 */
package com.veltavo.fusion.mobile.schedule.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import app.res.IdRes;

import com.squareup.otto.Subscribe;
import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.SettingsAccessor;
import de.pelbedor.feed.FeedTestEnv;
import com.veltavo.fusion.mobile.schedule.ScheduleUtils;
import com.veltavo.fusion.mobile.schedule.datasource.model.ScheduleItem;
import com.veltavo.fusion.mobile.schedule.reminder.events.PeriodChangedEvent;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReminderBarViewTest {

    @BeforeClass
    public static void startService() {
        FeedTestEnv.startService();
    }

    /**
     * Records each posted period in order.
     */
    public static class Receiver {
        final List<Integer> periods = new ArrayList<>();

        @Subscribe
        public void onPeriod(PeriodChangedEvent event) {
            periods.add(event.getPeriod());
        }
    }

    private static ReminderBarView bar(int startsInMinutes, Receiver receiver) throws Exception {
        FeedTestEnv.loadSettings();
        FusionApp.getEventBus().register(receiver);
        // The item's time offset is taken off so the shown start lands exactly startsInMinutes
        // ahead.
        final DateTime raw = ScheduleUtils.addMinutes(DateTime.now(TimeZone.getDefault()),
                startsInMinutes - ScheduleItem.getTimeOffset());
        final ReminderBarView bar = new ReminderBarView(RuntimeEnvironment.getApplication());
        bar.setItem(new ScheduleItem(1, "", "", 0, "", "", 60, Integer.parseInt(raw.format("DDMMYYYY")),
                Integer.parseInt(raw.format("hhmm")), ""));
        // As the expected lists show, no event from this call reaches the receiver, so they hold
        // only click results.
        bar.setPeriod(0);
        return bar;
    }

    private static void click(ReminderBarView bar, int id) {
        // performClick runs the click listener at once, so state can be asserted right after.
        bar.findViewById(id).performClick();
    }

    private static String label(ReminderBarView bar) {
        return ((TextView) bar.findViewById(IdRes.listing_reminder_text)).getText().toString();
    }

    @Test
    public void choosingAPeriodTogglesIt() throws Exception {
        final Receiver receiver = new Receiver();
        final ReminderBarView bar = bar(120, receiver);
        assertEquals(ReminderBarView.REMIND_LABEL, label(bar));

        // Tapping the label opens the row of period choices.
        click(bar, IdRes.listing_reminder_text);
        assertEquals(View.VISIBLE, bar.findViewById(IdRes.listing_reminder_times).getVisibility());
        // Choice 3 is 15 minutes; it sets the label and closes the row.
        click(bar, IdRes.listing_reminder_time_3);
        assertEquals(ReminderBarView.MIN_15_LABEL, label(bar));
        assertEquals(View.GONE, bar.findViewById(IdRes.listing_reminder_times).getVisibility());

        // The icon opens the row too, with the current choice marked selected.
        click(bar, IdRes.listing_reminder_icon);
        assertTrue(bar.findViewById(IdRes.listing_reminder_time_3).isSelected());
        click(bar, IdRes.listing_reminder_time_4);
        assertEquals(ReminderBarView.HOUR_1_LABEL, label(bar));

        // the chosen period again clears it
        click(bar, IdRes.listing_reminder_text);
        // Picking the chosen period again clears the reminder and posts 0.
        click(bar, IdRes.listing_reminder_time_4);
        assertEquals(ReminderBarView.REMIND_LABEL, label(bar));
        assertEquals(Arrays.asList(15, 60, 0), receiver.periods);
        FusionApp.getEventBus().unregister(receiver);
    }

    @Test
    public void aTimeAlreadyPastOnlyWarns() throws Exception {
        final Receiver receiver = new Receiver();
        // Starting in 10 minutes, a 15-minute reminder would lie in the past, so it gives only a
        // warning and no event.
        final ReminderBarView bar = bar(10, receiver);
        click(bar, IdRes.listing_reminder_text);
        click(bar, IdRes.listing_reminder_time_3);
        assertEquals(SettingsAccessor.getLocalizedString("text-past-reminder-warning"), ShadowToast.getTextOfLatestToast());

        // Choice 1, 5 minutes, still lies ahead and is accepted.
        click(bar, IdRes.listing_reminder_time_1);
        assertEquals(ReminderBarView.MIN_5_LABEL, label(bar));
        assertEquals(Arrays.asList(5), receiver.periods);
        FusionApp.getEventBus().unregister(receiver);
    }
}
