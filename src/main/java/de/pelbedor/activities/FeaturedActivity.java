package de.pelbedor.activities;

import android.os.Bundle;

import com.veltavo.fusion.mobile.AppStrings;
import com.veltavo.fusion.mobile.events.FeedItemEvent;
import com.veltavo.fusion.mobile.media.DniUtils;
import com.veltavo.fusion.mobile.video.VideoHostActivity;
import com.dni.vod.tlc.de.R;
import com.squareup.otto.Subscribe;

import de.pelbedor.feed.EpisodeListFragment;
import de.pelbedor.feed.PromoFeedFragment;

/**
 * Home screen (the branding's home entry): the home path's feed, a promo item with further
 * episodes on tablets and the episode grid on handsets.
 */
public class FeaturedActivity extends VideoHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);
        showDrawerIndicator();
        screenName = "home";
        setActionBarTitle(AppStrings.labelHomeScreenTitle);
        // On a restore, the FragmentManager brings back the fragment, so adding a new one would
        // make a second copy.
        if (savedInstanceState == null) {
            String path = getCurrentScreen().path;
            // Whichever fragment is chosen also becomes playerHolder, the fragment whose player
            // moves into full screen.
            playerHolder = DniUtils.isTablet(this) ? PromoFeedFragment.newInstance(path)
                    : EpisodeListFragment.newInstance(path);
            addFragment(playerHolder, R.id.content_frame);
        }
    }

    /**
     * An episode's redirect button opens its series.
     */
    @Subscribe
    public void onSeriesSelected(FeedItemEvent event) {
        // This uses the series screen's path, not the home path, so the episode list comes from
        // the series source.
        startActivity(EpisodeActivity.createSeriesIntent(this, event.getItem()));
    }
}
