/*
 * Two-column episode grid that listens on the event bus for feed responses to its own pending
 * request and fills a GridAdapter with the items. It shows a fetch error when the feed is empty or
 * fails. Tapping the item at the top starts playback, while tapping any other item promotes it to
 * the top instead.
 */
package de.pelbedor.feed;

import android.view.View;
import android.widget.RelativeLayout;

import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.analytics.events.FeaturedEpisodeEvent;
import com.veltavo.fusion.mobile.fetch.FetchType;
import com.veltavo.fusion.mobile.data.IFeedItem;
import com.veltavo.fusion.mobile.events.FeedItemsResponse;
import com.veltavo.fusion.mobile.events.RequestFailureEvent;
import com.veltavo.fusion.mobile.media.Logger;
import com.dni.vod.tlc.de.R;
import com.squareup.otto.Subscribe;
import de.pelbedor.schedule.GridAdapter;
import de.pelbedor.views.FeedItemView;

import java.util.ArrayList;
import java.util.List;

public class EpisodeListFragment extends FeedListFragment {

    private final static String TAG = EpisodeListFragment.class.getSimpleName();

    private static final int COLUMN_COUNT = 2;

    private final List<IFeedItem> items = new ArrayList<>();

    public EpisodeListFragment() {
        fetchType = FetchType.EPISODE;
    }

    public static EpisodeListFragment newInstance(String endpoint) {
        EpisodeListFragment f = new EpisodeListFragment();
        withEndpoint(f, endpoint);
        return f;
    }

    @Subscribe
    public void onItemsLoaded(FeedItemsResponse response) {
        // Responses to requests this fragment is not waiting on are skipped, because every
        // subscriber on the bus receives them.
        if (response == null || !isPending(response.request)) {
            return;
        }
        markFeedLoaded(true);
        removePending(response.request);
        items.clear();
        for (int i = 0; i < response.items.length; i++) {
            items.add(response.items[i]);
            // Records each item's feed index, which ItemPositionComparator later uses to restore
            // feed order when another item is moved to the top.
            response.items[i].setItemPosition(i);
        }
        if (items != null && items.size() != 0) {
            adapter = new GridAdapter(getActivity(), this, items, COLUMN_COUNT, true);
            list.setAdapter(adapter);
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            showFetchError();
        }
    }

    @Subscribe
    public void onFeedError(RequestFailureEvent event) {
        if (event != null && isPending(event.getRequest())) {
            Logger.debug(TAG, "fetch error" + event.getMessage());
            removePending(event.getRequest());
            showFetchError();
        }
    }

    @Override
    public View createItemView(RelativeLayout parent, int position) {
        // Position 0 gets the large item_home layout; every other position uses the small handset
        // layout.
        return position > 0 ? inflater.inflate(R.layout.list_item_handset_small, parent, true)
                : inflater.inflate(R.layout.item_home, parent, true);

    }

    @Override
    public void startPlayback(FeedItemView view, int position, int itemPosition) {
        // A tap below the top posts FeaturedEpisodeEvent with that item's title and subtitle
        // before promoting it.
        if (position > 0) {
            FusionApp.getEventBus().post(new FeaturedEpisodeEvent(items.get(position).getTitle(), items.get(position).getSubTitle()));
            moveItemToTop(position, items);
        } else {
            super.startPlayback(view, position, itemPosition);
        }

    }
}
