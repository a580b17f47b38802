package com.veltavo.fusion.mobile.video;

import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.events.VideoStartedEvent;

/**
 * Leaves ad mode, stops the view, and starts it again unless the fragment was paused, then posts
 * the started event for the current item.
 */
class VideoEndTask implements Runnable {
    final VideoFragment fragment;

    VideoEndTask(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setAdMode(false);
        fragment.videoView.stop();
        if (!fragment.wasPaused) {
            fragment.videoView.start();
        }
        FusionApp.getEventBus().post(new VideoStartedEvent(fragment.videoItem));
    }
}
