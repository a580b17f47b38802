/*
 * Base for feed screens that fetch items and lay them out in RelativeLayout cells. Arguments carry
 * an endpoint and an optional filter. onStart registers on the event bus and calls loadFeed when
 * nothing is loaded yet, or when the cache has expired and no video view is ready. loadFeed
 * records its request as pending so subclass response handlers can skip traffic meant for other
 * fragments, and onStop unregisters and cancels requests. Subclasses supply the views and layout
 * params, and showFetchError offers a dialog whose OK or cancel finishes the host activity.
 */
package de.pelbedor.feed;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.SettingsAccessor;
import com.veltavo.fusion.mobile.fetch.FetchType;
import com.veltavo.fusion.mobile.fetch.FetcherFactory;
import com.veltavo.fusion.mobile.data.IFeedItem;
import com.veltavo.fusion.mobile.events.FeedItemEvent;
import com.veltavo.fusion.mobile.media.Logger;
import com.veltavo.fusion.mobile.media.MessageDialog;

import de.pelbedor.views.FeedItemView;

import java.util.ArrayList;

/*
 * Base class for items fragments.
 */

public abstract class FeedFragment extends Fragment {

    protected static final String ARG_ENDPOINT = "endpoint";
    protected static final String ARG_FILTER = "filter";

    /**
     * The timeout setting is treated as minutes, e.g. 5 gives 300000 ms; it is read once when the
     * class loads, so later changes to the setting do not apply.
     */
    protected static final int CACHE_TTL_MS = FusionApp.getContentFetchTimeout() * 1000 * 60;

    /**
     * The named ratios are width over height; ASPECT_1_05 is 1.05 and ASPECT_1_55 is 1.55.
     */
    protected static final double ASPECT_16_9 = 16.0 / 9.0;
    protected static final double ASPECT_4_3 = 4.0 / 3.0;
    protected static final double ASPECT_1_28 = 1.28;
    protected static final double ASPECT_1_05 = 21.0 / 20.0;
    protected static final double ASPECT_1_55 = 31.0 / 20.0;

    protected ProgressBar progressBar;
    protected FetchType fetchType;
    protected boolean feedLoaded = false;
    /**
     * Set by markFeedLoaded and compared against CACHE_TTL_MS in isFeedExpired; 0 means never
     * loaded.
     */
    protected long lastLoadedAt = 0;
    protected FeedItemView videoView;
    /**
     * Requests issued by this fragment; responses are accepted only for entries still in this
     * list.
     */
    protected final ArrayList<Request<?>> pendingRequests = new ArrayList<Request<?>>();
    protected LayoutInflater inflater;

    public static void withEndpoint(FeedFragment target, String endpoint) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_ENDPOINT, endpoint);
        target.setArguments(arguments);
    }

    public static void withEndpointAndFilter(FeedFragment target, String endpoint, String filter) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_ENDPOINT, endpoint);
        arguments.putString(ARG_FILTER, filter);
        target.setArguments(arguments);
    }

    /**
     * The fragment must have been built with withEndpoint or withEndpointAndFilter, or
     * getArguments is null here.
     */
    protected String getEndpoint() {
        return getArguments().getString(ARG_ENDPOINT);
    }

    /**
     * Returns null when the fragment was built with withEndpoint only.
     */
    protected String getFilter() {
        return getArguments().getString(ARG_FILTER);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Subclasses inflate cells with this inflater, so cell creation depends on
        // onActivityCreated having run.
        inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /*
     * Initiate fetching content only if not cached.
     */
    @Override
    public void onStart() {
        super.onStart();
        FusionApp.getEventBus().register(this);

        // While a video view holds a player, an expired cache is kept rather than reloaded; a feed
        // that was never loaded is always fetched.
        if (!isFeedLoaded() || (!isVideoReady() && isFeedExpired())) {
            loadFeed();
        }
    }

    public void loadFeed() {
        // The fetcher for this fragment's fetch type requests every item for the filter, which may
        // be null.
        Request<?> request = FetcherFactory.create(fetchType, getEndpoint()).getAll(getFilter(), this);
        addPending(request);
    }

    protected boolean isFeedLoaded() {
        Logger.debug("CACHE", "app, feed is loaded " + feedLoaded + " " + getEndpoint());
        return feedLoaded;
    }

    protected boolean isVideoReady() {
        return videoView != null && videoView.getVideoView() != null;
    }

    private boolean isFeedExpired() {
        long now = System.currentTimeMillis();
        // Example: with a 300000 ms TTL and a load 100000 ms ago the feed is still valid and the
        // log reports 200 seconds left.
        if (now - lastLoadedAt > CACHE_TTL_MS) {
            Logger.debug("CACHE", "app, feed has expired: " + getEndpoint());
            return true;
        } else {
            Logger.debug("CACHE", "app, feed is valid: " + getEndpoint() + " will expire in: "
                    + (lastLoadedAt + CACHE_TTL_MS - now) / 1000);
            return false;
        }
    }

    @Override
    public void onStop() {
        FusionApp.getEventBus().unregister(this);
        // Cancels requests on the queue tagged with this fragment; unregistering first means no
        // late response reaches the handlers.
        FusionApp.getRequestQueue().cancelAll(this);

        super.onStop();
    }

    @Override
    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract View createItemView(RelativeLayout holder, int position);

    public abstract RelativeLayout.LayoutParams createItemParams(FeedItemView view,
            ViewGroup parent);

    public RelativeLayout.LayoutParams wideLayoutParams(int width) {
        // Example: width 640 gives height 360.
        return new RelativeLayout.LayoutParams(width, (int) (width / ASPECT_16_9));
    }

    public RelativeLayout.LayoutParams layoutParams32to25(int width) {
        // Example: width 320 gives height 250.
        return new RelativeLayout.LayoutParams(width, (int) (width / ASPECT_1_28));
    }

    public RelativeLayout.LayoutParams layoutParamsFromHeight(int height) {
        return new RelativeLayout.LayoutParams((int) (height * ASPECT_16_9), height);
    }

    public RelativeLayout.LayoutParams tallLayoutParams(int itemHeight) {
        // Example: height 200 gives width 310.
        return new RelativeLayout.LayoutParams((int) (itemHeight * ASPECT_1_55), itemHeight);
    }

    public void startPlayback(FeedItemView videoView, int index, int itemPosition) {
        // Base behaviour plays the tapped cell in place; subclasses override it to move items
        // around.
        videoView.showVideo();
    }

    /**
     * Called by a cell on its first bind, before it looks up its views: fills it with the layout
     * for its position.
     */
    public void onItemShown(FeedItemView view, int position) {
        createItemView(view, position);
    }

    public void publishItem(IFeedItem feedItem) {
        FusionApp.getEventBus().post(new FeedItemEvent(feedItem));
    }

    public FeedItemView getVideoView() {
        return videoView;
    }

    public void setVideoView(FeedItemView videoView) {
        this.videoView = videoView;
    }

    protected boolean isPending(Request<?> request) {
        // Matches by equals against the stored request objects.
        return pendingRequests.contains(request);
    }

    protected void addPending(Request<?> request) {
        pendingRequests.add(request);
    }

    protected void removePending(Request<?> request) {
        pendingRequests.remove(request);
    }

    protected void showFetchError() {
        MessageDialog messageDialog = MessageDialog.newInstance();
        messageDialog
                .setMessage(SettingsAccessor.getLocalizedString("msg-unable-download-data"))
                .setPositiveButton(SettingsAccessor.getLocalizedString("button-ok"),
                        new FeedDismissClickListener(this, messageDialog)
                ).setCancelListener(new FeedErrorDismissCallback(this, messageDialog)).setCancelable(
                true);
        // Shown under a fixed tag; both OK and cancel finish the host activity through the two
        // listeners.
        messageDialog.show(getFragmentManager(), "fetch_error_dialog");
    }

    protected void markFeedLoaded(boolean isLoaded) {
        // The timestamp is updated whatever flag is passed, which restarts the cache lifetime.
        this.feedLoaded = isLoaded;
        lastLoadedAt = System.currentTimeMillis();
    }
}
