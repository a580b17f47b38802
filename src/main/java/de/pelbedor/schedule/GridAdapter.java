/*
 * Shows feed items as a grid inside a list: each list row is a RelativeLayout with up to
 * columnCount FeedItemViews, and with hasHeader the first row holds only item 0. getCount,
 * getRowStartIndex and getItemsInRow share the same row arithmetic, and getView uses it to trim,
 * reuse or create cells in a recycled row before binding. The header cell is rebuilt on each bind
 * and passed to the fragment, and subclasses add row content through decorateRow.
 */
package de.pelbedor.schedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.veltavo.fusion.mobile.data.IFeedItem;
import com.dni.vod.tlc.de.R;

import de.pelbedor.feed.FeedFragment;
import de.pelbedor.feed.FeedListFragment;
import de.pelbedor.views.FeedItemView;

import java.util.List;

public class GridAdapter extends BaseAdapter {
    private static final String TAG = GridAdapter.class.getSimpleName();
    /**
     * Added to a cell's column index, so cells in every row get ids 42, 43, and so on.
     */
    public static final int VIEW_ID_OFFSET = 42;

    private final int columnCount;
    private final boolean hasHeader;
    protected final Context context;
    protected final FeedFragment fragment;
    /**
     * The latest header cell, kept only for the identity check in getView.
     */
    private FeedItemView headerView;
    protected List<IFeedItem> items;
    protected final LayoutInflater inflater;

    public GridAdapter(Context context, FeedListFragment fragment, List<IFeedItem> itemList, int columnCount, boolean hasHeader) {
        this.context = context;
        this.fragment = fragment;
        this.items = itemList;
        this.columnCount = columnCount;
        this.hasHeader = hasHeader;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        int itemCount = items.size();

        // With a header, the count is decremented first so the remainder check sees only the items
        // after the header. For example, 7 items and 3 columns give 1 + 6/3 + 0 = 3 rows; without
        // a header they give 7/3 + 1 = 3 rows.
        return hasHeader
                ? 1 + (--itemCount / columnCount) + getPartialRowCount(itemCount)
                : (itemCount / columnCount) + getPartialRowCount(itemCount);
    }

    protected int getPartialRowCount(int itemCount) {
        // One extra row for any remainder, for example 7 % 3 = 1.
        return itemCount % columnCount > 0 ? 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        return boxPosition(position);
    }

    public Integer boxPosition(int i) {
        return i;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports disabled, so the list treats no row as clickable or selectable.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemStart = getRowStartIndex(position);
        int rowSize = getItemsInRow(position, itemStart);

        RelativeLayout view;

        // get the root view
        if (convertView == null)
            view = (RelativeLayout) inflater.inflate(R.layout.item_generic, parent, false);
        else
            view = (RelativeLayout) convertView;

        // cleanup wrong view

        View currentChildView = view.getChildAt(0);
        // Only slot 0 is checked; a child there that is not a FeedItemView is removed so the cast
        // below can reuse that slot.
        if (!(currentChildView instanceof FeedItemView)) {
            view.removeView(currentChildView);
        }

        // adapt row size to number of items

        while (view.getChildCount() > rowSize) {
            // Surplus cells are dropped from the end, for example a recycled row of 3 reused for a
            // last row of 1 loses two cells.
            view.removeViewAt(view.getChildCount() - 1);
        }

        // bind and create existing/new views

        FeedItemView itemView;

        for (int counter = 0; counter < rowSize; counter++) {
            int itemIndex = counter + itemStart;
            // Ids restart in each row, so they identify the column, not the item.
            int viewId = counter + VIEW_ID_OFFSET;

            // The header view is rebuilt every time and handed to the fragment as its video
            // view.
            if (itemIndex == 0 && hasHeader) {
                // header rendering

                view.removeAllViews();
                // The header row holds one cell, so clearing it first leaves only this new view.
                itemView = new FeedItemView(context);
                headerView = itemView;
                fragment.setVideoView(headerView);
            } else {
                if (view.getChildAt(counter) != null) {
                    itemView = (FeedItemView) view.getChildAt(counter);

                    // The header view is never reused as a grid cell, because the fragment
                    // still holds it as the video view; the next child or a new view is used
                    // instead.
                    if (itemView == headerView) {
                        view.removeView(itemView);
                        itemView = view.getChildAt(counter) == null
                                   ? new FeedItemView(context)
                                   : (FeedItemView) view.getChildAt(counter);
                    }
                } else {
                    itemView = new FeedItemView(context);
                }
            }

            // Bound with the zero-based item index and the column within the row.
            itemView.setId(viewId);
            itemView.bind(this.items.get(itemIndex), fragment, itemIndex, counter);

            // Reused cells are already attached; only new views are added, with layout params from
            // the fragment.
            if (itemView.getParent() == null) {
                view.addView(itemView, fragment.createItemParams(itemView, parent));
            }
        }

        // Receives the row's first item index, not its list position.
        decorateRow(itemStart, view);

        return view;
    }

    protected void decorateRow(int position, RelativeLayout layout) {
        // empty
    }

    public int getRowSize(int position) {
        // The header row reports one cell and every other row columnCount, even a shorter last
        // row.
        return position == 0 && hasHeader ? 1 : columnCount;
    }

    protected int getItemsInRow(int position, int itemStart) {
        // Capped at columnCount: with 7 items, 3 columns and no header, row 2 starts at 6 and
        // holds 7 - 6 = 1 cell.
        int result = position == 0 && hasHeader ? 1 : items.size() - itemStart;

        if (result < columnCount) {
            return result;
        } else {
            return columnCount;
        }
    }

    protected int getRowStartIndex(int position) {
        // With a header, later rows start columnCount - 1 items earlier because the header row
        // holds one item: with 3 columns, row 1 starts at 3 - 2 = 1 and row 2 at 6 - 2 = 4.
        int itemStart = position == 0 ? 0 : position * columnCount;

        if (hasHeader && position != 0) {
            itemStart -= columnCount - 1;
        }
        return itemStart;
    }
}
