/*
 * Orders feed items ascending by their stored item position, which EpisodeListFragment sets to
 * each item's feed index; FeedListFragment.sortItems uses it to restore that order.
 */
package de.pelbedor.feed;

import com.veltavo.fusion.mobile.data.IFeedItem;

import java.util.Comparator;

class ItemPositionComparator implements Comparator {
    final FeedListFragment fragment;

    ItemPositionComparator(FeedListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public int compare(Object lhs, Object rhs) {
        return compareItems((IFeedItem)lhs, (IFeedItem)rhs);
    }

    public int compareItems(IFeedItem item1, IFeedItem item2) {
        return item1.getItemPosition() - item2.getItemPosition();
    }
}
