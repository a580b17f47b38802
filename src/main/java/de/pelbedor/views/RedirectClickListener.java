/*
 * A tap on the redirect button hands the view's bound item to its fragment's publishItem.
 */
package de.pelbedor.views;

import android.view.View;

class RedirectClickListener implements View.OnClickListener {

    final FeedItemView itemView;

    RedirectClickListener(FeedItemView feedItemView) {
        itemView = feedItemView;
    }

    @Override
    public void onClick(View v) {
        itemView.listener.publishItem(itemView.item);
    }
}
