/*
 * Episode feed shown in cells of a list adapter, the first item big and the rest small. A
 * FeedItemsResponse for one of its own pending requests replaces the item list, numbers the items
 * in order and installs a fresh MoreEpisodesAdapter; an empty result or a matching failure shows
 * the fetch error dialog instead. Cell sizes depend on the device: tablets size cells from the
 * container height, phones from its width. Tapping any item but the first posts an
 * EpisodeSelectedEvent and passes the index to moveItemToTop, while the first item plays in place.
 */
package de.pelbedor.feed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.fetch.FetchType;
import com.veltavo.fusion.mobile.analytics.events.EpisodeSelectedEvent;
import com.veltavo.fusion.mobile.data.IFeedItem;
import com.veltavo.fusion.mobile.events.FeedItemsResponse;
import com.veltavo.fusion.mobile.events.RequestFailureEvent;
import com.veltavo.fusion.mobile.media.DniUtils;
import com.veltavo.fusion.mobile.media.Logger;
import com.dni.vod.tlc.de.R;
import com.squareup.otto.Subscribe;

import de.pelbedor.schedule.MoreEpisodesAdapter;
import de.pelbedor.views.FeedItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment containing a list of episode items.
 */
public class EpisodeFeedFragment extends FeedListFragment {

    /**
     * Passed to the adapter as the column count of each row.
     */
    private static final int COLUMN_COUNT = 2;

    private static final String TAG = EpisodeFeedFragment.class.getSimpleName();

    /**
     * Cleared and refilled on each accepted response, so it only ever holds the latest fetch, in
     * server order.
     */
    private final List<IFeedItem> items = new ArrayList<IFeedItem>();

    public EpisodeFeedFragment() {
        super();
        this.fetchType = FetchType.EPISODE;
    }

    public static EpisodeFeedFragment newInstance(String endpoint) {
        EpisodeFeedFragment feed = new EpisodeFeedFragment();
        FeedFragment.withEndpoint(feed, endpoint);
        return feed;
    }

    public static EpisodeFeedFragment newInstance(String endpoint, String filter) {
        EpisodeFeedFragment feed = new EpisodeFeedFragment();
        FeedFragment.withEndpointAndFilter(feed, endpoint, filter);
        return feed;
    }

    @Subscribe
    public void onFeedItemsReceived(FeedItemsResponse event) {
        // The event bus is shared, so responses to requests this fragment did not issue are
        // ignored.
        if (event != null && isPending(event.request)) {
            markFeedLoaded(true);
            removePending(event.request);
            items.clear();
            for (int i = 0; i < event.items.length; ++i) {
                // Each item's position is its index in the response, so the first item gets 0 and
                // is drawn with the big layout.
                event.items[i].setItemPosition(i);
                items.add(event.items[i]);
            }
            if (items == null || items.size() == 0) {
                showFetchError();
            } else {
                adapter = new MoreEpisodesAdapter(getActivity(), this, items, COLUMN_COUNT, true);
                list.setAdapter(adapter);
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Subscribe
    public void onFeedError(RequestFailureEvent event) {
        if (event != null && isPending(event.getRequest())) {
            Logger.debug(
                    TAG, "fetch error" + event.getMessage());
            removePending(event.getRequest());
            showFetchError();
        }
    }

    @Override
    public View createItemView(RelativeLayout holder, int position) {
        View itemView = null;
        // A negative position inflates nothing and returns null.
        if (position == 0) {
            itemView = inflater.inflate(R.layout.list_item_episodes_big, holder, true);
        } else if (position > 0) {
            itemView = inflater.inflate(R.layout.list_item_episodes_small, holder, true);
        }
        return itemView;
    }

    @Override
    public RelativeLayout.LayoutParams createItemParams(FeedItemView item, ViewGroup container) {
        // The column count comes from the adapter for the item's row, and the integer divisions
        // below truncate.
        int columnCount = adapter.getRowSize(item.getPosition());
        RelativeLayout.LayoutParams params;
        if (DniUtils.isTablet(getActivity())) {
            int containerHeight = container.getHeight();
            int episodeSpinnerHeight = (int) getResources().getDimension(R.dimen.episode_label_size);
            // Example: container height 1200, 2 columns and a 50 px label give the first item 600
            // px and every other item 550 px.
            int itemHeight = (item.getPosition() > 0) ? containerHeight / columnCount - episodeSpinnerHeight : containerHeight
                    / columnCount;
            if (item.getPosition() == 0) {
                // With height 600 the 4:3 params are 800 px wide.
                params = layoutParamsFromHeight4x3(itemHeight);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            } else {
                // With height 550 the params are 852 px wide (550 × 1.55, truncated).
                params = tallLayoutParams(itemHeight);
                if (item.getCell() == 0) {
                    // The first cell of a row is pushed down by twice the label height, e.g. 100
                    // px for a 50 px label.
                    params.topMargin = episodeSpinnerHeight * 2;
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                } else {
                    // Relies on the cell before it in the row having an id one lower.
                    params.addRule(RelativeLayout.BELOW, item.getId() - 1);
                }
            }
        } else {
            // Example: a 1080 px wide container with 2 columns gives 540 px cells; other items get
            // height 421 (540 / 1.28) and the first item 514 (540 / 1.05).
            int itemWidth = container.getWidth() / columnCount;
            if (item.getPosition() != 0) {
                params = layoutParams32to25(itemWidth);
            } else {
                params = wideLayoutParams(itemWidth);
            }
            if (item.getCell() == 0) {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            } else {
                // Cells after the first are placed right of the cell whose id is one lower.
                params.addRule(RelativeLayout.RIGHT_OF, item.getId() - 1);
            }
        }
        return params;
    }

    @Override
    public RelativeLayout.LayoutParams wideLayoutParams(int width) {
        // Uses the 1.05 ratio instead of the base class's 16:9, e.g. width 420 gives height 400.
        return new RelativeLayout.LayoutParams(width, (int) (width / ASPECT_1_05));
    }

    public RelativeLayout.LayoutParams layoutParamsFromHeight4x3(int height) {
        // Width is derived from height, e.g. height 300 gives width 400.
        return new RelativeLayout.LayoutParams((int) (height * ASPECT_4_3), height);
    }

    @Override
    public void startPlayback(FeedItemView videoView, int index, int itemPosition) {
        // Only the first item plays in place through the base class; any other index is announced
        // and passed to moveItemToTop.
        if (index > 0) {
            FusionApp.getEventBus().post(new EpisodeSelectedEvent(items.get(index).getTitle(), items.get(index).getSubTitle(), items.get(index).getId()));
            moveItemToTop(index, items);
        } else {
            super.startPlayback(videoView, index, itemPosition);
        }
    }
}
