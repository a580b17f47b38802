/*
 * Forwards app events from the Otto event bus to Google Analytics as hits. The constructor reads
 * the tracking id from settings, makes that tracker the default on the shared GoogleAnalytics
 * instance, registers on the bus and creates a Handler. Most subscriber methods build a
 * category/action/label event and send it through the one tracker. Session state is shared with
 * SessionStopTask: an activity start sets the session-control field once per session, and a pause
 * schedules the task to clear sessionStarted after 30 seconds unless another start cancels it
 * first.
 */
package com.veltavo.fusion.mobile.analytics;

import android.content.Context;
import android.os.Handler;

import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.analytics.events.EpisodeSelectedEvent;
import com.veltavo.fusion.mobile.analytics.events.FeaturedEpisodeEvent;
import com.veltavo.fusion.mobile.analytics.events.MenuItemEvent;
import com.veltavo.fusion.mobile.analytics.events.VideoWatchedEvent;
import com.veltavo.fusion.mobile.data.VideoItem;
import com.veltavo.fusion.mobile.events.ActivityEvent;
import com.veltavo.fusion.mobile.events.FeedItemEvent;
import com.veltavo.fusion.mobile.events.VideoProgressEvent;
import com.veltavo.fusion.mobile.events.VideoStartedEvent;
import com.veltavo.fusion.mobile.media.Logger;
import com.veltavo.fusion.mobile.schedule.datasource.model.ScheduleItem;
import com.veltavo.fusion.mobile.schedule.fragments.model.ScheduleDayHolder;
import com.veltavo.fusion.mobile.schedule.reminder.events.ReminderDeletedEvent;
import com.veltavo.fusion.mobile.schedule.reminder.events.ReminderSetEvent;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger.LogLevel;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.squareup.otto.Subscribe;

public class AnalyticsTracker
{
    public static final String NAVIGATION_CATEGORY = "Android_navigation";
    public static final String VIDEOS_CATEGORY = "Android_videos";
  public static final String GUIDE_CATEGORY = "Android_guide";
  private static final String TAG = AnalyticsTracker.class.getSimpleName();
    /**
     * Delay between an activity pause and marking the session stopped; a start within this window
     * keeps the current session.
     */
    private static final int SESSION_TIMEOUT_MS = 30 * 1000;
    /**
     * At 95 or more a VideoProgressEvent is sent as VideoFinished, so 94 gives VideoStopped and 95
     * gives VideoFinished.
     */
    public static final int VIDEO_FINISHED_PERCENT = 95;
    public static final int DEFAULT_LIMIT = 10;

    private final Context context;
    private final String trackingId;
    private com.google.analytics.tracking.android.Tracker tracker;
    /**
     * Package-private so SessionStopTask can reset it; true from the first activity start until
     * the stop task runs.
     */
    boolean sessionStarted = false;
    private Handler handler;
    /**
     * A single instance, so that removeCallbacks in startSession cancels exactly the runnable that
     * was posted on pause.
     */
    private final Runnable sessionStopTask = new SessionStopTask(this);

    public AnalyticsTracker(Context ctx)
    {
        context = ctx;
        trackingId = FusionApp.getSettings().getGoogleAnalyticsId();
        initTracker();
    }

    private void initTracker()
    {
        GoogleAnalytics instance = GoogleAnalytics.getInstance(context);
        tracker = instance.getTracker(trackingId);
        // Only errors from the analytics library's own logger are printed.
        GoogleAnalytics.getInstance(context).getLogger().setLogLevel(LogLevel.ERROR);
        instance.setDefaultTracker(tracker);
        // From here on the bus delivers to every @Subscribe method below.
        FusionApp.getEventBus().register(this);
        // new Handler() binds to the constructing thread's Looper, so the delayed SessionStopTask
        // runs on that thread and construction needs a thread with a Looper.
        handler = new Handler();
    }

    /**
     * Package-private so SessionStopTask can log through its owner; the prefix tells tracker
     * instances apart.
     */
    void logMessage(String message)
    {
        Logger.debug(TAG, toString() + ": " + message);
    }

    @Subscribe
    public void onActivityEvent(ActivityEvent event)
    {
        switch (event.getType())
        {
            case ActivityEvent.RESUMED:
                logMessage("Activity resumed");
                // The screen name set on the tracker stays for all later hits until the next
                // resume replaces it.
                tracker.set(Fields.SCREEN_NAME, event.getActivity().getLocalClassName());
                tracker.send(MapBuilder.createAppView().build());
                break;
            case ActivityEvent.STARTED:
                logMessage("Activity started");
                // Session control is set only for this one hit: startSession adds "start" when no
                // session is active, the event carries it, and endSession clears it. Example:
                // start A, pause A, start B within 30 s cancels the pending stop and sends no
                // second "start".
                startSession();
                tracker.send(MapBuilder.createEvent(NAVIGATION_CATEGORY, "ActivityStarted", event.getActivity().getLocalClassName(), null).build());
                endSession();
                break;
            case ActivityEvent.PAUSED:
                logMessage("Activity paused");
                // the session is marked stopped unless another activity starts before the timeout
                handler.postDelayed(sessionStopTask, SESSION_TIMEOUT_MS);
                break;
            // Other types such as DESTROYED match no case and send nothing.
            case ActivityEvent.STOPPED:
                logMessage("Activity stopped");
                tracker.send(MapBuilder.createEvent(NAVIGATION_CATEGORY, "ActivityStop", event.getActivity().getLocalClassName(), null).build());
        }
    }

    private void startSession()
    {
        if (!sessionStarted)
        {
            logMessage("Session started");
            tracker.set(Fields.SESSION_CONTROL, "start");
            sessionStarted = true;
        }
        // Runs even when a session is already active, so that a stop scheduled by an earlier pause
        // is cancelled.
        handler.removeCallbacks(sessionStopTask);
    }

    // clears the session control field so later hits carry no session flag
    private void endSession()
    {
        tracker.set(Fields.SESSION_CONTROL, null);
    }

    @Subscribe
    public void onMenuItemClicked(MenuItemEvent event)
    {
        logMessage("Menu item click - " + event.getItemName());
        tracker.send(MapBuilder.createEvent(NAVIGATION_CATEGORY, "MenuItemClicked", event.getItemName(), null).build());
    }

    @Subscribe
    public void onFeaturedEpisodeSelected(FeaturedEpisodeEvent event)
    {
        String label = event.getTitle() + " - " + event.getDetail();
        logMessage("Featured episode selected - " + label);
        tracker.send(MapBuilder.createEvent(NAVIGATION_CATEGORY, "FeaturedEpisodeSelected", label, null).build());
    }

    @Subscribe
    public void onEpisodeSelected(EpisodeSelectedEvent event)
    {
        String label = event.getSeriesTitle() + " - " + event.getSeason() + " " + event.getEpisode();
        logMessage("Episode selected - " + label);
        tracker.send(MapBuilder.createEvent(NAVIGATION_CATEGORY, "EpisodeSelected", label, null).build());
    }

    @Subscribe
    public void onSeriesSelected(FeedItemEvent event)
    {
        logMessage("Series selected - " + event.getItem().getTitle());
        tracker.send(MapBuilder.createEvent(NAVIGATION_CATEGORY, "SeriesSelected", event.getItem().getTitle(), null).build());
    }

    @Subscribe
    public void onVideoStarted(VideoStartedEvent event)
    {
        logVideoEvent("VideoStarted", event.getVideo());
    }

    @Subscribe
    public void onVideoStopped(VideoProgressEvent event)
    {
        // Example: 60 percent sends VideoStopped, 97 sends VideoFinished.
        if (event.getPercentWatched() < VIDEO_FINISHED_PERCENT)
            logVideoEvent("VideoStopped", event.getVideo());
        else
            logVideoEvent("VideoFinished", event.getVideo());
    }

    private void logVideoEvent(String action, VideoItem video)
    {
        // A null video or name sends nothing. Colons in the name become commas, e.g. name "Ep:
        // One" with id 42 gives the label "Ep, One (42)".
        if (video != null && video.getName() != null)
        {
            String label = video.getName().replace(":", ",") + " (" + video.getItemId() + ")";
            logMessage(action + " - " + label);
            tracker.send(MapBuilder.createEvent(VIDEOS_CATEGORY, action, label, null).build());
        }
    }

    @Subscribe
    public void onVideoWatched(VideoWatchedEvent event)
    {
        VideoItem video = event.getItem();
        if (video != null && video.getName() != null)
        {
            String label = video.getName().replace(":", ",") + " (" + video.getItemId() + ")";
            // %% yields a literal percent sign, so 50 gives the action "VideoWatched 50%".
            String action = String.format("VideoWatched %s%%", event.getPercentWatched());
            logMessage(action + " - " + label);
            tracker.send(MapBuilder.createEvent(VIDEOS_CATEGORY, action, label, null).build());
        }
    }

  @Subscribe
  public void onReminderSet(ReminderSetEvent event){
    ScheduleItem reminder = event.getItem();
    // The label joins title and programme id with a dot, e.g. "News.123".
    String label = reminder.getTitle() + "." + reminder.getProgrammeId();
    logMessage("Reminder set - " + label);
    tracker.send(MapBuilder.createEvent(GUIDE_CATEGORY, "ReminderSet", label, null).build());
  }


  @Subscribe
  public void onReminderDeleted(ReminderDeletedEvent event){
    ScheduleItem reminder = event.getItem();
    String label = reminder.getTitle() + "." + reminder.getProgrammeId();
    logMessage("Reminder deleted - " + label);
    tracker.send(MapBuilder.createEvent(GUIDE_CATEGORY, "ReminderDeleted", label, null).build());
  }


  @Subscribe
  public void onFilterSelected(ScheduleDayHolder event){
    // Filters without a title send no hit.
    if (event.getFilterItem().getTitle() != null) {
      String label = event.getFilterItem().getTitle();
      logMessage("Filter selected - " + label);
      tracker.send(MapBuilder.createEvent(GUIDE_CATEGORY, "FilterSelected", label, null).build());
    }
  }
}
