package de.pelbedor.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.ImageLoadedListener;
import com.android.volley.VolleyError;
import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.SettingsAccessor;
import com.veltavo.fusion.mobile.data.IFeedItem;
import com.veltavo.fusion.mobile.events.NavigationEvent;
import com.veltavo.fusion.mobile.media.DniUtils;
import com.veltavo.fusion.mobile.media.Logger;
import com.dni.vod.tlc.de.R;
import com.squareup.otto.Subscribe;

import de.pelbedor.feed.EpisodeFeedFragment;
import de.pelbedor.feed.FeedFragment;
import de.pelbedor.video.FeedVideoView;

/**
 * Feed cell that shows an item's texts and image and can swap its first child for an inline video
 * player and back.
 */
@SuppressLint("ViewConstructor")
public class FeedItemView extends RelativeLayout implements ImageLoadedListener {

    /**
     * The constant BACKGROUND_TAG.
     */
    private static final String BACKGROUND_TAG = "item_background";

    /**
     * The Item for the ViewHolder.
     */
    IFeedItem item;

    /**
     * The ImageView for the ViewHolder.
     */
    ItemImageView image;

    /**
     * The Description.
     */
    private TextView description;

    /**
     * The long description of the item
     */
    private TextView longDescription;

    /**
     * The Title for the ViewHolder.
     */
    private TextView title;

    /**
     * The Subtitle.
     */
    private TextView subtitle;

    private ProgressBar progressBar;

    /**
     * The View which is displayed, used to reset the View when the video finished
     */
    private View savedChildView;

    /**
     * The VideoView of the ViewHolder.
     */
    private FeedVideoView videoView;

    /**
     * The Fragment which contains this view.
     */
    FeedFragment listener;

    /**
     * The position of the item within the feed.
     */
    private int position;

    /**
     * The column of the item within its grid row.
     */
    private int cell;

    /**
     * The boolean which indicates if the Video is detached
     */
    boolean videoDetached;

    /**
     * Views are looked up and themed only on the first bind; later binds reuse them and reload the
     * image.
     */
    private boolean initialized = false;

    /**
     * The background view, shown when a subtitle is set
     */
    private View backgroundView;

    /**
     * The button which initiates the Action
     */
    private ImageView actionButton;

    /**
     * The LayoutParams of the video view, saved before detaching it from the parent
     */
    private ViewGroup.LayoutParams savedLayoutParams;

    /**
     * The context.
     */
    private final Context context;

    /**
     * The Redirect button.
     */
    private ImageView redirectButton;

    /**
     * The more episodes label.
     */
    private TextView moreEpisodesLabel;


    /**
     * Instantiates a new Feed item view.
     *
     * @param context the context
     */
    public FeedItemView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Sets up the views.
     */
    private void setupViews() {
        // Runs first, so the listener hears of the item before any child view is looked up.
        notifyItemShown();
        findViews();
        applyTheme();
        // The listener goes on before setImage so cache-miss and load callbacks reach the progress
        // bar.
        image.setLoadedListener(this);
        image.setImage(item);
    }

    private void notifyItemShown() {
        listener.onItemShown(this, position);
    }

    /**
     * Layouts may leave out any of these views; setters and theme code check for null, but image
     * and progressBar are used unchecked.
     */
    private void findViews() {
        longDescription = (TextView) findViewById(R.id.item_long_description);
        description = (TextView) findViewById(R.id.item_description);
        image = (ItemImageView) findViewById(R.id.home_item_image);
        title = (TextView) findViewById(R.id.item_title);
        subtitle = (TextView) findViewById(R.id.item_subtitle);
        progressBar = (ProgressBar) findViewById(R.id.item_progress_bar);
        actionButton = (ImageView) findViewById(R.id.action_button);
        redirectButton = (ImageView) findViewById(R.id.redirect_button);
        moreEpisodesLabel = (TextView)findViewById(R.id.list_label);
    }

    /**
     * Apply theme.
     */
    private void applyTheme() {
        // Colors come from settings keys; the title, subtitle and description colors depend on
        // tablet mode, position and the fragment type.
        int accentColor = SettingsAccessor.getColor("c4");

        if (backgroundView != null) {
            backgroundView.setBackgroundColor(accentColor);
        }

        if (description != null) {
            if (!DniUtils.isTablet(context)) {
                description.setBackgroundColor(SettingsAccessor.getColor("c3"));
                description.setTextColor(SettingsAccessor.getColor("c2"));
                findViewById(R.id.item_description_container).setBackgroundColor(SettingsAccessor.getColor("c3"));
            } else {
                description.setTextColor(accentColor);
            }
        }

        if (longDescription != null) {
            longDescription.setTextColor(accentColor);
        }

        if (title != null) {
            // The first cell (position 0 or less) and all tablet cells use the accent color.
            if (DniUtils.isTablet(context) || position <= 0) {
                title.setTextColor(accentColor);
            } else {
                title.setTextColor(SettingsAccessor.getColor("c1"));
            }
        }

        if (subtitle != null) {
            if (!DniUtils.isTablet(context)) {
                if(position > 0 || listener instanceof EpisodeFeedFragment) {
                    subtitle.setTextColor(SettingsAccessor.getColor("c1"));
                } else {
                    subtitle.setTextColor(SettingsAccessor.getColor("c4"));
                }
            } else {
                subtitle.setTextColor(accentColor);
            }
        }

        // Every descendant tagged BACKGROUND_TAG gets the c4 color at alpha 200 of 255.
        for (View view : DniUtils.findViewsByTag(this, BACKGROUND_TAG)) {
            view.setBackgroundColor(SettingsAccessor.getColor("c4"));
            view.getBackground().setAlpha(200);
        }
    }

    /**
     * On layout.
     *
     * @param changed the changed
     * @param l       the l
     * @param t       the t
     * @param r       the r
     * @param b       the b
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Re-setting the item clears the image's request flag so a size change triggers a fresh
        // sized load.
        if (changed) {
            image.setImage(item);
        }
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * On image loaded.
     *
     * @param bitmap the bitmap
     */
    @Override
    public void onImageLoaded(Bitmap bitmap) {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * On image load error.
     *
     * @param error the error
     */
    @Override
    public void onImageLoadError(VolleyError error) {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * On cache miss.
     */
    @Override
    public void onCacheMiss() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Sets title.
     *
     * @param title the title
     */
    public void setTitle(String title) {
        if (this.title != null) {
            this.title.setText(title);
        }
    }

    /**
     * Sets subtitle.
     *
     * @param subtitle the subtitle
     */
    public void setSubtitle(String subtitle) {

        // An empty subtitle clears the text and leaves the background visibility unchanged.
        if (this.subtitle != null && !"".equals(subtitle)) {
            this.subtitle.setText(subtitle);
            if (backgroundView != null) {
                backgroundView.setVisibility(View.VISIBLE);
            }
        } else if (this.subtitle != null) {
            this.subtitle.setText("");
        }
    }

    /**
     * Sets long description.
     *
     * @param longDescription the long description
     */
    public void setLongDescription(String longDescription) {
        if (this.longDescription != null) {
            this.longDescription.setText(longDescription);
        }
    }

    public void setDescription(String description) {
        if (this.description != null) {
            this.description.setText(description);
        }
    }

    /**
     * Gets title.
     *
     * @return the title
     */
    public TextView getTitle() {
        return title;
    }

    /**
     * Gets subtitle.
     *
     * @return the subtitle
     */
    public TextView getSubtitle() {
        return subtitle;
    }

    /**
     * Gets getLongDescription.
     *
     * @return the getLongDescription
     */
    public TextView getLongDescription() {
        return longDescription;
    }

    /**
     * Gets description.
     *
     * @return the description
     */
    public TextView getDescription() {
        return description;
    }

    /**
     * Gets position.
     *
     * @return the position
     */
    public int getPosition() {
        return position;
    }

    /**
     * Gets the cell position.
     *
     * @return the cell
     */
    public int getCell() {
        return cell;
    }

    /**
     * Gets video view.
     *
     * @return the video view
     */
    public FeedVideoView getVideoView() {
        return videoView;
    }

    /**
     * Show video.
     */
    public void showVideo() {
        // Only one video at a time; a repeat call while playing does nothing.
        if (videoView == null) {
            // The first child is saved so restoreChildView can put it back in place after the
            // video.
            savedChildView = getChildAt(0);

            if (savedChildView == null) {
                return;
            }

            videoView = new FeedVideoView(getContext());
            // Width is read before removal so the player fills the same width the content had.
            int width = savedChildView.getMeasuredWidth();
            removeView(savedChildView);

            View videoViewMain = videoView.inflateInto(this, R.layout.video_item, width);
            ImageView logo = (ImageView) videoViewMain.findViewById(R.id.logo);

            logo.setImageBitmap(FusionApp.getIconL1Cache().get("video-logo"));

            videoView.setOnCompletionListener(new VideoCompletionListener(this));
            videoView.setItem(item);
            // Registered here and unregistered in releaseVideo, so every show is paired with one
            // release.
            FusionApp.getEventBus().register(this);
        }

    }

    /**
     * Any NavigationEvent on the bus ends the inline video and brings back the saved content.
     */
    @Subscribe
    public void onNavigationEvent(NavigationEvent event) {
        restoreChildView();
    }

    /**
     * Restore child view.
     */
    final void restoreChildView() {
        // Calls addView with savedChildView, which must not be null, so call this only after a
        // successful showVideo.
        if (videoView != null) {
            releaseVideo();
        }
        addView(savedChildView, 0);
        savedChildView = null;
    }

    /**
     * On detached from window.
     */
    @Override
    protected void onDetachedFromWindow() {
        // Leaving the window frees the player and the bus registration and puts the content back.
        if (videoView != null) {
            restoreChildView();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Release video.
     */
    public void releaseVideo() {
        FusionApp.getEventBus().unregister(this);
        // The completion listener is cleared first so release cannot trigger restoreChildView
        // again.
        videoView.setOnCompletionListener(null);
        Logger.debug("VideoFragment", "Unsetting Video : " + videoDetached);
        videoView.release();
        videoView = null;
        // Removes the video layout that took index 0 in showVideo.
        if (getChildAt(0) != null) {
            removeViewAt(0);
        }
    }

    /**
     * Show play button.
     */
    public void showPlayButton() {
        // A button hidden with GONE stays hidden; the arrow button has no such check.
        if (actionButton == null || actionButton.getVisibility() == GONE)
            return;

        actionButton.setVisibility(View.VISIBLE);
        actionButton.setImageBitmap(FusionApp.getIconL1Cache().get("item-play-button"));
        // Not clickable, so taps fall through to the cell's own click listener.
        actionButton.setClickable(false);
    }

    /**
     * Show arrow button.
     */
    public void showArrowButton() {
        if (actionButton != null) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setImageBitmap(FusionApp.getIconL1Cache().get("item-arrow-right"));
            actionButton.setClickable(false);
        }
    }

    public void showRedirectButton() {
        if (redirectButton != null) {
            redirectButton.setVisibility(View.VISIBLE);
            redirectButton.setImageBitmap(FusionApp.getIconL1Cache().get("item-arrow-right"));
            redirectButton.setClickable(false);
        }
    }

    /**
     * On item clicked.
     */
    final void onItemClicked() {
        if (item != null) {
            if (item.isPlayable()) {
                // Playable items play in place; others are published to the listener.
                listener.startPlayback(this, position, item.getItemPosition());
            } else {
                listener.publishItem(item);
            }
        }
    }

    /**
     * Detach video view.
     *
     * @return the view
     */
    public View detachVideoView() {
        // Returns null when no video is showing; otherwise the container is taken off this view
        // but kept alive for reuse elsewhere.
        View view;
        if (videoView == null) {
            view = null;
        } else {
            view = videoView.getVideoContainer();
            // Layout params are saved so attachView can restore the container with the same
            // sizing.
            savedLayoutParams = view.getLayoutParams();
            videoDetached = true;
            detachViewFromParent(view);
        }
        return view;
    }

    public void attachView(View view) {
        // Re-attaches at index 0 and needs a prior detachVideoView, whose saved layout params it
        // reuses.
        attachViewToParent(view, 0, savedLayoutParams);
        videoDetached = false;
        view.requestLayout();
    }

    /**
     * Bind the IFeedItem to the View
     *
     * @param item          IFeedItem to be bound
     * @param listener      Listener of this view
     * @param position      the position of the item within the feed
     * @param cell          the column of the item within its grid row
     * @return this view
     */
    public FeedItemView bind(IFeedItem item, FeedFragment listener, final int position, int cell) {
        // Fields are set before setup, because setupViews reports position and applyTheme reads it
        // and listener.
        this.listener = listener;
        this.position = position;
        this.cell = cell;
        this.item = item;

        if (initialized) {
            image.setImage(this.item);
            // A sized image loads at once; otherwise the next layout or measure starts the load.
            if (image.getWidth() != 0 && image.getHeight() != 0) {
                image.loadImageForSize(image.getWidth(), image.getHeight());
            }
        } else {
            setupViews();
            initialized = true;
        }

        setTitle(this.item.getTitle());
        setSubtitle(this.item.getSubTitle());
        setDescription(this.item.getShortDescription());
        setLongDescription(this.item.getLongDescription());

        if (this.item.isPlayable()) {
            showPlayButton();
        } else {
            showArrowButton();
        }

        if(redirectButton!=null && this.item.getSeriesId()!=null) {
            showRedirectButton();
            redirectButton.setOnClickListener(new RedirectClickListener(this));
        } else if (redirectButton != null) {
            redirectButton.setVisibility(View.GONE);
        }

        // The listener cleared for position 0 is set again below, so every cell ends up clickable.
        if (this.position == 0) {
            setClickable(false);
            setOnClickListener(null);
        }

        if(moreEpisodesLabel!=null) {
            moreEpisodesLabel.setText(SettingsAccessor.getLocalizedString("label-more-episodes"));
            moreEpisodesLabel.setTextColor(SettingsAccessor.getColor("c1"));
        }

        setClickable(true);
        setOnClickListener(new PlayClickListener(this));

        setOnTouchListener(new ItemTouchListener(this));
        return this;
    }
}
