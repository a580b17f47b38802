/*
 * A tap on a non-header filter entry puts the filter activity into its loading state, stores the
 * entry's series ids and posts a ScheduleDayHolder for the entry on the event bus; header taps are
 * ignored.
 */
package de.pelbedor.activities;

import android.view.View;
import android.widget.AdapterView;

import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.schedule.datasource.model.SeriesFilterItem;
import com.veltavo.fusion.mobile.schedule.fragments.model.ScheduleDayHolder;

class FilterItemClickListener implements AdapterView.OnItemClickListener {
    final FilterActivity activity;

    FilterItemClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes filterItems directly, so the list must show exactly that list in
        // the same order.
        final SeriesFilterItem filterItem = activity.filterItems.get(position);
        if (!filterItem.isHeader()) {
            activity.setLoading(true);
            activity.seriesIds = filterItem.getSeriesIds();
            FusionApp.getEventBus().post(new ScheduleDayHolder(filterItem));
        }
    }
}
