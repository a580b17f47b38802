/*
 * Schedule list for one day or for a set of series, fed by a ScheduleFetcher whose results come
 * back on the event bus. Selecting a day loads it and, for today, starts a one-minute
 * RefreshRunnable chain that trims finished programmes; selecting series loads their listings with
 * filtering on. On a tablet, selections are highlighted and posted as ScheduleItemHolder for the
 * detail pane, and an empty list clears that pane. Bus registration, pending requests and the
 * refresh chain exist only between onResume and onPause.
 */
package de.pelbedor.feed;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.SettingsAccessor;
import com.veltavo.fusion.mobile.media.DniUtils;
import com.veltavo.fusion.mobile.media.Drawables;
import com.veltavo.fusion.mobile.media.MessageDialog;
import com.veltavo.fusion.mobile.schedule.ScheduleUtils;
import com.veltavo.fusion.mobile.schedule.datasource.ScheduleFetcher;
import com.veltavo.fusion.mobile.schedule.datasource.ScheduleSource;
import com.veltavo.fusion.mobile.schedule.datasource.wrapper.ScheduleItemsWrapper;
import com.veltavo.fusion.mobile.schedule.datasource.wrapper.StringWrapper;
import com.veltavo.fusion.mobile.schedule.datasource.model.ScheduleItem;
import com.veltavo.fusion.mobile.schedule.fragments.model.DateSelectedEvent;
import com.veltavo.fusion.mobile.schedule.fragments.model.EmptyEvent;
import com.veltavo.fusion.mobile.schedule.fragments.model.ScheduleEmptyEvent;
import com.veltavo.fusion.mobile.schedule.fragments.model.ScheduleDayHolder;
import com.veltavo.fusion.mobile.schedule.fragments.model.ScheduleItemHolder;
import com.veltavo.fusion.mobile.schedule.reminder.ReminderUtils;
import com.veltavo.fusion.mobile.schedule.reminder.events.ReminderClearedEvent;
import com.veltavo.fusion.mobile.schedule.reminder.events.ReminderResetEvent;
import com.dni.vod.tlc.de.R;
import com.squareup.otto.Subscribe;

import de.pelbedor.schedule.ScheduleAdapter;
import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class ScheduleListFragment extends Fragment {

    private static final String TAG = "ScheduleListFragment";
    static final int INITIAL_POSITION = 0;
    /**
     * Marks that no row is highlighted; used on handsets, where the list keeps no persistent
     * selection.
     */
    private static final int NO_POSITION = -1;

    static final int REFRESH_INTERVAL_MS = 60000;
    private ScheduleSource scheduleDataSource;
    DateTime currentDate;
    private String seriesIds;
    private ListView listView;
    List<ScheduleItem> items;
    ScheduleAdapter adapter;
    private ProgressBar progressBar;
    Handler handler;
    /**
     * True while series listings are shown; it picks the reminder update, turns on dates in rows
     * and disables trimming of finished programmes.
     */
    private boolean filtering = false;
    boolean tablet = false;
    /**
     * The day last seen by RefreshRunnable, which compares and overwrites it to detect a change of
     * day.
     */
    DateTime today = DateTime.now(TimeZone.getDefault());
    final Runnable refreshRunnable = new RefreshRunnable(this);
    private final AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

    public ScheduleListFragment() {
    }

    // Gives the listeners in this package access to the private selectItem.
    static void selectItemOf(ScheduleListFragment fragment, int position) {
        fragment.selectItem(position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tablet = DniUtils.isTablet(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule_list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        progressBar = (ProgressBar)getView().findViewById(R.id.progress_bar);
        // The handler, list and data source are built here, before onResume first uses them.
        handler = new Handler();
        setupList();
        setupDataSource();
    }

    @Override
    public void onResume() {
        super.onResume();
        FusionApp.getEventBus().register(this);
        // Returning to the fragment redraws whatever was last loaded; with nothing loaded,
        // EmptyEvent is posted instead.
        if ((seriesIds != null) || (currentDate != null)) {
            refreshList();
        } else {
            FusionApp.getEventBus().post(new EmptyEvent());
        }
        if ((currentDate != null) && (ScheduleUtils.isToday(currentDate))) {
            // Posted without delay so finished programmes are trimmed at once; the runnable then
            // reschedules itself.
            handler.post(refreshRunnable);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling requests and removing the runnable stop results and refreshes from arriving
        // while the fragment is not resumed.
        scheduleDataSource.cancelRequests();
        FusionApp.getEventBus().unregister(this);
        handler.removeCallbacks(refreshRunnable);
    }

    private void setupList() {
        items = new ArrayList<>();
        listView = (ListView) getView().findViewById(R.id.schedule_list);
        listView.setOnItemClickListener(itemClickListener);
        listView.setDrawSelectorOnTop(true);
        listView.setSelector(Drawables.createTranslucentSelector(SettingsAccessor.getColor("c3")));
        listView.setBackgroundColor(Color.TRANSPARENT);
        adapter = new ScheduleAdapter(getActivity(), R.layout.item_schedule_list, items);
        if (!tablet) {
            adapter.setSelectedPosition(NO_POSITION);
        }
        listView.setAdapter(adapter);
    }


    private void selectItem(int position) {
        // Only tablets highlight the row, but both device types post the item for the details
        // view.
        if (tablet) {
            adapter.setSelectedPosition(position);
        }
        ScheduleItem item = items.get(position);
        FusionApp.getEventBus().post(new ScheduleItemHolder(item));
    }


    private void setupDataSource() {
        scheduleDataSource = new ScheduleFetcher();
        scheduleDataSource.setChannelCode(SettingsAccessor.getTvChannel().channel);
    }

    @Subscribe
    public void onDateSelected(DateSelectedEvent event) {
        adapter.clear();
        currentDate = event.getDate();
        // seriesIds is cleared and loadSchedule turns filtering off, putting the fragment in day
        // mode.
        seriesIds = null;
        loadSchedule();
        // Today's list drops finished programmes once a minute.
        handler.removeCallbacks(refreshRunnable);
        // Any earlier chain was just removed, so only one refresh stays pending; other days get no
        // refresh at all.
        if (ScheduleUtils.isToday(currentDate)) {
            handler.postDelayed(refreshRunnable, REFRESH_INTERVAL_MS);
        }
    }

    private void loadSchedule() {
        filtering = false;
        scheduleDataSource.loadDay(currentDate);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onScheduleLoaded(ScheduleItemsWrapper wrapper) {
        // The fetched list replaces items outright; ScheduleEmptyEvent is still followed by
        // refreshList, which on a tablet clears the details pane.
        items = wrapper.getItems();
        if (items.isEmpty()) {
            FusionApp.getEventBus().post(new ScheduleEmptyEvent());
        }
        removeExpiredItems();
        refreshList();
        scrollToTop();
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Returns the number of rows dropped so RefreshRunnable can shift the tablet selection. Only
     * today's day list is trimmed; in series mode filtering is true and short-circuits before
     * isToday sees the null currentDate.
     */
    final int removeExpiredItems() {
        int offset = INITIAL_POSITION;
        if(!filtering && !items.isEmpty() && ScheduleUtils.isToday(currentDate)) {
            int startIndex = findFirstUpcomingIndex();
            items.subList(INITIAL_POSITION, startIndex).clear();
            offset = startIndex;
        }
        return offset;
    }

    /**
     * Finds the first programme on air: with items [ended, ended, on air, later] it returns 2 and
     * removeExpiredItems clears the first two. If nothing is on air it returns 0, so nothing is
     * removed.
     */
    private int findFirstUpcomingIndex() {
        int index = INITIAL_POSITION;
        while (!items.isEmpty() && !ScheduleUtils.isOnAir(items.get(index))) {
            index++;
            if(index == items.size()) {
                return INITIAL_POSITION;
            }
        }
        return index;
    }

    /**
     * Rebuilds the adapter from items on every call; an empty list on a tablet posts a blank item
     * to clear the details pane.
     */
    final void refreshList() {
        adapter.clear();
        if (!items.isEmpty()) {
            showItems();
        } else {
            clearDetailsPane();
        }
        progressBar.setVisibility(View.GONE);
    }

    private void showItems() {
        // Reminder states are refreshed through ReminderUtils before display, by series ids in
        // series mode and by date otherwise.
        if (filtering) {
            ReminderUtils.updateForId(items, seriesIds);
        } else {
            ReminderUtils.updateForDate(items, currentDate);
        }
        adapter.addAll(items);
        adapter.setShowDates(filtering);
        adapter.notifyDataSetChanged();
    }

    private void clearDetailsPane() {
        if (tablet) {
            FusionApp.getEventBus().post(new ScheduleItemHolder(new ScheduleItem()));
        }
    }

    private void scrollToTop() {
        // On a tablet the first row is also selected, so the details pane shows it right after a
        // load.
        listView.smoothScrollToPositionFromTop(INITIAL_POSITION, 1);
        if (tablet && !items.isEmpty()) {
            selectItem(INITIAL_POSITION);
        }
    }


    @Subscribe
    public void onSeriesSelected(ScheduleDayHolder holder) {
        // Series mode nulls currentDate, so onResume will not restart the refresh chain.
        currentDate = null;
        seriesIds = holder.getSeriesIds();
        loadSeries(seriesIds);
    }

    private void loadSeries(String seriesIds) {
        filtering = true;
        scheduleDataSource.loadSeries(seriesIds);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onScheduleError(StringWrapper wrapper) {
        MessageDialog dialog = MessageDialog.newInstance();
        dialog.setMessage(SettingsAccessor.getLocalizedString(("msg-unable-download-data"))).
                setPositiveButton(SettingsAccessor.getLocalizedString("button-ok"), new DialogDismissClickListener(this, dialog)).
                setCancelListener(new DialogDismissListener(this, dialog)).
                setCancelable(true);
        dialog.show(this.getFragmentManager(), "fetch_error_dialog");
    }

    /**
     * Both reminder handlers rebuild the rows so the changed reminder state is shown.
     */
    @Subscribe
    public void onReminderUpdated(ReminderClearedEvent event){
        refreshList();
    }

    @Subscribe
    public void onReminderCleared(ReminderResetEvent event){
        refreshList();
    }

}
