/*
 * A GridAdapter for episode feeds that, on tablets, uses decorateRow to append a localized
 * more-episodes label to one row.
 */
package de.pelbedor.schedule;

import android.content.Context;
import android.widget.RelativeLayout;

import com.veltavo.fusion.mobile.SettingsAccessor;
import com.veltavo.fusion.mobile.data.IFeedItem;
import com.veltavo.fusion.mobile.media.DniUtils;
import com.veltavo.fusion.widgets.TextViewRegular;
import com.dni.vod.tlc.de.R;

import de.pelbedor.feed.EpisodeFeedFragment;

import java.util.List;

public class MoreEpisodesAdapter extends GridAdapter {
	
	public MoreEpisodesAdapter(Context context, EpisodeFeedFragment listener, List<IFeedItem> itemList, int columnCount, boolean hasHeader) {
		super(context, listener, itemList, columnCount, hasHeader);
	}

    @Override
    protected void decorateRow(int position, RelativeLayout layout) {
        // position is the row's first item index, so with a header this matches row 1, which
        // starts at item 1 right after the header.
        if (position == 1 && DniUtils.isTablet(context)) {
            // With attachToRoot true, the label becomes a child of the row and the row itself is
            // returned, so the lookup searches the whole row.
            layout = (RelativeLayout) this.inflater.inflate(R.layout.list_label, layout, true);
            TextViewRegular listLabel = (TextViewRegular) layout.findViewById(R.id.list_label);
            listLabel.setText(SettingsAccessor.getLocalizedString("label-more-episodes"));
            listLabel.setTextColor(SettingsAccessor.getColor("c1"));
        }
    }
}
