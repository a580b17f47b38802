/*
 * Runs an inline video player for one VideoItem at a time, with FreeWheel ad slots played before,
 * during and after the content. createView inflates and wires the views, and loadVideoItem checks
 * the item. checkResumePosition then either offers a resume dialog or calls startPlayback.
 * onPrepared binds the controls and requests ads once per item; onAdResponse plays the prerolls
 * and then the main content, and onCompletion plays the postrolls before calling the completion
 * listener. A main-looper handler carries hide, progress and midroll-check messages, while
 * currentSlot and contentMode record whether an ad or the content is on screen. Host lifecycle
 * arrives as ActivityEvent on the event bus, and resume positions are shared statically across
 * instances by reference id.
 */
package com.veltavo.fusion.mobile.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.res.IdRes;

import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.SettingsAccessor;
import com.veltavo.fusion.mobile.analytics.events.VideoWatchedEvent;
import com.veltavo.fusion.mobile.data.FreeWheel;
import com.veltavo.fusion.mobile.data.VideoItem;
import com.veltavo.fusion.mobile.events.ActivityEvent;
import com.veltavo.fusion.mobile.events.FailureEvent;
import com.veltavo.fusion.mobile.events.ConnectivityEvent;
import com.veltavo.fusion.mobile.events.VideoCompletedEvent;
import com.veltavo.fusion.mobile.events.VideoProgressEvent;
import com.veltavo.fusion.mobile.events.VideoPausedEvent;
import com.veltavo.fusion.mobile.media.DniUtils;
import com.veltavo.fusion.mobile.media.Logger;
import com.veltavo.fusion.mobile.media.MessageDialog;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import tv.freewheel.ad.AdManager;
import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdManager;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.ISlot;

/**
 * Acts as its own listener for player completion, errors and preparation, for control clicks and
 * for seek bar drags, so each callback reads and writes the shared fields directly. It extends
 * nothing, so the platform never drives it as a Fragment; the host's lifecycle reaches it only
 * through onPlayerEvent.
 */
public class VideoFragment implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,View.OnClickListener,SeekBar.OnSeekBarChangeListener{

    /**
     * Auto-hide delay after a tap or seek: showControls(CONTROLS_TIMEOUT_MS) queues
     * MSG_HIDE_CONTROLS five seconds out.
     */
    protected static final int CONTROLS_TIMEOUT_MS = 5000;
    /**
     * Base step for the skip buttons: rewind moves 5 × 1000 = 5000 ms back, forward moves 15 ×
     * 1000 = 15000 ms ahead.
     */
    protected static final int SKIP_MS = 1000;
    /**
     * Scale of both progress bars. It is a long so that PROGRESS_BAR_MAX * position is computed in
     * long arithmetic; a playhead of 3,000,000 ms times 1000 would overflow an int.
     */
    protected static final long PROGRESS_BAR_MAX = 1000;
    /**
     * Message codes on handler; showControls, hideControls, togglePlayPause, playSlot and
     * clearHandlerMessages queue or remove messages by these values.
     */
    protected static final int MSG_HIDE_CONTROLS = 1;
    protected static final int MSG_UPDATE_PROGRESS = 2;
    protected static final int MSG_CHECK_MIDROLLS = 3;
    /**
     * 3,600,000 ms is one hour, used as the hide delay so the controls stay up while the user
     * drags the seek bar.
     */
    protected static final int TOUCH_HOLD_MS = 3600000;
    protected static final int HALF_SECOND_MS = 500;
    /**
     * Passed to submitRequest in requestAds as the ad request timeout.
     */
    protected static final double AD_REQUEST_TIMEOUT_SECONDS = 3.0d;
    static final String TAG = "VideoFragment";
    /**
     * Maps a reference id to the last saved position in ms. It is shared by every instance and
     * created lazily, so read it through getResumePositions rather than directly.
     */
    static Map<String,Integer> resumePositions;

    /**
     * The root view's height is its width divided by this, giving a 16:9 frame.
     */
    private static final float ASPECT_RATIO_16_9 = 16.0f/9;
    static final int LOGO_HEIGHT_DIVISOR = 16;

    /**
     * Filled by loadSlots and consumed from the front; a slot is removed when taken, so it is
     * never played twice.
     */
    private ArrayList<ISlot> postrollSlots;
    private ImageButton playButton;
    private ImageButton pauseButton;
    private ImageButton rewindButton;
    private RelativeLayout controlView;
    private ImageButton forwardButton;
    private ImageView collapseButton;
    private ImageButton expandButton;
    private RelativeLayout adView;
    ProgressBar loadingBar;
    private FrameLayout videoHolder;

    FWVideoView videoView;
    /**
     * Ad slot last handed to playSlot; while null, focus, pause and error handling act on the
     * video view instead of an ad.
     */
    ISlot currentSlot;
    VideoItem videoItem;
    MediaPlayer mediaPlayer;
    MediaPlayer.OnCompletionListener completionListener;
    boolean isFullScreen;
    /**
     * True while the content controls are in use, false in ad mode; only setAdMode writes it.
     */
    boolean contentMode;
    /**
     * Set by onPause and cleared by startPlayback; onPrepared skips all setup and onResume shows
     * the resume path only while it is true.
     */
    boolean wasPaused;
    /**
     * True from onPrepared until a new load or destroy; enterFullScreen and exitFullScreen do
     * nothing without it.
     */
    boolean contentPrepared;
    boolean hasError;
    boolean controlsVisible;
    /**
     * True during a seek bar drag, so updateProgress leaves the bar under the user's finger alone.
     */
    boolean seeking;
    boolean orientationPending;
    /**
     * Set when the resume dialog opens; while true, focus changes are ignored, so the dialog
     * taking focus neither pauses nor starts playback.
     */
    boolean resumeDialogShown=false;
    /**
     * Position in ms to resume from; onPause and onDestroy save it into resumePositions, and a
     * nonzero value makes playNextPreroll skip the prerolls.
     */
    int currentPosition;
    ImageView logoView;
    MessageDialog resumeDialog;
    /**
     * An ActivityInfo orientation constant that requestFullScreen reads to choose landscape or
     * reverse landscape.
     */
    int deviceOrientation;
    View rootView;

    /**
     * Last whole percent seen by reportProgress, so a repeated percent posts nothing; onDestroy
     * posts it as the final progress.
     */
    private int lastReportedPercent = 0;
    @SuppressLint("HandlerLeak")
    final Handler handler = new VideoMessageHandler(this, Looper.getMainLooper());
    private SeekBar progressBar;
    private TextView lengthText;
    private TextView elapsedText;
    private int videoDurationSeconds;
    private StringBuilder timeBuilder;
    private Formatter timeFormatter;
    private TextView debugText;
    /**
     * Set in onCompletion so that repeated completion callbacks are ignored and the finished
     * item's position is not saved again on pause or destroy.
     */
    private boolean itemCompleted;

    /**
     * Copied by loadFreeWheelSettings; initAdManager requests ads only when all four are set, with
     * networkId 0 counting as unset.
     */
    private int networkId;
    private String serverUrl;
    private String playerProfile;
    private String siteSection;

    IAdManager adManager;
    IAdContext adContext;
    IConstants adConstants;
    private ArrayList<ISlot> prerollSlots;
    private ArrayList<ISlot> midrollSlots;

    final Context context;
    private OrientationListener orientationListener = null;

    private final StringBuffer timeStringBuffer;

    /**
     * The same instance is added in createView and removed in onDestroy; removal needs the
     * identical object.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new LayoutHeightListener(this);

    @SuppressWarnings("FieldCanBeLocal")
    private PowerManager.WakeLock wakeLock;

    /**
     * Throws IllegalArgumentException unless the context is an Activity, since later code casts it
     * for focus, the window manager, the fragment manager and the ad context. The wake lock is
     * only created here; createView and onResume acquire it, and onPause and onDestroy release it.
     */
    public VideoFragment(Context c) {
        context = c;
        if (context instanceof Activity == false)
            throw new IllegalArgumentException("Video needs to be initialized by Activity instance as it's context");

        timeStringBuffer = new StringBuffer();

        //initialize wake lock
        PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on and bright while it is held.
        wakeLock = mgr.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,"SECRET_TAG");
    }

    /**
     * Turns the playhead into a whole percent and posts a watched event at each multiple of ten,
     * plus 100 once 95 is reached. For example, 45,000 of 90,000 ms gives 50 and posts 50, and
     * 85,500 of 90,000 gives 95 and posts 100. Other values such as 47 are still stored in
     * lastReportedPercent, but nothing is posted for them.
     */
    final void reportProgress() {
        int position = videoView.getCurrentPosition();
        int duration = videoView.getDuration();

        int progress = position * 100 / duration;

        //ignore duplicate progress
        if (progress != lastReportedPercent && progress != 0) {
            if (progress == 95) {
                //we report at 100 percent..
                postProgressEvent(100);
            } else if (progress % 10 == 0) {
                postProgressEvent(progress);
            }
            lastReportedPercent = progress;
        }

    }

    private void postProgressEvent(int progress) {
        FusionApp.getEventBus().post(new VideoWatchedEvent(videoItem, progress));
    }

    /**
     * acquire PowerManager.WakeLock if we do not already have one
     */
    private void acquireWakeLock() {
        // A WakeLock is reference counted by default, so the isHeld checks keep one acquire paired
        // with one release.
        if (!wakeLock.isHeld()) {
            Logger.debug(TAG, "Acuiring wake lock");
            wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        if (wakeLock.isHeld()) {
            Logger.debug(TAG, "Releasing wake lock");
            wakeLock.release();
        }
    }

    /**
     * Returns name: position map to keep the positions of all videos paused or started.
     * Map is shared between all fragment instances through static member of the fragment
     */
    public Map<String,Integer> getResumePositions() {
        // The first caller creates the map and every later instance reuses it.
        if (resumePositions==null) {
            resumePositions  = new HashMap<String, Integer>();
        }
        return resumePositions;
    }

    public Context getContext() {
        return context;
    }

    public View getRootView() {
        return rootView;
    }

    public View getVideoView() {
        return videoView;
    }

    /**
     * Inflates layout and adds it to parent at index 0, behind the parent's existing children,
     * sized to 16:9. For example, posterWidth 1280 gives height 720 and a logo height of 720 / 16
     * = 45. A posterWidth of 0 or less takes the parent's layout width as given. This must run
     * before any method that touches the views, since they are all looked up here.
     */
    public View createView(ViewGroup parent, int layout, int posterWidth) {
        Logger.debug(TAG, "On Create Video View");
        rootView = LayoutInflater.from(getContext()).inflate(layout, parent, false);

        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        if (posterWidth > 0)
            params.width = posterWidth;
        else
            params.width = parent.getLayoutParams().width;
        params.height = (int)(params.width / ASPECT_RATIO_16_9);
        parent.addView(rootView, 0);

        logoView = (ImageView)rootView.findViewById(IdRes.logo);

        //this will set logo custom height since we dont have it set in the video layout
        logoView.getLayoutParams().height = params.height/LOGO_HEIGHT_DIVISOR;

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        videoView = (FWVideoView)rootView.findViewById(IdRes.video_view);
        videoView.setOnErrorListener(this);
        videoHolder = (FrameLayout)rootView.findViewById(IdRes.video_holder);
        controlView = (RelativeLayout)rootView.findViewById(IdRes.video_control_view);
        adView = (RelativeLayout)rootView.findViewById(IdRes.video_ad_view);
        lengthText = (TextView)rootView.findViewById(IdRes.video_length);
        playButton = (ImageButton)rootView.findViewById(IdRes.play_button);
        pauseButton = (ImageButton)rootView.findViewById(IdRes.pause_button);
        rewindButton = (ImageButton)rootView.findViewById(IdRes.rwind_button);
        forwardButton = (ImageButton)rootView.findViewById(IdRes.forward_button);
        loadingBar = (ProgressBar)rootView.findViewById(IdRes.video_progress_bar);

        setButtonImages();

        timeBuilder = new StringBuilder();
        timeFormatter = new Formatter(timeBuilder, Locale.getDefault());

        videoView.setOnTouchListener(new VideoTouchListener(this));
        acquireWakeLock();
        // Only non-tablets get an orientation listener; on tablets orientationListener stays null
        // and the enable and disable helpers do nothing.
        if (!DniUtils.isTablet(getContext())) {
            //create orientation listener
            orientationListener = new OrientationListener(this, context);
            orientationListener.enable();
        }
        return rootView;
    }

    private void setButtonImages() {
        forwardButton.setImageBitmap(FusionApp.getIconL1Cache().get("player-playback-forw"));
        pauseButton.setImageBitmap(FusionApp.getIconL1Cache().get("player-playback-pause"));
        playButton.setImageBitmap(FusionApp.getIconL1Cache().get("player-playback-play"));
        rewindButton.setImageBitmap(FusionApp.getIconL1Cache().get("player-playback-rew"));
    }

    /**
     * Hides the controls while contentMode still names the old set, so hideControls hides the view
     * that is actually showing. It then points progressBar, elapsedText and the full-screen
     * buttons at the ad_ or content ids, so later progress updates and onClick id checks use the
     * visible set.
     */
    void setAdMode(boolean enabled) {
        Logger.debug(TAG, "AdMode : " + enabled);
        hideControls();
        contentMode = !enabled;

        if (enabled) {
            controlView.setVisibility(View.GONE);
            progressBar = (SeekBar)rootView.findViewById(IdRes.ad_progress_bar);
            elapsedText =  (TextView)rootView.findViewById(IdRes.ad_elapsed_time);
            handler.removeMessages(MSG_HIDE_CONTROLS);

            expandButton = (ImageButton)rootView.findViewById(IdRes.ad_expand_button);
            collapseButton = (ImageView)rootView.findViewById(IdRes.ad_collapse_button);

            logoView.setVisibility(View.INVISIBLE);
            // A zero timeout queues no hide, so the ad view stays up for the whole ad.
            showControls(0);
        } else {
            logoView.setVisibility(View.VISIBLE);
            adView.setVisibility(View.GONE);
            progressBar = (SeekBar)rootView.findViewById(IdRes.progress_bar);
            elapsedText =  (TextView)rootView.findViewById(IdRes.elapsed_time);
            expandButton = (ImageButton)rootView.findViewById(IdRes.expand_button);
            collapseButton = (ImageView)rootView.findViewById(IdRes.collapse_button);
            // Only the content bar gets the seek listener, so drags on the ad bar never seek.
            if (progressBar != null) {
                progressBar.setOnSeekBarChangeListener(this);
            }
        }

        collapseButton.setImageBitmap(FusionApp.getIconL1Cache().get("player-collapse"));
        expandButton.setImageBitmap(FusionApp.getIconL1Cache().get("player-expand"));

        // The cast is a capability test. If the activity does not implement FullScreenListener, both
        // fullscreen buttons are hidden and nothing else changes.
        try {
            FullScreenListener fullScreen = ((FullScreenListener)getContext());
            collapseButton.setOnClickListener(this);
            expandButton.setOnClickListener(this);
            updateFullScreenButtons();
        } catch (ClassCastException e) {
            Logger.warn(TAG, "Top Activity does not implement FullScreenListener. Fullscreen functionality will be disabled");
            expandButton.setVisibility(View.GONE);
            collapseButton.setVisibility(View.GONE);
        }

        // Equals PROGRESS_BAR_MAX, so progress values 0 to 1000 span the whole bar.
        progressBar.setMax(1000);
    }

    public void setCompletionListener(MediaPlayer.OnCompletionListener l) {
        completionListener = l;
    }

    protected void loadFreeWheelSettings() {
        // On any exception the four fields keep their previous values; if they were never set,
        // initAdManager sees them as unset and plays content without ads.
        try {
            FreeWheel fw = FusionApp.getSettings().getFreeWheel();

            networkId = fw.networkId;
            serverUrl = fw.serverUrl;
            playerProfile = fw.playerProfile;
            siteSection = fw.siteSection;

        } catch (Exception e) {
            Logger.warn(TAG, "There were problems obtaining freewheel settings... ", e);
        }

    }



    /**
     * Shows the view for the current mode, refreshes progress and starts the progress loop with
     * MSG_UPDATE_PROGRESS. A nonzero timeout replaces any pending hide with one due in
     * timeoutMillis. A zero timeout leaves any hide already queued in place and adds none.
     */
    public void showControls(int timeoutMillis) {
        if (!controlsVisible) {
            updateProgress();
            if (pauseButton != null)
                pauseButton.requestFocus();
            controlsVisible = true;
            if (contentMode) {
                controlView.setVisibility(View.VISIBLE);
            } else {
                adView.setVisibility(View.VISIBLE);
            }
        }
        updatePlayPauseButtons();

        // cause the progress bar to be updated even if the controls
        // were already visible.
        handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);

        Message msg = handler.obtainMessage(MSG_HIDE_CONTROLS);
        if (timeoutMillis != 0) {
            handler.removeMessages(MSG_HIDE_CONTROLS);
            handler.sendMessageDelayed(msg, timeoutMillis);
        }
    }

    /**
     * Stops progress updates before hiding; controlsVisible is cleared even if setVisibility
     * throws the caught exception.
     */
    public void hideControls() {
        if (controlsVisible) {
            try {
                handler.removeMessages(MSG_UPDATE_PROGRESS);
                if (contentMode) {
                    controlView.setVisibility(View.GONE);
                } else { //ad view
                    adView.setVisibility(View.GONE);
                }
            } catch (IllegalArgumentException ex) {
                Logger.warn("MediaController", "already removed");
            }
            controlsVisible = false;
        }
    }

    private void updatePlayPauseButtons() {
        if (videoView.isVideoPlaying()) {
            pauseButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.INVISIBLE);
        } else {
            pauseButton.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the playhead in ms, or 0 before onPrepared has stored a player or while a drag is in
     * progress. For example, 30,000 of 120,000 ms sets the bar to 1000 × 30,000 / 120,000 = 250,
     * and a 40% buffer sets the secondary progress to 400. In ad mode the work goes to
     * updateAdProgress.
     */
    final int updateProgress() {
        if (contentMode) {
            if (mediaPlayer == null || seeking)
                return 0;

            int position = videoView.getCurrentPosition();
            int duration = videoView.getDuration();
            if (progressBar != null) {
                if (duration > 0) {
                    // use long to avoid overflow
                    long pos = PROGRESS_BAR_MAX * position / duration;
                    progressBar.setProgress((int) pos);
                }
                int percent = videoView.getBufferPercentage();
                progressBar.setSecondaryProgress(percent * 10);
            }

            if (lengthText != null) {
                lengthText.setText(formatTime(duration));
            }

            if (elapsedText != null)
                elapsedText.setText(formatTime(position));
            return position;
        } else {
            return updateAdProgress();
        }
    }

    /**
     * Reads the slot's times in seconds and converts them to ms; the text counts down the time
     * left. For example, a total of 30.0 s with the playhead at 12.5 s gives 30,000 and 12,500 ms,
     * a bar value of 416, and the text 00:17.
     */
    private int updateAdProgress() {
        if (currentSlot == null) {
            Logger.warn(VideoFragment.TAG, "Current slot is null");
            return 0;
        }


        int duration = (int)(currentSlot.getTotalDuration()*1000);
        int position = (int)(currentSlot.getPlayheadTime()*1000);

        if (progressBar != null && duration > 0) {
            // use long to avoid overflow
            long pos = PROGRESS_BAR_MAX * position / duration;
            progressBar.setProgress((int) pos);

        }

        if (elapsedText != null)
            elapsedText.setText(formatTime(duration - position));
        return position;
    }

    @Subscribe
    public void onPlayerEvent(ActivityEvent evt) {
        // The bus is shared, so events from other activities are ignored. RESUMED calls onResume
        // only with window focus; without it, the FOCUS_CHANGED event that follows calls onResume
        // because wasPaused is still set.
        if (evt.getActivity()!=context)
            return;
        switch (evt.getType()) {
            case ActivityEvent.PAUSED:
                Logger.debug(TAG, "EVENT_PAUSE");
                onPause();
                break;
            case ActivityEvent.RESUMED:
                Logger.debug(TAG, "EVENT_RESUME HAS_FOCUS:" + ((Activity)context).hasWindowFocus());
                if (((Activity)context).hasWindowFocus())
                    onResume();
                //resume video playeback here
                break;
            case ActivityEvent.DESTROYED:
                onDestroy();
                break;
            case ActivityEvent.FOCUS_CHANGED:
                Logger.debug(TAG, "EVENT_FOCUS_CHANGE HAS_FOCUS:" + evt.getPayload());

                if (resumeDialogShown) //do nothing if on re-play dialog
                    break;

                // On gaining focus, after an onPause it takes the full onResume path; otherwise it
                // resumes the ad slot, or starts the video if it is not playing. On losing focus
                // it pauses the slot, or the video if it is playing.
                boolean gainedFocus = (Boolean)evt.getPayload();
                if (gainedFocus) {
                    if (wasPaused)
                        onResume();
                    else {
                        if (currentSlot != null) {
                            currentSlot.resume();
                        }else {
                            if (!videoView.isVideoPlaying()) {
                                togglePlayPause();
                            }
                        }
                    }
                } else {
                    if (currentSlot != null) {
                        currentSlot.pause();
                    }else {
                        if (videoView.isVideoPlaying()) {
                            togglePlayPause();
                        }
                    }

                }
                break;
            case ActivityEvent.CONFIGURATION_CHANGED:
                handleOrientationChange((Configuration)evt.getPayload());
                break;
        }
    }

    /**
     * Resizes the root view to the full display size when switching to landscape
     * @param cfg new configuration
     */
    public void handleOrientationChange(Configuration cfg) {
        if (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // the display size is read instead of the view size
            Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            layoutParams.width = size.x;
            layoutParams.height = size.y;
            // Posted rather than called, so the controls appear after the current configuration
            // handling returns.
            handler.post(new ShowControlsTask(this)); //show controls on the screen
        }
        // Cleared for every orientation, including portrait, where the size is left as it was.
        orientationPending = false;
    }

    /**
     * Does nothing for playback unless onPause ran first. Then, with no error and with focus,
     * checkResumePosition either opens the resume dialog or restarts playback. The wake lock is
     * reacquired in every case.
     */
    public void onResume() {
        Logger.debug(TAG, "onResume");
        if (wasPaused) {
            if (currentPosition > 0)
                Logger.debug(TAG, "Resuming playback to position:" + currentPosition);

            //show re-play dialog if needed
            if (!hasError && ((Activity)context).hasWindowFocus()) {
                checkResumePosition(videoItem);
                showControls(CONTROLS_TIMEOUT_MS);
            }
        }
        acquireWakeLock();
    }

    /**
     * Stops midroll checks and hides the controls, saves the position, stops the video and any ad
     * slot, then releases the wake lock. The wasPaused flag set here is what sends onResume and a
     * later focus gain down the resume path.
     */
    public void onPause() {
        handler.removeMessages(MSG_CHECK_MIDROLLS);
        hideControls();
        Logger.debug(TAG, "Pausing playback at " + currentPosition);
        //----remember paused position
        String itemId = videoItem != null ? videoItem.getReferenceId() : null;
        // A completed item is not saved, so replaying it starts from 0 and its prerolls play
        // again.
        if (itemId != null && !itemCompleted) {
            getResumePositions().put(itemId, currentPosition);
        }
        //-----stop playback
        videoView.stopVideo();
        FusionApp.getEventBus().post(new VideoPausedEvent(videoItem));
        updatePlayPauseButtons();
        wasPaused = true;
        if (currentSlot != null) {
            currentSlot.stop();
        }
        releaseWakeLock();
    }

    private void disableOrientationListener() {
        if (orientationListener != null)
            orientationListener.disable();
    }

    private void enableOrientationListener() {
        if (orientationListener != null)
            orientationListener.enable();
    }

    /**
     * Saves the position as onPause does, then zeroes currentPosition, stops the video, disposes
     * the ad context and posts lastReportedPercent as a VideoProgressEvent. Any pending handler
     * messages are dropped first, so no queued hide, progress or midroll work runs after teardown.
     */
    public void onDestroy() {
        Logger.debug(TAG, "Destroying fragment");
        disableOrientationListener();
        orientationListener = null;
        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        clearHandlerMessages();
        String itemId = videoItem != null ? videoItem.getReferenceId() : null;
        if (itemId != null && !itemCompleted) {
            getResumePositions().put(itemId, currentPosition);
        }
        currentPosition =0;
        videoView.stopVideo();

        if (adContext != null) {
            adContext.dispose();
        }

        contentPrepared = false;

        FusionApp.getEventBus().post(new VideoProgressEvent(videoItem, lastReportedPercent));

        //close any visible dialogs
        if (resumeDialog!=null)
            try {resumeDialog.dismiss();}catch (IllegalStateException ex) {}
        releaseWakeLock();
    }

    /**
     * Called from onPrepared. Allowed operations come from the video view: without pause
     * permission the pause button stays visible but has no listener, while rewind and forward are
     * hidden.
     */
    protected void bindControls() {
        playButton.setOnClickListener(this);
        if (videoView.isPauseAllowed()) {
            pauseButton.setOnClickListener(this);
        }
        if (videoView.isRewindAllowed()) {
            rewindButton.setOnClickListener(this);
        } else {
            rewindButton.setVisibility(View.GONE);
        }
        if (videoView.isForwardAllowed()) {
            forwardButton.setOnClickListener(this);
        } else {
            forwardButton.setVisibility(View.GONE);
        }
    }

    /**
     * Truncates to whole seconds and shows hours only when nonzero: 65,000 ms gives 01:05, and
     * 3,725,000 ms gives 1:02:05. The Formatter appends to timeBuilder, so the builder is cleared
     * first; toString returns a new String, so the builder can be reused on the next call.
     */
    private String formatTime(int millis) {
        int totalSeconds = millis / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;

        timeBuilder.setLength(0);
        return hours > 0 ? timeFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : timeFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        controlView.setEnabled(false);
        if (id == IdRes.play_button ||
                (id == IdRes.pause_button && contentMode)) {
            togglePlayPause();
        } else if (id == IdRes.rwind_button && contentMode){ // seeking is only allowed outside of ads
            int pos = videoView.getCurrentPosition();
            pos -= SKIP_MS*5;
            videoView.seekVideoTo(pos);
            updateProgress();
        } else if (id == IdRes.forward_button && contentMode) {
            int pos = videoView.getCurrentPosition();
            pos += SKIP_MS*15;
            videoView.seekVideoTo(pos);
            updateProgress();
        } else if (id == expandButton.getId()){
            requestFullScreen();
            controlView.setEnabled(true);
            return; //no need to refresh the timeout
        } else if (id == collapseButton.getId()){
            exitFullScreen();
            controlView.setEnabled(true);
            return; //no need to refresh the timeout
        }
        controlView.setEnabled(true);
        showControls(CONTROLS_TIMEOUT_MS);
    }

    /**
     * Does nothing if already full screen or before content is prepared. The cast throws
     * ClassCastException when the activity lacks FullScreenListener, a case setAdMode covers by
     * hiding both buttons.
     */
    void enterFullScreen(int orientation) {
        if (!isFullScreen && contentPrepared) {
            isFullScreen = true;
            ((FullScreenListener)getContext()).enterFullScreen(this, orientation);
            updateFullScreenButtons();
        }
    }

    /**
     * Keeps reverse landscape if the device is already in it, otherwise uses plain landscape. The
     * orientation listener is turned off around the switch and turned back on afterwards.
     */
    public void requestFullScreen() {
        disableOrientationListener();
        switch (deviceOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                enterFullScreen(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
            default:
                enterFullScreen(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
        }
        enableOrientationListener();
    }

    /**
     * Guarded like enterFullScreen, so it does nothing unless full screen and prepared.
     */
    public void exitFullScreen() {
        if (isFullScreen && contentPrepared) {
            isFullScreen = false;
            disableOrientationListener();
            ((FullScreenListener)getContext()).exitFullScreen();
            updateFullScreenButtons();
            enableOrientationListener();
        }
    }

    private void updateFullScreenButtons() {
        if (isFullScreen) {
            if (collapseButton != null)
                collapseButton.setVisibility(View.VISIBLE);
            if (expandButton != null)
                expandButton.setVisibility(View.INVISIBLE);
        }
        else {
            if (collapseButton != null)
                collapseButton.setVisibility(View.INVISIBLE);
            if (expandButton != null)
                expandButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pausing removes pending midroll checks and posts a paused event. Starting queues
     * MSG_CHECK_MIDROLLS at once; playSlot removes those messages again, so checks run only while
     * content plays.
     */
    final void togglePlayPause() {
        if (videoView.isVideoPlaying()) {
            handler.removeMessages(MSG_CHECK_MIDROLLS);
            videoView.pauseVideo();
            FusionApp.getEventBus().post(new VideoPausedEvent(videoItem));
        } else {
            videoView.startVideo();
            handler.sendEmptyMessage(MSG_CHECK_MIDROLLS);
        }
        updatePlayPauseButtons();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // We're not interested in programmatically generated changes to
            // the progress bar's position.
            long duration = videoView.getDuration();
            long newposition = (duration * progress) / PROGRESS_BAR_MAX;
            videoView.seekVideoTo((int) newposition);

            if (elapsedText!=null)
                elapsedText.setText(formatTime((int)newposition));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        showControls(TOUCH_HOLD_MS);  // keep controls visible for a very long time
        // by removing these pending progress messages we make sure
        // that we won't update the progress while the user adjusts
        // the seekbar.
        seeking = true;
        handler.removeMessages(MSG_UPDATE_PROGRESS);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Cleared before updateProgress, which returns early while seeking is true.
        seeking = false;
        updateProgress();
        updatePlayPauseButtons();
        showControls(CONTROLS_TIMEOUT_MS);
        // Ensure that progress is properly updated in the future,
        // the call to showControls() does not guarantee this because it
        // does nothing more if the controls are already showing.
        handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.debug(TAG, "Error hapenned with "+mp+ " what:"+ what + " extra:" + extra);
        showError(new FailureEvent(SettingsAccessor.getLocalizedString("msg-video-unavailable")));
        return false;
    }

    @Subscribe
    public void onConnectivityEvent(ConnectivityEvent evt) {
        // Any loss of connectivity is treated as a playback failure, whether or not anything is
        // playing.
        if (!evt.isConnected()) {
            showError(new FailureEvent(SettingsAccessor.getLocalizedString("msg-video-unavailable")));
        }
    }

    /**
     * Stops both the video and any ad, shows the message, and makes the error window a tap target
     * through ReplayClickListener. hasError remains set, which blocks the dialog in onResume and
     * makes loadVideoItem show the error again.
     */
    public void showError(FailureEvent evt) {
        videoView.stopVideo();
        if (currentSlot != null) {
            currentSlot.stop();
        }
        TextView errorWindow = (TextView)rootView.findViewById(IdRes.error_window);
        errorWindow.setVisibility(View.VISIBLE);
        errorWindow.setText(evt.getMessage());
        hasError = true;
        loadingBar.setVisibility(View.GONE);
        errorWindow.setOnClickListener(new ReplayClickListener(this));
    }

    /**
     * Resets per-item state before checking the item, so a new item starts clean. Nulling
     * adManager makes onPrepared request ads again. Only items in state "ACTIVE" with no prior
     * error go on to checkResumePosition.
     */
    protected void loadVideoItem(VideoItem item) {
        Logger.debug(TAG,"Build video data:" + item);
        handler.removeMessages(MSG_UPDATE_PROGRESS);
        this.videoItem = item;
        itemCompleted =false;
        adManager=null;

        videoView.stopVideo();
        contentPrepared = false;

        Logger.debug(TAG,"ITEM STATE:" + item.getItemState());
        if (!"ACTIVE".equals(item.getItemState()) || hasError) {
            showError(new FailureEvent(SettingsAccessor.getLocalizedString("msg-video-unavailable")));
            return;
        }

        checkResumePosition(item);
    }

    /**
     * Looks the position up by videoItem's reference id, which matches item when called from
     * loadVideoItem. Nothing happens while the video view is not shown. A position above 0 opens a
     * dialog whose resume, restart and cancel choices are handled by the listeners; 0 starts
     * playback directly.
     */
    private void checkResumePosition(VideoItem item) {
        if (item != null && videoView.isShown()) { //re-play dialog will only appear when the video view is shown
            Integer rememberedPosition = getResumePositions().get(videoItem.getReferenceId());
            currentPosition = rememberedPosition!=null ? rememberedPosition : 0;
            if (currentPosition > 0) {
                loadingBar.setVisibility(View.GONE);
                resumeDialogShown = true;

                // An earlier dialog is dismissed first so only one is on screen;
                // dismissAllowingStateLoss does not throw after state has been saved.
                if (resumeDialog!=null)
                    resumeDialog.dismissAllowingStateLoss();
                resumeDialog = MessageDialog.newInstance();
                resumeDialog.setMessage(SettingsAccessor.getLocalizedString("text-resume-message"))
                        .setPositiveButton(SettingsAccessor.getLocalizedString("button-resume"), new ResumeClickListener(this))
                        .setNegativeButton(SettingsAccessor.getLocalizedString("button-restart"), new CancelClickListener(this))
                        .setCancelListener(new PlaybackCompletionListener(this))
                        .setCancelable(true);
                resumeDialog.show(((Activity)context).getFragmentManager(), "restore_video_dialog");
            } else {
                startPlayback();
            }
        }
    }

    /**
     * Make sure loadVideoItem was called first
     */

    final void startPlayback() {
        // Clears wasPaused before setting the URI, so the asynchronous onPrepared callback runs
        // its full setup.
        wasPaused = false;
        videoView.setOnPreparedListener(this);

        videoView.setVideoURI(Uri.parse(videoItem.getVideoUrl()));
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Storing the player here is what lets updateProgress report positions; before this it
        // returns 0.
        this.mediaPlayer = mp;
        videoView.setOnCompletionListener(this);
        contentPrepared = true;

        Logger.debug(TAG,"onPrepared");
        // When wasPaused is set, nothing below runs. Otherwise it binds the controls, records the
        // duration in seconds for the ad request (95,400 ms gives 95), requests ads the first time
        // for this item, and seeks to the remembered position, starting the video only when no ad
        // is current. It then either restores the ad or enters content mode and starts midroll
        // checks.
        if (!wasPaused) {
            bindControls();
            videoDurationSeconds = videoView.getDuration()/1000;
            if (adManager == null) {
                initAdManager();
            }
            if (currentPosition!=0) {
                videoView.seekVideoTo(currentPosition);
                //Resume here only if we are not playing an ad
                //Otherwise pass to ad manager
                if (currentSlot == null) {
                    videoView.startVideo();
                }
            }
            loadingBar.setVisibility(View.GONE);
            if (currentSlot != null) {
                Logger.debug(TAG,"Restoring ad playback");
                setAdMode(true);
                currentSlot.play();
            } else {
                setAdMode(false);
                handler.sendEmptyMessage(MSG_CHECK_MIDROLLS);
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The guard makes repeated completion callbacks for the same item do nothing.
        if (itemCompleted)
            return;
        Logger.debug(TAG, "onCompletion");
        this.mediaPlayer = mp;
        if (!hasError) {
            // The resume entry is dropped so the next play starts from 0. When no postrolls
            // remain, playNextPostroll calls the completion listener before the completed event is
            // posted.
            getResumePositions().remove(videoItem.getReferenceId());
            itemCompleted = true;
            playNextPostroll();

            FusionApp.getEventBus().post(new VideoCompletedEvent(videoItem));
        } else {
            clearHandlerMessages();
        }
    }

    /**
     * Drops all three message types; used on destroy, on completion after an error, and when the
     * last postroll finishes.
     */
    final void clearHandlerMessages() {
        handler.removeMessages(MSG_CHECK_MIDROLLS);
        handler.removeMessages(MSG_HIDE_CONTROLS);
        handler.removeMessages(MSG_UPDATE_PROGRESS);
    }

    private void initAdManager() {
        // All four settings must be present; otherwise the content starts without ads.
        if (networkId != 0 && serverUrl != null && playerProfile != null && siteSection != null) {
            Logger.debug(TAG,"Loading AdManager");
            tv.freewheel.utils.Logger.setLogLevel(6);
            adManager = AdManager.getInstance(getContext().getApplicationContext());
            adManager.setServer(serverUrl);
            adManager.setNetwork(networkId);
            requestAds();
        } else {
            Logger.warn(TAG, "For some reason freewheel is not initialized... playing without it");
            playMainContent();
        }
    }

    /**
     * Math.random is below 1, so the result lies in 0 to Integer.MAX_VALUE − 1. It supplies random
     * ids for the site section and the video asset.
     */
    private static int randomId() {
        return (int)Math.floor(Math.random()*Integer.MAX_VALUE);
    }

    private void requestAds() {
        // The spinner stays up while the request is pending; playSlot and onPrepared hide it.
        // videoDurationSeconds must already be set by onPrepared, and the request gives up after
        // AD_REQUEST_TIMEOUT_SECONDS.
        loadingBar.setVisibility(View.VISIBLE);
        adContext = adManager.newContext();
        adConstants = adContext.getConstants();
        adContext.setProfile(playerProfile,null,null,null);
        adContext.setSiteSection(siteSection, randomId(),0,adConstants.ID_TYPE_CUSTOM(),0);
        adContext.setVideoAsset(videoItem.getReferenceId(), videoDurationSeconds, null, adConstants.VIDEO_ASSET_AUTO_PLAY_TYPE_ATTENDED(),
                randomId(), 0, adConstants.ID_TYPE_CUSTOM(), 0, adConstants.VIDEO_ASSET_DURATION_TYPE_EXACT());
        adContext.setActivity((Activity)getContext());
        adContext.registerVideoDisplayBase(videoHolder);
        adContext.addEventListener(adConstants.EVENT_REQUEST_COMPLETE(), new RequestCompleteListener(this));
        adContext.submitRequest(AD_REQUEST_TIMEOUT_SECONDS);
    }

    final void onAdResponse() {
        // Loads the slot lists, listens for slot ends, then starts the preroll chain, which ends
        // in playMainContent.
        Logger.debug(TAG, "Received ad response");
        loadSlots();

        adContext.addEventListener(adConstants.EVENT_SLOT_ENDED(), new SlotCompletedListener(this));
        playNextPreroll();
    }

    private void loadSlots() {
        debugText  = (TextView)rootView.findViewById(IdRes.tester_window);

        // The video view receives the ad context before any slot plays.
        videoView.setFWContext(adContext);

        prerollSlots = adContext.getSlotsByTimePositionClass(adConstants.TIME_POSITION_CLASS_PREROLL());
        midrollSlots = adContext.getSlotsByTimePositionClass(adConstants.TIME_POSITION_CLASS_MIDROLL());
        postrollSlots = adContext.getSlotsByTimePositionClass(adConstants.TIME_POSITION_CLASS_POSTROLL());
        Logger.debug(TAG, "Preroll slots:" + prerollSlots.size() );
        logSlots("(PRE)",prerollSlots);
        Logger.debug(TAG, "Midroll slots:" + midrollSlots.size() );
        logSlots("(MID)",midrollSlots);
        Logger.debug(TAG, "Postroll slots:" + postrollSlots.size() );
        logSlots("(POS)",postrollSlots);
        adContext.addEventListener(adConstants.EVENT_SLOT_STARTED(), new AdStartedListener(this));
    }

    private void logSlots(String prefix, ArrayList<ISlot> slots) {
    }

    final void playNextPreroll() {
        // Prerolls are skipped entirely when resuming from a nonzero position. Zero-length slots
        // are dropped and the next one tried, so the recursion depth is at most the list size. For
        // example, slots of 0 s and 15 s drop the first and play the second.
        if (prerollSlots != null && prerollSlots.size() > 0 && currentPosition ==0) {
            ISlot slot = prerollSlots.remove(0);
            if (isZeroLength(slot)) {
                Logger.warn(TAG,"Zero length slot was detected... " + slot);
                playNextPreroll();
                return;
            }
            playSlot(slot);
        } else {
            Logger.debug(TAG,"Finished all prerolls. Starting main content.");
            playMainContent();
        }
    }

    final void playNextPostroll() {
        Logger.debug(TAG,"Play NextPostroll");
        // currentPosition is zeroed before each postroll. When the list is null or empty, the
        // completion listener is called, so setCompletionListener must have been called first.
        if (postrollSlots != null && postrollSlots.size() > 0) {
            ISlot slot = postrollSlots.remove(0);
            Logger.debug(TAG,"Playing postroll:" + slot.getTotalDuration());
            currentPosition = 0;
            playSlot(slot);
        } else {
            Logger.debug(TAG,"Finished all postrolls. Finishing.");
            clearHandlerMessages();
            //trigger the callback on the completion listener
            completionListener.onCompletion(mediaPlayer);
        }
    }

    private void playMidroll(ISlot midroll) {
        Logger.debug(TAG,"Plaing midroll slot "+ midroll);

        // Removed before playing so findMidrollAt cannot return it again; a zero-duration slot is
        // only removed, and the content keeps playing.
        midrollSlots.remove(midroll);
        if (midroll.getTotalDuration() > 0) {
            togglePlayPause();
            playSlot(midroll);
        }
    }

    /**
     * Pending midroll checks are removed so none fire while an ad plays.
     */
    void playSlot(ISlot slot) {
        loadingBar.setVisibility(View.GONE);
        currentSlot = slot;
        handler.removeMessages(MSG_CHECK_MIDROLLS);
        currentSlot.play();
    }

    private boolean isZeroLength(ISlot slot) {
        return slot.getTotalDuration() == 0;
    }

    final void playMainContent() {
        Logger.debug(TAG,"Starting main video");
        // Posted to the main-thread handler, so VideoEndTask runs after the caller returns.
        handler.post(new VideoEndTask(this));
    }

    /**
     * Returns the first slot, in list order, whose start (seconds truncated to an int, times 1000)
     * is strictly before position. For example, a slot at 60.0 s is returned at 61,000 ms but not
     * at 60,000 ms. A passed slot that has not played is still in the list and can be returned.
     */
    final ISlot findMidrollAt(int position) {
        if (midrollSlots != null) {
            for (ISlot slot:midrollSlots) {
                if (position > ((int)slot.getTimePosition())*1000) {
                    return slot;
                }
            }
        }
        return null;
    }




}
