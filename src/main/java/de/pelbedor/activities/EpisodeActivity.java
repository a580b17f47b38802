/*
 * Shows either the series grid or the episode feed of one series, chosen by whether the starting
 * intent carries a series id. createSeriesIntent builds that intent from a feed item; this class
 * and FeaturedActivity both call it when a FeedItemEvent arrives on the bus, so choosing a series
 * opens a new instance of this screen in episode mode. The chosen fragment is also handed to
 * BaseActivity as playerHolder. The share menu item opens a dialog with a Facebook and a Twitter
 * button, and shareOnFacebook and shareOnTwitter post the localized share message with the app
 * link from the settings.
 */
package de.pelbedor.activities;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.android.Facebook;
import com.veltavo.fusion.mobile.AppStrings;
import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.SettingsAccessor;
import com.veltavo.fusion.mobile.data.IFeedItem;
import com.veltavo.fusion.mobile.events.FeedItemEvent;
import com.veltavo.fusion.mobile.media.Drawables;
import com.veltavo.fusion.mobile.media.MessageDialog;
import com.veltavo.fusion.mobile.video.VideoHostActivity;
import com.dni.vod.tlc.de.R;
import com.squareup.otto.Subscribe;

import de.pelbedor.feed.EpisodeFeedFragment;
import de.pelbedor.feed.FeedFragment;
import de.pelbedor.feed.ShowListFragment;
import de.pelbedor.utils.CustomApplication;

/**
 * Series screen (the branding's series entry): the series grid, or, when started with a series
 * id, that series' episodes. Its menu shares the app on Facebook or Twitter.
 */
public class EpisodeActivity extends VideoHostActivity {

    /**
     * Opens the episodes of the item's series, fetched from the series path plus the series id.
     */
    static Intent createSeriesIntent(Context context, IFeedItem item) {
        Intent intent = new Intent(context, EpisodeActivity.class);
        intent.putExtra(AppStrings.seriesId, item.getSeriesId());
        // The series path is the one configured for this activity's drawer entry, so the episode
        // request uses the same screen entry as the series grid; getScreens() must hold an entry
        // at that drawer position.
        intent.putExtra(AppStrings.extraSeriesUrl, SettingsAccessor.getScreens()
                .get(CustomApplication.getDrawerPosition(EpisodeActivity.class)).path);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);
        // A missing extra, as when the screen is opened from the drawer, means grid mode; any
        // series id means episode mode.
        final String seriesId = getIntent().getStringExtra(AppStrings.seriesId);
        final Fragment fragment;
        if (seriesId == null) {
            showDrawerIndicator();
            screenName = "series";
            setActionBarTitle(AppStrings.labelSeriesScreenTitle);
            // Only the grid gets the connectivity receiver; the episode feed is built without one.
            fragment = ShowListFragment.newInstance(getCurrentScreen().path);
            ((ShowListFragment) fragment).setConnectivityReceiver(connectivityReceiver);
        } else {
            showUpIndicator();
            screenName = "episodes";
            setActionBarTitle(AppStrings.labelEpisodeScreenTitle);
            fragment = EpisodeFeedFragment.newInstance(
                    getIntent().getStringExtra(AppStrings.extraSeriesUrl), seriesId);
        }
        // The new fragment is added only on first creation; after a restore the fragment manager
        // brings back the earlier one, and adding again would put a second fragment into the
        // frame.
        if (savedInstanceState == null) {
            // Both fragment types are cast to FeedFragment here; a fragment that is not one would
            // throw a ClassCastException.
            playerHolder = (FeedFragment) fragment;
            addFragment(fragment, R.id.content_frame);
        }
    }

    /**
     * A tapped series, or an episode's redirect button, opens that series.
     */
    @Subscribe
    public void onSeriesSelected(FeedItemEvent event) {
        // Each event starts a new activity, even from episode mode, so series screens stack up on
        // the back stack.
        startActivity(createSeriesIntent(this, event.getItem()));
    }

    @Override
    protected void inflateMenu(Menu menu) {
        super.inflateMenu(menu);
        // The share item is added on top of whatever items the base menu inflated.
        getMenuInflater().inflate(R.menu.episode, menu);
    }

    @Override
    protected void setMenuTitles(Menu menu) {
        super.setMenuTitles(menu);
        MenuItem shareButton = menu.findItem(R.id.menu_share);
        shareButton.setTitle(SettingsAccessor.getLocalizedString(AppStrings.buttonShare));
        // The icon is a selector of two cached bitmaps, one for the normal and one for the pressed
        // state.
        shareButton.setIcon(Drawables.createBitmapSelector(
                FusionApp.getIconL1Cache().get(AppStrings.menuShare),
                FusionApp.getIconL1Cache().get(AppStrings.menuSharePressed), getResources()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {
            showShareDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showShareDialog() {
        final MessageDialog dialog = MessageDialog.newInstance();
        // Inflated without a parent because the dialog hosts the view as its custom view.
        final View shareView = getLayoutInflater().inflate(R.layout.share_dialog, null);
        final Button facebookButton = (Button) shareView.findViewById(R.id.share_facebook);
        facebookButton.setText(SettingsAccessor.getLocalizedString(AppStrings.labelShareFacebook));
        // Each button gets its own ShareClickListener, given the dialog it belongs to.
        facebookButton.setOnClickListener(new ShareClickListener(this, dialog));
        final Button twitterButton = (Button) shareView.findViewById(R.id.share_twitter);
        twitterButton.setText(SettingsAccessor.getLocalizedString(AppStrings.labelShareTwitter));
        twitterButton.setOnClickListener(new ShareClickListener(this, dialog));
        dialog.setTitle(SettingsAccessor.getLocalizedString(AppStrings.buttonShare))
                .setCustomView(shareView)
                .setNegativeButton(SettingsAccessor.getLocalizedString(AppStrings.buttonCancel),
                        new EpisodeDismissListener(this, dialog));
        dialog.show(getFragmentManager(), "share_dialog");
    }

    /**
     * Joins the message and the link with one space; for a message M and link L the result is "M
     * L".
     */
    private String getShareText() {
        return SettingsAccessor.getLocalizedString(AppStrings.msgShareMessage) + " "
                + FusionApp.getSettings().getAppLink();
    }

    /**
     * Unlike the Twitter path, the feed dialog gets the link and the message as separate
     * parameters, not the joined share text.
     */
    final void shareOnFacebook() {
        Bundle params = new Bundle();
        params.putString("link", FusionApp.getSettings().getAppLink());
        params.putString("description", SettingsAccessor.getLocalizedString(AppStrings.msgShareMessage));
        new Facebook(getString(R.string.facebook_app_id)).dialog(this, "feed", params,
                new FacebookShareListener(this));
    }

    /**
     * Sends the share text to the Twitter app; without one, msg-share-twitter-not-found shows.
     */
    final void shareOnTwitter() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getShareText());
        // Among all activities that accept a plain-text send, the first one whose package starts
        // with "com.twitter" is targeted explicitly, so no chooser is shown.
        for (ResolveInfo info : getPackageManager().queryIntentActivities(intent, 0)) {
            if (info.activityInfo.packageName.startsWith("com.twitter")) {
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                startActivity(intent);
                return;
            }
        }
        // This is reached only when no matching Twitter activity was found.
        Toast.makeText(this, SettingsAccessor.getLocalizedString(AppStrings.msgShareTwitterNotFound),
                Toast.LENGTH_SHORT).show();
    }
}
