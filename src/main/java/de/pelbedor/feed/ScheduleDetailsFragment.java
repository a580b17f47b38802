/*
 * Detail pane for one schedule item, showing its time, series title, episode title, description
 * and a reminder bar. On a handset the item arrives as the "schedule_item" argument. On a tablet
 * it arrives as ScheduleItemHolder events posted by ScheduleListFragment, where a blank
 * ScheduleItem means the pane should be cleared. While resumed, the pane also reacts to reminder
 * events, schedules or cancels reminders through ReminderScheduler and posts the outcome back on
 * the bus.
 */
package de.pelbedor.feed;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.SettingsAccessor;
import com.veltavo.fusion.mobile.media.DniUtils;
import com.veltavo.fusion.mobile.schedule.ScheduleUtils;
import com.veltavo.fusion.mobile.schedule.datasource.model.ScheduleItem;
import com.veltavo.fusion.mobile.schedule.fragments.model.ScheduleItemHolder;
import com.veltavo.fusion.mobile.schedule.reminder.ReminderBarView;
import com.veltavo.fusion.mobile.schedule.reminder.ReminderScheduler;
import com.veltavo.fusion.mobile.schedule.reminder.ReminderUtils;
import com.veltavo.fusion.mobile.schedule.reminder.events.ReminderClearedEvent;
import com.veltavo.fusion.mobile.schedule.reminder.events.PeriodChangedEvent;
import com.veltavo.fusion.mobile.schedule.reminder.events.ReminderDeletedEvent;
import com.veltavo.fusion.mobile.schedule.reminder.events.ReminderSetEvent;
import com.veltavo.fusion.mobile.schedule.reminder.events.ReminderResetEvent;
import com.dni.vod.tlc.de.R;
import com.squareup.otto.Subscribe;

public class ScheduleDetailsFragment extends Fragment {

    private RelativeLayout detailsLayout;
    private TextView timeView;
    private TextView titleView;
    private TextView subtitleView;
    private ReminderBarView reminderBar;
    private ReminderScheduler reminderManager;
    private TextView dateView;
    /**
     * The item currently shown, or null before the first bind and after clearDetails; the reminder
     * handlers act on it.
     */
    private ScheduleItem scheduleItem;
    private TextView descriptionView;
    /**
     * Set from the device type in onActivityCreated; it decides whether the item is read from the
     * arguments.
     */
    private boolean tablet = false;

    public ScheduleDetailsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule_details, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reminderManager = new ReminderScheduler(getActivity());
        tablet = DniUtils.isTablet(getActivity());
        // Views are looked up here rather than in onCreateView, so the bus handlers rely on this
        // having run; registration happens only in onResume, which comes later in the lifecycle.
        detailsLayout = (RelativeLayout) getView().findViewById(R.id.listing_details_layout);
        timeView = (TextView) getView().findViewById(R.id.listing_details_time);
        titleView = (TextView) getView().findViewById(R.id.listing_details_title);
        subtitleView = (TextView) getView().findViewById(R.id.listing_details_subtitle);
        descriptionView = (TextView) getView().findViewById(R.id.listing_details_description);
        reminderBar = (ReminderBarView) getView().findViewById(R.id.listing_reminder_layout);
        reminderBar.setFragmentManager(getFragmentManager());
        dateView = (TextView) getView().findViewById(R.id.listing_details_date);
        applyTextColors();

        // Only handsets bind from the arguments; a tablet pane stays empty until a selection event
        // arrives.
        if (!tablet) {
            bindItem((ScheduleItem) getArguments().getParcelable("schedule_item"));
        }

        // The date line is always hidden here, although bindItem still fills it in.
        dateView.setVisibility(View.GONE);

    }

    private void applyTextColors() {
        detailsLayout.setBackgroundColor(Color.TRANSPARENT);
        timeView.setTextColor(SettingsAccessor.getColor("c1"));
        dateView.setTextColor(SettingsAccessor.getColor("c1"));
        titleView.setTextColor(SettingsAccessor.getColor("c1"));
        subtitleView.setTextColor(SettingsAccessor.getColor("c1"));
        descriptionView.setTextColor(SettingsAccessor.getColor("c2"));
        reminderBar.setTextColor(SettingsAccessor.getColor("c1"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so selections and reminder changes posted while paused
        // never reach this pane.
        FusionApp.getEventBus().register(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        FusionApp.getEventBus().unregister(this);
    }

    @Subscribe
    public void onItemSelected(ScheduleItemHolder event) {
        // ScheduleListFragment posts a freshly constructed ScheduleItem when its list is empty on
        // a tablet, and equality with a new instance is how that case is recognised.
        if (event.getItem().equals(new ScheduleItem())) {
            clearDetails();
        } else {
            bindItem(event.getItem());
        }
    }

    private void clearDetails() {
        scheduleItem = null;
        clearText(timeView);
        clearText(titleView);
        clearText(subtitleView);
        clearText(descriptionView);
        clearText(dateView);
        reminderBar.setVisibility(View.GONE);
    }

    protected void clearText(TextView view) {
        view.setText("");
    }

    protected void bindItem(ScheduleItem item) {
        scheduleItem = item;
        timeView.setText(ScheduleUtils.getTimeLabel(item));
        titleView.setText(item.getSeriesTitle());
        subtitleView.setText(item.getTitle());
        descriptionView.setText(item.getProgrammeDescription());
        dateView.setText(item.getDateTime().format("DD.MM.YYYY"));
        // The reminder bar is hidden for a programme already on air or one with no description;
        // otherwise it is bound to the item and shows the item's stored reminder period.
        if (ScheduleUtils.isOnAir(item) || scheduleItem.getProgrammeDescription() == null || scheduleItem.getProgrammeDescription().isEmpty()) {
            reminderBar.setVisibility(View.GONE);
        } else {
            reminderBar.setItem(scheduleItem);
            reminderBar.setPeriod(item.getReminderState());
            reminderBar.setVisibility(View.VISIBLE);
        }
    }


    @Subscribe
    public void onReminderSetChanged(ReminderResetEvent event) {
        // No item is bound before the first selection or after the panel was cleared.
        if (scheduleItem != null && event.getProgrammeId() == scheduleItem.getProgrammeId()) {
            scheduleItem.setReminderState(ReminderUtils.PERIOD_NONE);
            reminderBar.setPeriod(ReminderUtils.PERIOD_NONE);
        }
    }

    @Subscribe
    public void onReminderSelected(PeriodChangedEvent event) {
        // A period other than PERIOD_NONE replaces any existing reminder: the old one is cancelled
        // first, then the new period is scheduled and ReminderSetEvent posted. PERIOD_NONE cancels
        // a set reminder and posts ReminderDeletedEvent, and leaves the scheduler alone when none
        // was set.
        int period = event.getPeriod();

        if(period != ReminderUtils.PERIOD_NONE) {
            if (scheduleItem.isReminderSet()) {
                reminderManager.cancelItem(scheduleItem);
            }
            reminderManager.scheduleItem(scheduleItem, period);
            FusionApp.getEventBus().post(new ReminderSetEvent(scheduleItem));
        } else if (scheduleItem.isReminderSet()) {
                reminderManager.cancelItem(scheduleItem);
                FusionApp.getEventBus().post(new ReminderDeletedEvent(scheduleItem));
        }

        // The item's stored state follows the chosen period in every case, and
        // ReminderClearedEvent makes ScheduleListFragment rebuild its rows.
        scheduleItem.setReminderState(period);
        FusionApp.getEventBus().post(new ReminderClearedEvent());
    }

}
