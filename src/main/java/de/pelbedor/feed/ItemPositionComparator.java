package de.pelbedor.feed;

import com.veltavo.fusion.mobile.data.IFeedItem;

import java.util.Comparator;

/**
 * Orders feed items by the position recorded when the feed loaded.
 */
class ItemPositionComparator implements Comparator {
    final FeedListFragment fragment;

    ItemPositionComparator(FeedListFragment fraglist) {
        fragment = fraglist;
    }


    @Override
    public int compare(Object obj, Object obj1) {
        return compareItems((IFeedItem)obj, (IFeedItem)obj1);
    }

    public int compareItems(IFeedItem item1, IFeedItem item2) {
        // Subtraction is fine for list indices; values near the int limits would overflow and
        // invert the order.
        return item1.getItemPosition() - item2.getItemPosition();
    }
}
