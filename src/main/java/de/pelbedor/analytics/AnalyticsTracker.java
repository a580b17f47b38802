/*
 * Forwards app events from the shared event bus to an IOLSession tracking session. The constructor
 * registers the tracker on the bus, reads settings, then starts a session if tracking is allowed.
 * sessionEnabled, computed by loadSettings, gates the activity and video handlers, and a
 * SessionEvent re-reads the settings and starts or stops the session at runtime. Activity start
 * and stop, activity resume and video start, pause and completion each become one IOLSession call,
 * with event names built by appending a fixed suffix to the activity or video name.
 */
package de.pelbedor.analytics;

import android.content.Context;

import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.events.ActivityEvent;
import com.veltavo.fusion.mobile.events.VideoCompletedEvent;
import com.veltavo.fusion.mobile.events.VideoPausedEvent;
import com.veltavo.fusion.mobile.events.VideoStartedEvent;
import com.veltavo.fusion.mobile.media.Logger;
import com.squareup.otto.Subscribe;

import de.pelbedor.utils.AppPreferences;
import de.pelbedor.utils.CustomApplication;
import de.infonline.lib.IOLEventType;
import de.infonline.lib.IOLSession;

public class AnalyticsTracker {

    public static final String CATEGORY_VIDEO = "video";

    private static final String TAG = AnalyticsTracker.class.getSimpleName();

    private final Context context;
    private String ivwCode;
    /**
     * True only when the stored tracking state is 1 and the ivw code is non-empty; it decides
     * whether sessions start and events are sent.
     */
    private boolean sessionEnabled;
    /**
     * True from startSession until stopSession, so a session is only terminated when one was
     * actually started.
     */
    private boolean sessionActive = false;

    public AnalyticsTracker(Context context) {
        super();
        this.context = context;
        init();
    }

    private void init() {
        FusionApp.getEventBus().register(this);
        // Settings must be loaded before startSession, because startSession reads sessionEnabled
        // and ivwCode.
        loadSettings();
        startSession();
    }

    private void loadSettings() {
        AppPreferences data = CustomApplication.getPreferences();
        this.ivwCode = FusionApp.getSettings().getIvw();
        // A null or empty ivw code disables tracking even when the user's tracking state is 1.
        this.sessionEnabled = data.getTrackingState() == 1 && this.ivwCode != null
                && this.ivwCode.length() != 0;

    }

    // ////////////////////
    // Session
    private void startSession() {
        if (this.sessionEnabled) {
            logMessage("Starting session!", "", "");

            // The session is initialised with the current ivw code on every start, so a code
            // changed by a later loadSettings takes effect on the next start.
            IOLSession.initIOLSession(this.context, this.ivwCode);

            this.sessionActive = true;
            IOLSession.startSession();
        }
    }

    private void stopSession() {
        logMessage("Terminating session!", "", "");

        if (this.sessionActive) {
            IOLSession.terminateSession();
            this.sessionActive = false;
        }
    }

    private void logMessage(String action, String category, String label) {
        // The instance's toString is included so log lines from different tracker instances can be
        // told apart.
        Logger.debug(TAG, this.toString() + ": " + action + " : " + category + " : " + label);
    }

    @Subscribe
    public void onSessionToggle(SessionEvent event) {
        // Settings are re-read first, so a state-1 event starts a session only if the stored
        // tracking state and ivw code also allow it; any state other than 1 stops the session.
        loadSettings();
        if (event.getState() == 1) {
            startSession();
        } else {
            stopSession();
        }
    }

    // ////////////////////
    // Activity lifecycle
    protected String getActivityName(ActivityEvent event) {
        // Strips the package prefix where present, e.g. "de.pelbedor.activities.SplashActivity"
        // becomes "SplashActivity".
        return event.getActivity().getLocalClassName().replace("de.pelbedor.activities.", "");
    }

    @Subscribe
    public void onActivityEvent(ActivityEvent event) {
        if (this.sessionEnabled) {
            switch (event.getType()) {
                case ActivityEvent.STARTED:
                    logMessage("Activity started", "", "");
                    IOLSession.onActivityStart();
                    break;
                case ActivityEvent.STOPPED:
                    logMessage("Activity stopped", "", "");
                    IOLSession.onActivityStop();
                    break;
                case ActivityEvent.RESUMED:
                    // The resume payload serves as the event category; only a non-empty String
                    // produces a ViewAppeared event, and every other case is just logged.
                    Object payload = event.getPayload();
                    if (payload != null && (payload instanceof String)) {
                        String category = (String) payload;
                        if (!category.isEmpty()) {
                            // No separator is added, so SplashActivity yields the action
                            // "SplashActivityactivity-resumed".
                            String action = getActivityName(event) + "activity-resumed";
                            logMessage("ViewAppeared", category, action);
                            IOLSession.logEvent(IOLEventType.ViewAppeared, category, action);
                        } else {
                            logMessage("ViewAppeared category empty", "", "");
                        }
                    } else {
                        logMessage("ViewAppeared category missing", "", "");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // ////////////////////
    // Video
    @Subscribe
    public void onVideoStarted(VideoStartedEvent videoStartedEvent) {
        if (this.sessionEnabled) {
            // A video named "Pilot" yields the action "Pilotvideo-started"; pause and finish build
            // names the same way.
            String action = videoStartedEvent.getVideo().getName() + "video-started";
            logMessage("VideoPlay", CATEGORY_VIDEO, action);
            IOLSession.logEvent(IOLEventType.VideoPlay, CATEGORY_VIDEO, action);
        }
    }

    @Subscribe
    public void onVideoPaused(VideoPausedEvent event) {
        if (this.sessionEnabled) {
            String action = event.getVideo().getName() + "video-paused";
            logMessage("VideoPause", CATEGORY_VIDEO, action);
            IOLSession.logEvent(IOLEventType.VideoPause, CATEGORY_VIDEO, action);
        }
    }

    @Subscribe
    public void onVideoFinished(VideoCompletedEvent event) {
        if (this.sessionEnabled) {
            String action = event.getVideo().getName() + "video-finished";
            logMessage("VideoStop", CATEGORY_VIDEO, action);
            IOLSession.logEvent(IOLEventType.VideoStop, CATEGORY_VIDEO, action);
        }
    }
}
