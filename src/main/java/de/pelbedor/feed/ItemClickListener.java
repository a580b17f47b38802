/*
 * Forwards a tapped schedule row's position to ScheduleListFragment's private selectItem through
 * the static selectItemOf helper, so highlighting and the details pane follow the tap.
 */
package de.pelbedor.feed;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final ScheduleListFragment fragment;

    ItemClickListener(ScheduleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        ScheduleListFragment.selectItemOf(fragment, position);
    }
}
