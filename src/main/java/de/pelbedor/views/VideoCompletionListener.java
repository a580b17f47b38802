/*
 * When an inline video ends, closes fullscreen playback if the player was detached for it, then
 * puts the saved content back in place of the player.
 */
package de.pelbedor.views;

import android.media.MediaPlayer;

import com.veltavo.fusion.mobile.video.VideoHostActivity;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final FeedItemView itemView;

    VideoCompletionListener(FeedItemView feedItemView) {
        itemView = feedItemView;
    }

    /**
     * On completion.
     *
     * @param mp the mp
     */
    @Override
    public void onCompletion(final MediaPlayer mp) {
        if(itemView.videoDetached) {
            VideoHostActivity activity = (VideoHostActivity) itemView.listener.getActivity();
            activity.closeFullscreenVideo();
        }
        // This runs after fullscreen is closed, and it releases the player.
        itemView.restoreChildView();
    }
}
