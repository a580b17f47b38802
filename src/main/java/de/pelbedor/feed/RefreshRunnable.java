/*
 * Periodic refresh of today's schedule in ScheduleListFragment: it drops finished programmes,
 * redraws the list and reschedules itself every REFRESH_INTERVAL_MS while the shown date is today.
 * An empty list or a change of calendar day posts DayChangedEvent instead of adjusting the
 * selection.
 */
package de.pelbedor.feed;

import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.schedule.ScheduleUtils;
import com.veltavo.fusion.mobile.schedule.fragments.model.DayChangedEvent;
import hirondelle.date4j.DateTime;

import java.util.TimeZone;

class RefreshRunnable implements Runnable {

    final ScheduleListFragment fragment;

    RefreshRunnable(ScheduleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int selected = fragment.adapter.getSelectedPosition();
        int offset = fragment.removeExpiredItems();

        fragment.refreshList();
        if(fragment.items.isEmpty() || isDayChanged()) {
            FusionApp.getEventBus().post(new DayChangedEvent());
        } else if(fragment.tablet && offset > 0) {
            // Keeps the tablet highlight on the same programme: selected 5 with offset 2 becomes
            // 3, while selected 1 with offset 2 gives -1, so the first row is chosen.
            int adjustedSelected = selected - offset;
            if(adjustedSelected < 0) {
                ScheduleListFragment.selectItemOf(fragment, ScheduleListFragment.INITIAL_POSITION);
            } else {
                ScheduleListFragment.selectItemOf(fragment, adjustedSelected);
            }
        }
        if((fragment.currentDate != null) && (ScheduleUtils.isToday(fragment.currentDate))) {
            fragment.handler.postDelayed(fragment.refreshRunnable, ScheduleListFragment.REFRESH_INTERVAL_MS);
        }

    }

    private boolean isDayChanged() {
        // Compares with the stored day and then overwrites it, so each day change is reported
        // once.
        boolean outcome = !fragment.today.isSameDayAs(DateTime.now(TimeZone.getDefault()));
        fragment.today = DateTime.now(TimeZone.getDefault());
        return outcome;
    }
}
