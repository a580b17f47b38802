/*
 * Lists the saved series from the ScheduleSource, and when one is picked it swaps that list for
 * the programme list. Bus events drive the views: a ScheduleDayHolder hides the filter list and
 * shows the schedule container, a ScheduleEmptyEvent shows the no-results text, a loaded or failed
 * schedule hides the loading view, and an EmptyWrapper reloads the series list. Item taps go to
 * FilterItemClickListener, and setLoading is left package-visible for such helpers. On handsets a
 * selected programme opens ScheduleDetailsFragment over the list.
 */
package de.pelbedor.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavo.fusion.mobile.AppStrings;
import com.veltavo.fusion.mobile.SettingsAccessor;
import com.veltavo.fusion.mobile.media.DniUtils;
import com.veltavo.fusion.mobile.media.MessageDialog;
import com.veltavo.fusion.mobile.schedule.datasource.ScheduleFetcher;
import com.veltavo.fusion.mobile.schedule.datasource.ScheduleSource;
import com.veltavo.fusion.mobile.schedule.datasource.model.ScheduleItem;
import com.veltavo.fusion.mobile.schedule.datasource.model.SeriesFilterItem;
import com.veltavo.fusion.mobile.schedule.datasource.wrapper.EmptyWrapper;
import com.veltavo.fusion.mobile.schedule.datasource.wrapper.ScheduleItemsWrapper;
import com.veltavo.fusion.mobile.schedule.datasource.wrapper.StringWrapper;
import com.veltavo.fusion.mobile.schedule.fragments.model.ScheduleEmptyEvent;
import com.veltavo.fusion.mobile.schedule.fragments.model.ScheduleDayHolder;
import com.veltavo.fusion.mobile.schedule.fragments.model.ScheduleItemHolder;
import com.dni.vod.tlc.de.R;
import com.squareup.otto.Subscribe;

import de.pelbedor.feed.ScheduleDetailsFragment;
import de.pelbedor.feed.ScheduleListFragment;
import de.pelbedor.schedule.ScheduleFilterAdapter;

import java.util.List;

/**
 * Series filter: the saved series under their letters; a chosen series shows its programmes with
 * their dates. Without saved series a notice closes the screen.
 */
public class FilterActivity extends BaseActivity {

    /**
     * Set by loadFilterItems; onCreate reads it to decide whether to show the no-series notice.
     */
    List<SeriesFilterItem> filterItems;
    String seriesIds;

    private ScheduleSource scheduleSource;
    private ListView filterList;
    private View listContainer;
    private TextView noResultsView;
    private View loadingView;
    private ScheduleListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        screenName = "TV Filter";
        showUpIndicator();
        setActionBarTitle(AppStrings.buttonFilter);

        findViewById(R.id.filter_content).setBackgroundColor(SettingsAccessor.getColor("c4"));
        noResultsView = (TextView) findViewById(R.id.filter_no_results);
        noResultsView.setTextColor(SettingsAccessor.getColor("c1"));
        noResultsView.setText(SettingsAccessor.getLocalizedString(AppStrings.textNoResultsTvListing));
        loadingView = findViewById(R.id.filter_loading);
        listContainer = findViewById(R.id.filter_schedule_container);

        scheduleSource = new ScheduleFetcher();
        filterList = (ListView) findViewById(R.id.filter_list);
        filterList.setOnItemClickListener(new FilterItemClickListener(this));
        // This must run before the isEmpty check below, because until it runs filterItems is null.
        loadFilterItems();

        listFragment = new ScheduleListFragment();
        addFragment(listFragment, R.id.filter_schedule_container);

        // Checked once at creation; a list that empties later does not bring back the notice.
        if (filterItems.isEmpty()) {
            showNoSeries();
        }
    }

    private void loadFilterItems() {
        filterItems = scheduleSource.getSeriesFilterItems();
        filterList.setAdapter(new ScheduleFilterAdapter(this, R.layout.item_filter, filterItems));
    }

    private void showNoSeries() {
        final MessageDialog dialog = MessageDialog.newInstance();
        // The OK button goes to FilterDismissListener, and because the dialog is cancelable, back
        // or a touch outside goes to FilterCloseListener.
        dialog.setMessage(SettingsAccessor.getLocalizedString(AppStrings.textNoResultsTvListing))
                .setPositiveButton(SettingsAccessor.getLocalizedString(AppStrings.buttonOk), new FilterDismissListener(this, dialog))
                .setCancelListener(new FilterCloseListener(this))
                .setCancelable(true);
        dialog.show(getFragmentManager(), "filter_empty_dialog");
    }

    /**
     * Package-visible so helpers can show the indicator; only the schedule loaded and error events
     * hide it again here.
     */
    void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Handsets show the details over the programme list; back returns to the list.
     */
    private void showDetails(ScheduleItem item) {
        final ScheduleDetailsFragment details = new ScheduleDetailsFragment();
        final Bundle arguments = new Bundle();
        arguments.putParcelable(AppStrings.scheduleItem, item);
        details.setArguments(arguments);
        // Hiding instead of replacing keeps the list fragment and its state, and popping the back
        // stack removes the details and shows the list again.
        getFragmentManager().beginTransaction()
                .hide(listFragment)
                .add(R.id.filter_schedule_container, details)
                .addToBackStack(null)
                .commit();
    }

    @Subscribe
    public void onFilterSelected(ScheduleDayHolder holder) {
        // Picking a series switches the screen from the filter list to the programmes and clears
        // any earlier no-results text.
        noResultsView.setVisibility(View.GONE);
        filterList.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onNoResults(ScheduleEmptyEvent event) {
        // Only shown here; it is hidden again when the next series is picked.
        noResultsView.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onSeriesSaved(EmptyWrapper event) {
        // A saved series gives a fresh adapter over a newly fetched list.
        loadFilterItems();
    }

    @Subscribe
    public void onScheduleLoaded(ScheduleItemsWrapper wrapper) {
        setLoading(false);
    }

    @Subscribe
    public void onScheduleError(StringWrapper wrapper) {
        setLoading(false);
    }

    @Subscribe
    public void onItemSelected(ScheduleItemHolder holder) {
        // On tablets this activity does nothing with the selection.
        if (!DniUtils.isTablet(this)) {
            showDetails(holder.getItem());
        }
    }
}
