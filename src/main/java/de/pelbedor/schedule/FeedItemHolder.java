/*
 * Row tag that keeps a FeedItemView for FeedAdapter's recycling.
 */
package de.pelbedor.schedule;

import de.pelbedor.views.FeedItemView;

class FeedItemHolder {
    public FeedItemView feedView;
}
