package com.veltavo.fusion.mobile.video;

import de.pelbedor.activities.BaseActivity;

/**
 * Activity of the feed fragments, whose cells play video inline and can move the player into the
 * full-screen frame.
 */
public abstract class VideoHostActivity extends BaseActivity {

    /**
     * Leaves full screen for a video that ends while it is shown there, so its cell can take the
     * player back.
     */
    public void closeFullscreenVideo() {
        exitFullScreen();
    }
}
