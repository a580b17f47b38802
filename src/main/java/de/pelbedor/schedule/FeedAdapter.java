/*
 * Feeds a list with one FeedItemView per feed item. New rows store a FeedItemHolder as their tag
 * so recycled rows can be rebound without lookups, and every bind passes the fragment as listener.
 */
package de.pelbedor.schedule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veltavo.fusion.mobile.data.IFeedItem;

import de.pelbedor.feed.FeedFragment;
import de.pelbedor.views.FeedItemView;

import java.util.List;

public class FeedAdapter extends BaseAdapter {
    /**
     * Passed as the last bind argument for every row.
     */
    private static final int DEFAULT_SPAN = 1;

    protected final Context context;
    protected final FeedFragment listener;
    /**
     * The caller's list is held directly, so changes to it show only after the adapter is
     * notified.
     */
    protected List<IFeedItem> items;

    public FeedAdapter(Context context, FeedFragment listener, List<IFeedItem> items) {
        this.context = context;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    public IFeedItem getItemAt(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids move when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view;
        FeedItemHolder holder;

        // Every row view comes from this branch, so a recycled view always carries a
        // FeedItemHolder tag.
        if (convertView == null) {
            FeedItemView feedView = new FeedItemView(context);
            view = feedView;
            holder = new FeedItemHolder();
            holder.feedView = feedView;
            view.setTag(holder);
        }
        else {
            holder = (FeedItemHolder) convertView.getTag();
            view = convertView;
        }

        // The index passed is one-based: position 0 is bound as 1.
        holder.feedView.bind(items.get(position), listener, position + 1, DEFAULT_SPAN);

        return view;
    }
}
