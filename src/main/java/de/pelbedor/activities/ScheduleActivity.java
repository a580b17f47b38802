/*
 * Builds the day tabs, a ScheduleListFragment, and on tablets a fixed ScheduleDetailsFragment
 * pane; after that the screen reacts to Otto bus events. The tabs are filled once in onPostResume
 * and again on each DayChangedEvent. A date selection, a series filter posted through
 * handleFilterIntent, and empty or loaded schedules each switch the visibility of the no-results
 * text, the loading view, the filter list and the details pane. Tablets toggle the filter list in
 * place from the menu, and handsets open FilterActivity instead. On handsets a selected
 * programme's details are pushed over the list with a back-stack entry.
 */
package de.pelbedor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavo.fusion.mobile.AppStrings;
import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.SettingsAccessor;
import com.veltavo.fusion.mobile.media.DniUtils;
import com.veltavo.fusion.mobile.media.Drawables;
import com.veltavo.fusion.mobile.schedule.datasource.ScheduleFetcher;
import com.veltavo.fusion.mobile.schedule.datasource.ScheduleSource;
import com.veltavo.fusion.mobile.schedule.datasource.model.ScheduleItem;
import com.veltavo.fusion.mobile.schedule.datasource.model.SeriesFilterItem;
import com.veltavo.fusion.mobile.schedule.datasource.wrapper.EmptyWrapper;
import com.veltavo.fusion.mobile.schedule.datasource.wrapper.ScheduleItemsWrapper;
import com.veltavo.fusion.mobile.schedule.datasource.wrapper.StringWrapper;
import com.veltavo.fusion.mobile.schedule.fragments.TabScrollView;
import com.veltavo.fusion.mobile.schedule.fragments.model.DateSelectedEvent;
import com.veltavo.fusion.mobile.schedule.fragments.model.EmptyEvent;
import com.veltavo.fusion.mobile.schedule.fragments.model.ScheduleEmptyEvent;
import com.veltavo.fusion.mobile.schedule.fragments.model.DayChangedEvent;
import com.veltavo.fusion.mobile.schedule.fragments.model.ScheduleDayHolder;
import com.veltavo.fusion.mobile.schedule.fragments.model.ScheduleItemHolder;
import com.dni.vod.tlc.de.R;
import com.squareup.otto.Subscribe;

import de.pelbedor.feed.ScheduleDetailsFragment;
import de.pelbedor.feed.ScheduleListFragment;
import de.pelbedor.schedule.ScheduleFilterAdapter;

import java.util.List;

/**
 * TV listings: one tab per day, the day's programmes and their details (beside the list on
 * tablets, over it on handsets). Tablets show the series filter list in the screen; handsets open
 * the FilterActivity.
 */
public class ScheduleActivity extends BaseActivity {

    /**
     * Replaced on each load, so helpers reading it see the series list of the last load.
     */
    List<SeriesFilterItem> filterItems;

    private ScheduleSource scheduleSource;
    private TabScrollView tabs;
    private ListView filterList;
    private View detailsContainer;
    private TextView noResultsView;
    private View loadingView;
    private ScheduleListFragment listFragment;
    /**
     * Guards against refreshing on every resume, which would throw away the user's current tab
     * selection each time the screen comes back.
     */
    private boolean tabsPopulated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        screenName = "TV";
        showDrawerIndicator();
        setActionBarTitle(AppStrings.labelTvScreenTitle);

        // All colours here come from the settings by key, so the screen follows the configured
        // theme.
        findViewById(R.id.schedule_content).setBackgroundColor(SettingsAccessor.getColor("c4"));
        tabs = (TabScrollView) findViewById(R.id.schedule_tabs);
        tabs.setTabBackgroundColor(SettingsAccessor.getColor("c4"));
        tabs.setTextColor(SettingsAccessor.getColor("c1"));
        tabs.setTabSelectedTextColor(SettingsAccessor.getColor("c3"));
        tabs.setStrokeColor(SettingsAccessor.getColor("c3"));
        tabs.setFormatter(new ScheduleDateFormatter(this));

        noResultsView = (TextView) findViewById(R.id.schedule_no_results);
        noResultsView.setTextColor(SettingsAccessor.getColor("c1"));
        noResultsView.setText(SettingsAccessor.getLocalizedString(AppStrings.textNoResultsTvListing));
        loadingView = findViewById(R.id.schedule_loading);
        detailsContainer = findViewById(R.id.schedule_details_container);

        scheduleSource = new ScheduleFetcher();
        filterList = (ListView) findViewById(R.id.filter_list);
        filterList.setOnItemClickListener(new ScheduleItemClickListener(this));
        loadFilterItems();

        listFragment = new ScheduleListFragment();
        addFragment(listFragment, R.id.schedule_list_container);
        // On tablets the details pane stays beside the list for the whole life of the screen; on
        // handsets the container is hidden and showDetails puts the details into the list
        // container instead.
        if (DniUtils.isTablet(this)) {
            addFragment(new ScheduleDetailsFragment(), R.id.schedule_details_container);
        } else {
            detailsContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The list fragment registers on the bus when it resumes, after this activity; the first
        // tab selection (today) is posted only then, so it reaches the list.
        if (!tabsPopulated) {
            // The flag is set before the refresh so the guard holds even if the refresh itself
            // leads to another resume.
            tabsPopulated = true;
            tabs.refresh();
        }
    }

    private void loadFilterItems() {
        filterItems = scheduleSource.getSeriesFilterItems();
        filterList.setAdapter(new ScheduleFilterAdapter(this, R.layout.item_filter, filterItems));
    }

    void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Every subscriber on the app bus gets the filter as a ScheduleDayHolder, and that includes
     * this activity's own onFilterSelected.
     */
    void handleFilterIntent(SeriesFilterItem filterItem) {
        FusionApp.getEventBus().post(new ScheduleDayHolder(filterItem));
    }

    @Override
    protected void inflateMenu(Menu menu) {
        super.inflateMenu(menu);
        getMenuInflater().inflate(R.menu.schedule, menu);
        // The icon is a selector of the normal and pressed bitmaps from the icon cache, and its
        // title is set later in setMenuTitles.
        MenuItem filterButton = menu.findItem(R.id.menu_filter);
        filterButton.setIcon(Drawables.createBitmapSelector(
                FusionApp.getIconL1Cache().get(AppStrings.menuFilter),
                FusionApp.getIconL1Cache().get(AppStrings.menuFilterPressed),
                getResources()));
    }

    @Override
    protected void setMenuTitles(Menu menu) {
        super.setMenuTitles(menu);
        menu.findItem(R.id.menu_filter).setTitle(SettingsAccessor.getLocalizedString(AppStrings.buttonFilter));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_filter) {
            showFilter();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Tablets toggle the filter list in place of the details pane; handsets open the filter
     * screen.
     */
    private void showFilter() {
        if (DniUtils.isTablet(this)) {
            // The two views swap each time: if the filter list is visible it is hidden and the
            // details come back, otherwise the reverse; so two taps return to the starting layout.
            final boolean shown = filterList.getVisibility() == View.VISIBLE;
            filterList.setVisibility(shown ? View.GONE : View.VISIBLE);
            detailsContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
        } else {
            startActivity(new Intent(this, FilterActivity.class));
        }
    }

    /**
     * Handsets show the details over the list; back returns to the list.
     */
    private void showDetails(ScheduleItem item) {
        final ScheduleDetailsFragment details = new ScheduleDetailsFragment();
        final Bundle arguments = new Bundle();
        arguments.putParcelable(AppStrings.scheduleItem, item);
        details.setArguments(arguments);
        // Hiding instead of replacing keeps the list fragment alive, and popping the back stack
        // removes the details and shows the list again.
        getFragmentManager().beginTransaction()
                .hide(listFragment)
                .add(R.id.schedule_list_container, details)
                .addToBackStack(null)
                .commit();
    }

    @Subscribe
    public void onDateSelected(DateSelectedEvent event) {
        // A newly chosen day starts without the no-results text until its own list reports it
        // empty.
        noResultsView.setVisibility(View.GONE);
    }

    @Subscribe
    public void onFilterSelected(ScheduleDayHolder holder) {
        // A series filter replaces the day view, so no tab stays marked as selected.
        tabs.clearSelection();
        noResultsView.setVisibility(View.GONE);
        // On tablets the filter list closes and the details pane returns.
        if (DniUtils.isTablet(this)) {
            filterList.setVisibility(View.GONE);
            detailsContainer.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onNothingSelected(EmptyEvent event) {
        // This event and ScheduleEmptyEvent below only ever show the text; it is hidden again on
        // the next date or filter selection.
        noResultsView.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onNoResults(ScheduleEmptyEvent event) {
        noResultsView.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onDayChanged(DayChangedEvent event) {
        // Rebuilds the tabs so they start again from the current day once the listed day has
        // passed or its list ran empty.
        tabs.refresh();
    }

    @Subscribe
    public void onSeriesSaved(EmptyWrapper event) {
        // A saved series gives a fresh adapter over a newly fetched series list.
        loadFilterItems();
    }

    @Subscribe
    public void onScheduleLoaded(ScheduleItemsWrapper wrapper) {
        // The loading view is hidden whether the load ends in items or in an error, so a failed
        // load does not leave it showing.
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
