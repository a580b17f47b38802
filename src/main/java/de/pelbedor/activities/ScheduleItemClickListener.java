/*
 * When the connection check passes, a tap on a non-header filter entry puts the schedule activity
 * into its loading state and hands the entry to handleFilterIntent; header taps and taps while
 * offline do nothing.
 */
package de.pelbedor.activities;

import android.view.View;
import android.widget.AdapterView;

import com.veltavo.fusion.mobile.schedule.datasource.model.SeriesFilterItem;

class ScheduleItemClickListener implements AdapterView.OnItemClickListener {
    final ScheduleActivity activity;

    ScheduleItemClickListener(ScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.connectivityReceiver.checkConnection()) {
            final SeriesFilterItem filterItem = activity.filterItems.get(position);
            if (!filterItem.isHeader()) {
                activity.setLoading(true);
                activity.handleFilterIntent(filterItem);
            }
        }
    }
}
