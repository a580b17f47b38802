/*
 * Gives a feed item pressed feedback on its image. A touch down dims the image and tints its
 * background, a move keeps that state, and any other action (up, cancel and the rest) restores
 * full opacity and a transparent background.
 */
package de.pelbedor.views;

import android.view.MotionEvent;
import android.view.View;

import com.veltavo.fusion.mobile.SettingsAccessor;

/**
 * The OnTouchListener which is used for the item
 */
class ItemTouchListener implements View.OnTouchListener {

    final FeedItemView itemView;

    ItemTouchListener(FeedItemView feedItemView) {
        itemView = feedItemView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        // Masking drops the pointer index bits, so multi-touch actions still match by type.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                itemView.image.setAlpha(125);
                itemView.image.setBackgroundColor(SettingsAccessor.getColor("c1"));
                break;
            case MotionEvent.ACTION_MOVE:
                break;

            default:
                itemView.image.setAlpha(255);
                itemView.image.setBackgroundColor(itemView.getResources().getColor(android.R.color.transparent));
                break;
        }
        // Returning false leaves the event unconsumed, so the item's click listener still fires.
        return false;
    }
}
