/*
 * Checks how AnalyticsTracker reports to the measurement session by reading what it logs under the
 * IOLSession tag in Robolectric's ShadowLog. The shared service is started once per class. Before
 * each test the settings are loaded, earlier trackers are dropped and the log is cleared. Building
 * a tracker registers it on FusionApp's event bus, since a fresh one can be unregistered at once.
 * Tests post events on that bus and unregister the tracker afterwards, so it hears no events from
 * later tests.
 */
package de.pelbedor.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.gson.Gson;
import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.data.Settings;
import com.veltavo.fusion.mobile.data.VideoItem;
import com.veltavo.fusion.mobile.events.ActivityEvent;
import com.veltavo.fusion.mobile.events.VideoCompletedEvent;
import com.veltavo.fusion.mobile.events.VideoPausedEvent;
import com.veltavo.fusion.mobile.events.VideoStartedEvent;

import de.pelbedor.activities.ImpressumActivity;
import de.pelbedor.activities.TrackersTestEnv;
import de.pelbedor.feed.FeedTestEnv;
import de.pelbedor.utils.CustomApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The measurement tracker: measures only with tracking state 1 and a non-empty code (the settings'
 * szm_token "standin"), and what it reports for activity and video events.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

	@BeforeClass
	public static void startService() {
		FeedTestEnv.startService();
	}

	@Before
	public void loadSettings() throws Exception {
		FeedTestEnv.loadSettings();
		TrackersTestEnv.dropTrackers();
		// Runs after dropTrackers, so anything logged while dropping earlier trackers is wiped
		// too.
		ShadowLog.clear();
	}

	@Test
	public void measuresOnlyWithStateOneAndACode() throws Exception {
		CustomApplication.getAppState().setPreferenceValue(0);
		assertEquals("[]", callsOfNewTracker());
		// With value 1 a new tracker logs the session init with the settings' code "standin", then
		// startSession.
		CustomApplication.getAppState().setPreferenceValue(1);
		assertEquals("[initIOLSession standin, startSession]", callsOfNewTracker());
		// The code is written straight into the Settings field mIvw by reflection, to show that
		// state 1 alone does not start measuring.
		Field code = Settings.class.getDeclaredField("mIvw");
		code.setAccessible(true);
		code.set(FusionApp.getSettings(), "");
		try {
			assertEquals("[]", callsOfNewTracker());
		} finally {
			// Restored in finally because the loaded settings are kept across tests (loadSettings
			// returns early when they are loaded), so a failed assert must not leave them without
			// a code.
			code.set(FusionApp.getSettings(), "standin");
		}
	}

	@Test
	public void mapsActivityAndVideoEvents() {
		CustomApplication.getAppState().setPreferenceValue(1);
		AnalyticsTracker tracker = new AnalyticsTracker(RuntimeEnvironment.getApplication());
		Activity activity = Robolectric.buildActivity(ImpressumActivity.class).get();
		VideoItem video = new Gson().fromJson("{\"name\":\"Show\",\"id\":\"42\"}", VideoItem.class);
		// Cleared after the tracker and activity are built, so the session start logged by the
		// constructor is not in the expected list.
		ShadowLog.clear();
		FusionApp.getEventBus().post(ActivityEvent.started().withActivity(activity, "Home"));
		FusionApp.getEventBus().post(ActivityEvent.resumed().withActivity(activity, "Home"));
		// A resume with an empty screen name logs nothing; the expected list holds a single
		// ViewAppeared.
		FusionApp.getEventBus().post(ActivityEvent.resumed().withActivity(activity, ""));
		FusionApp.getEventBus().post(ActivityEvent.stopped().withActivity(activity, "Home"));
		FusionApp.getEventBus().post(new VideoStartedEvent(video));
		FusionApp.getEventBus().post(new VideoPausedEvent(video));
		FusionApp.getEventBus().post(new VideoCompletedEvent(video));
		FusionApp.getEventBus().unregister(tracker);
		// Started and stopped activities map to onActivityStart and onActivityStop, a named resume
		// to a ViewAppeared event, and the started, paused and completed video events to
		// VideoPlay, VideoPause and VideoStop with the video name Show.
		assertEquals("[onActivityStart, logEvent ViewAppeared Home ImpressumActivityactivity-resumed, onActivityStop,"
				+ " logEvent VideoPlay video Showvideo-started, logEvent VideoPause video Showvideo-paused,"
				+ " logEvent VideoStop video Showvideo-finished]", iolCalls());
	}

	/**
	 * Returns only what a tracker logs while it is being built, because it is unregistered before
	 * any event is posted.
	 */
	private static String callsOfNewTracker() {
		ShadowLog.clear();
		FusionApp.getEventBus().unregister(new AnalyticsTracker(RuntimeEnvironment.getApplication()));
		return iolCalls();
	}

	/**
	 * IOLSession messages since the last clear, in logging order, in List.toString form, so "[]"
	 * when there are none.
	 */
	private static String iolCalls() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IOLSession")) {
			calls.add(item.msg);
		}
		return calls.toString();
	}
}
