/*
 * Base for feed grids shown in a TwoWayView: it inflates the list layout with a progress bar,
 * sizes and places each cell of a GridAdapter row, and can move a chosen item to the front.
 * Subclasses supply the item views and must set adapter before createItemParams runs, since that
 * method reads row sizes from it.
 */
package de.pelbedor.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.veltavo.fusion.mobile.SettingsAccessor;
import com.veltavo.fusion.mobile.data.IFeedItem;
import com.veltavo.fusion.mobile.media.DniUtils;
import com.dni.vod.tlc.de.R;
import de.pelbedor.schedule.GridAdapter;
import de.pelbedor.views.FeedItemView;

import java.util.Collections;
import java.util.List;

import org.lucasr.twowayview.TwoWayView;

abstract public class FeedListFragment extends FeedFragment {

    protected TwoWayView list;

    protected GridAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list, null);
        root.setBackgroundColor(SettingsAccessor.getColor("c4"));

        progressBar = (ProgressBar) root.findViewById(R.id.home_progress_bar);
        list = (TwoWayView) root.findViewById(R.id.home_list);

        progressBar.setVisibility(View.VISIBLE);

        return root;
    }

    @Override
    public abstract View createItemView(RelativeLayout parent, int position);


    @Override
    public RelativeLayout.LayoutParams createItemParams(final FeedItemView itemView, ViewGroup parent) {
        // Each cell's size is the available length divided by the cells in its row: on a tablet a
        // 900-pixel-high parent with rowSize 3 gives 300-pixel cells stacked BELOW one another,
        // while a handset divides the parent's smaller side and lays cells RIGHT_OF one another.
        final int rowSize = adapter.getRowSize(itemView.getPosition());
        final RelativeLayout.LayoutParams params;
        final int placementRule;
        if (DniUtils.isTablet(getActivity())) {
            int cellSize = parent.getHeight() / rowSize;
            params = layoutParamsFromHeight(cellSize);
            placementRule = RelativeLayout.BELOW;
        } else {
            int cellSize = getSquareSize(parent) / rowSize;
            if (itemView.getPosition() == 0) {
                params = wideLayoutParams(cellSize);
            } else {
                params = layoutParams32to25(cellSize);
            }
            placementRule = RelativeLayout.RIGHT_OF;
        }

        // The first cell of a row pins to the parent top; later cells anchor to the view whose id
        // is one less, so the cell views in a row need consecutive ids.
        if (itemView.getCell() == 0) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            params.addRule(placementRule, itemView.getId() - 1);
        }
        return params;
    }

    /**
     * Returns the smaller of the parent's width and height.
     */
    private int getSquareSize(ViewGroup parent) {
        int parentWidth = parent.getWidth();
        int parentHeight = parent.getHeight();
        return parentWidth >= parentHeight ? parentHeight : parentWidth;
    }


    /**
     * Any inline video view is removed first. The chosen item is taken out, the rest are re-sorted
     * by item position, and it is put back at index 0: items with positions 2, 0, 1, 3 and index 3
     * chosen end up as 3, 0, 1, 2.
     */
    protected void moveItemToTop(int position, List<IFeedItem> items) {
        if (videoView != null) {
            videoView.removeAllViews();
            videoView = null;
        }
        IFeedItem selectedItem = items.get(position);
        items.remove(position);
        sortItems(items);
        items.add(0, selectedItem);

        adapter.notifyDataSetChanged();
        list.setSelection(0);
    }

    protected void sortItems(List<IFeedItem> items) {
        Collections.sort(items, new ItemPositionComparator(this));
    }

    public GridAdapter getAdapter() {
        return adapter;
    }


}
