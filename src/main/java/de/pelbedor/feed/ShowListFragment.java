/*
 * Two-column grid of shows: feed responses for its pending request fill a GridAdapter, and an
 * empty feed or a failure shows the fetch error. On a tablet every cell uses the main layout,
 * while a handset uses it only for position 0. Item publishing goes through a ConnectivityReceiver
 * that the owner sets.
 */
package de.pelbedor.feed;

import android.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;

import com.veltavo.fusion.mobile.fetch.FetchType;
import com.veltavo.fusion.mobile.data.IFeedItem;
import com.veltavo.fusion.mobile.events.RequestFailureEvent;
import com.veltavo.fusion.mobile.events.SeriesListResponse;
import com.veltavo.fusion.mobile.media.ConnectivityReceiver;
import com.veltavo.fusion.mobile.media.DniUtils;
import com.veltavo.fusion.mobile.media.Logger;
import com.dni.vod.tlc.de.R;
import com.squareup.otto.Subscribe;
import de.pelbedor.schedule.GridAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShowListFragment extends FeedListFragment {

    private final static String TAG = "ShowFragment";

    public final static int COLUMN_COUNT = 2;

    private final List<IFeedItem> items = new ArrayList<>();

    private ConnectivityReceiver connectivityReceiver;


    public ShowListFragment() {
        fetchType = FetchType.SHOW;
    }

    public static Fragment newInstance(String endpoint) {
        ShowListFragment f = new ShowListFragment();
        withEndpoint(f, endpoint);
        return f;
    }

    @Subscribe
    public void onFeedLoaded(SeriesListResponse response) {
        // Responses to requests this fragment is not waiting on are dropped, since every
        // subscriber on the bus receives them.
        if (response == null || !isPending(response.request)) {
            return;
        }
        markFeedLoaded(true);
        removePending(response.request);
        items.clear();
        for (int i = 0; i < response.items.length; i++) {
            items.add(response.items[i]);
        }
        if (items != null && items.size() != 0) {
            // The last argument is true only on a handset, whereas EpisodeListFragment always
            // passes true.
            adapter = new GridAdapter(getActivity(), this, items, COLUMN_COUNT, !DniUtils.isTablet(getActivity()));
            list.setAdapter(adapter);
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            showFetchError();
        }
    }

    @Subscribe
    public void onFeedError(RequestFailureEvent event) {
        // Failures are handled only for a pending request, which is removed before the error is
        // shown.
        if (event != null && isPending(event.getRequest())) {
            Logger.debug(TAG, "fetch error" + event.getMessage());
            removePending(event.getRequest());
            showFetchError();
        }
    }

    @Override
    public View createItemView(RelativeLayout parent, int position) {
        return (DniUtils.isTablet(getActivity())
                || position <= 0) ?  inflater.inflate(R.layout.list_item_main, parent, true)
                : inflater.inflate(R.layout.list_item_handset_small, parent, true);

    }

    @Override
    public void publishItem(IFeedItem item) {
        // Publishing is dropped when offline; setConnectivityReceiver must be called before any item is
        // published.
        if (connectivityReceiver.checkConnection()) {
            super.publishItem(item);
        }
    }

    /**
     * Stores the receiver that publishItem consults; a later call replaces it.
     */
    public void setConnectivityReceiver(ConnectivityReceiver connectivityReceiver) {
        this.connectivityReceiver = connectivityReceiver;
    }
}
