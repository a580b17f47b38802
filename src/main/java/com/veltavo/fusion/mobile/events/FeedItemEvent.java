/*
 * Wraps one feed item; AnalyticsTracker reads its title as the SeriesSelected label.
 */
package com.veltavo.fusion.mobile.events;

import com.veltavo.fusion.mobile.data.IFeedItem;

public class FeedItemEvent {
	private IFeedItem item;

	public FeedItemEvent(IFeedItem item) {
		this.item = item;
	}

	public IFeedItem getItem() {
		return item;
	}

}
