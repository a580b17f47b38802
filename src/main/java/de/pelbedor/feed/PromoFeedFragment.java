/*
 * Fragment showing one large promo item above a list of the remaining episodes. An accepted
 * response numbers all items, takes the first as the promo and gives the rest to a FeedAdapter.
 * Tapping a list entry swaps it with the current promo: the old promo goes back into the list at
 * promoIndex, the tapped item leaves the list, and the promo view is rebuilt. The filter argument
 * decides whether promo or episode layouts are used for the cells.
 */
package de.pelbedor.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.SettingsAccessor;
import com.veltavo.fusion.mobile.fetch.FetchType;
import com.veltavo.fusion.mobile.data.IFeedItem;
import com.veltavo.fusion.mobile.events.FeedItemsResponse;
import com.veltavo.fusion.mobile.events.RequestFailureEvent;
import com.veltavo.fusion.mobile.analytics.events.FeaturedEpisodeEvent;
import com.veltavo.fusion.mobile.media.Logger;
import com.dni.vod.tlc.de.R;
import com.squareup.otto.Subscribe;

import de.pelbedor.schedule.FeedAdapter;
import de.pelbedor.views.FeedItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment containing a promo item and a list of further episodes. The first
 * received item becomes the promo item.
 */
public class PromoFeedFragment extends FeedFragment {

	private static final String TAG = PromoFeedFragment.class.getSimpleName();

	/**
	 * Index in moreItems where the current promo item came from, so it can be put back in the same
	 * place when replaced.
	 */
	protected int promoIndex = 0;

	protected IFeedItem promoItem;

    protected RelativeLayout promoHolder;
    protected ListView moreList;

	protected FeedAdapter moreAdapter;
	protected final List<IFeedItem> moreItems = new ArrayList<IFeedItem>();

	/**
	 * Fixed in onCreateView; true selects the promo layouts, false the episode layouts.
	 */
	protected boolean noFilter = true;

	public PromoFeedFragment() {
		super();
		this.fetchType = FetchType.EPISODE;
	}

	public static PromoFeedFragment newInstance(String endpoint) {
		PromoFeedFragment feed = new PromoFeedFragment();
		FeedFragment.withEndpoint(feed, endpoint);
		return feed;
	}

	public static PromoFeedFragment newInstance(String endpoint, String filter) {
		PromoFeedFragment feed = new PromoFeedFragment();
		FeedFragment.withEndpointAndFilter(feed, endpoint, filter);
		return feed;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout's root params are not applied.
		View root = inflater.inflate(R.layout.fragment_featured, null);
		root.setBackgroundColor(SettingsAccessor.getColor("c4"));
		noFilter = (getFilter() == null);
		promoHolder = (RelativeLayout)root.findViewById(R.id.featured_promo_item_holder);
		moreList = (ListView) root.findViewById(R.id.featured_more_list);
		return root;
	}

	@Subscribe
	public void onFeedItemsReceived(FeedItemsResponse event) {
		if (event != null && isPending(event.request)) {
			markFeedLoaded(true);
			removePending(event.request);
			moreItems.clear();
			for (int i = 0; i < event.items.length; ++i) {
				moreItems.add(event.items[i]);
				// Positions are assigned before the first item is removed, so the promo keeps 0
				// and list items keep 1 to n.
				moreItems.get(i).setItemPosition(i);
			}
			if (moreItems == null || moreItems.size() == 0) {
				showFetchError();
			} else {
				promoItem = moreItems.get(0);
				moreItems.remove(0);
				showPromoItem();
				moreAdapter = new FeedAdapter(getActivity(), this, moreItems);
				moreList.setAdapter(moreAdapter);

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

	/*
	 * Replaces the promo view with a new one bound to the current promo item.
	 */
	protected void showPromoItem() {
		// The previous promo's player is released before its view is discarded.
		if (videoView != null && videoView.getVideoView() != null) {
			videoView.releaseVideo();
		}
		promoHolder.removeAllViewsInLayout();
		videoView = new FeedItemView(getActivity());
		promoHolder.addView(videoView);
		// The promo is always bound at position 0, which makes createItemView choose the large
		// layout.
		videoView.bind(promoItem, this, 0, 0);
	}

	@Override
	public View createItemView(RelativeLayout holder, int position) {
		if (position == 0) {
			// Position 0 is the promo slot and gets the large layout; list entries get the list
			// layouts.
			return noFilter ? inflater.inflate(R.layout.item_promo, holder, true) : inflater
					.inflate(R.layout.item_episode, holder, true);
		} else {
			return noFilter ? inflater.inflate(R.layout.list_item_promo, holder, true) : inflater
					.inflate(R.layout.list_item_episode, holder, true);
		}
	}

	/**
	 * Always throws, so nothing may call it for this fragment.
	 */
	@Override
    public RelativeLayout.LayoutParams createItemParams(FeedItemView videoView,
                                                        ViewGroup container) {
        // no need to create params
        throw new UnsupportedOperationException("There is no need for this.");
    }

	@Override
	public void startPlayback(FeedItemView videoView, int index, int itemPosition) {
		// Index 0 is the promo, so list entry index - 1 is tapped; e.g. promo A, list [B,C,D], tap
		// index 2 picks C, A is reinserted at 0 giving [A,B,C,D], C becomes promo with promoIndex
		// 2, and the list becomes [A,B,D].
		if (index > 0) {
			IFeedItem item = moreItems.get(index - 1);
			moreItems.add(promoIndex, promoItem);
			promoItem = item;
			promoIndex = moreItems.indexOf(promoItem);
			moreItems.remove(promoIndex);
			FusionApp.getEventBus().post(new FeaturedEpisodeEvent(promoItem.getTitle(), promoItem.getSubTitle()));
			moreAdapter.notifyDataSetChanged();
			showPromoItem();
		} else {
			super.startPlayback(videoView, index, itemPosition);
		}
	}
}
