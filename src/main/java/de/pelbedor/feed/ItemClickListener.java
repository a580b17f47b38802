package de.pelbedor.feed;

import android.view.View;
import android.widget.AdapterView;

/**
 * Routes list row taps to the fragment's selection logic.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final ScheduleListFragment fragment;

    ItemClickListener(ScheduleListFragment schedulelistfragment) {
        fragment = schedulelistfragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        ScheduleListFragment.selectItemOf(fragment, i);
    }
}
