package de.pelbedor.views;

import android.view.View;

/**
 * The OnClickListener which is used for the item itself
 */
class PlayClickListener implements View.OnClickListener {

    final FeedItemView itemView;

    PlayClickListener(FeedItemView feedItemView) {
        itemView = feedItemView;
    }

    @Override
    public void onClick(View v) {
        itemView.onItemClicked();
    }
}
