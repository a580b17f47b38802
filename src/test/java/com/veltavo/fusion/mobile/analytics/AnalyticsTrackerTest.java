/*
 * Checks AnalyticsTracker's sessions and video hits through the messages it logs under the tag
 * "Tracker". Before each case, settings are loaded, a fresh tracker is built and the log is
 * cleared, so hits() sees only that case's output. Activity events are posted on the bus with an
 * unstarted ImpressumActivity and the screen name Home. idle advances the main looper's clock, so
 * the 30 s delay runs without real waiting.
 */
package com.veltavo.fusion.mobile.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.Gson;
import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.analytics.events.VideoWatchedEvent;
import com.veltavo.fusion.mobile.data.VideoItem;
import com.veltavo.fusion.mobile.events.ActivityEvent;
import com.veltavo.fusion.mobile.events.VideoStartedEvent;

import de.pelbedor.activities.ImpressumActivity;
import de.pelbedor.activities.TrackersTestEnv;
import de.pelbedor.feed.FeedTestEnv;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The Google Analytics tracker (through its stand-in's log): a session opens with the first start,
 * survives a pause shorter than 30 s and ends after one of 30 s; video hits carry the video's
 * label.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {
	private AnalyticsTracker tracker;
	private Activity activity;

	@BeforeClass
	public static void startService() {
		FeedTestEnv.startService();
	}

	@Before
	public void createTracker() throws Exception {
		FeedTestEnv.loadSettings();
		TrackersTestEnv.dropTrackers();
		tracker = new AnalyticsTracker(RuntimeEnvironment.getApplication());
		// get() without setup() only constructs the activity; it serves as the event's source, not
		// as a running screen.
		activity = Robolectric.buildActivity(ImpressumActivity.class).get();
		ShadowLog.clear();
	}

	@After
	public void dropTracker() {
		// Unregistering after each case keeps earlier trackers from logging into the next case.
		FusionApp.getEventBus().unregister(tracker);
	}

	@Test
	public void sessionStartsOnceAndStopsThirtySecondsAfterAPause() {
		post(ActivityEvent.started());
		assertTrue(tracker.sessionStarted);
		post(ActivityEvent.paused());
		// 29 s after the pause is under the limit, so the session survives.
		idle(29);
		assertTrue(tracker.sessionStarted);
		post(ActivityEvent.started());
		// The start cancelled the pending stop, so even 31 s later the session is still open.
		idle(31);
		assertTrue(tracker.sessionStarted);
		post(ActivityEvent.paused());
		// A full 30 s after a pause ends the session.
		idle(30);
		assertFalse(tracker.sessionStarted);
		post(ActivityEvent.started());
		List<String> starts = new ArrayList<String>();
		for (String hit : hits()) {
			if (hit.contains("set sessionControl=start")) {
				starts.add(hit);
			}
		}
		// Start, the kept session and the final start add up to two session starts.
		assertEquals(2, starts.size());
	}

	@Test
	public void videoHitsCarryNameAndId() {
		// The name "Show: Part 1" with id 42 shows up as the label "Show, Part 1 (42)".
		VideoItem video = new Gson().fromJson("{\"name\":\"Show: Part 1\",\"id\":\"42\"}", VideoItem.class);
		FusionApp.getEventBus().post(new VideoStartedEvent(video));
		FusionApp.getEventBus().post(new VideoWatchedEvent(video, 50));
		List<String> hits = hits();
		// Exactly two hits: one per video event and nothing else.
		assertEquals(2, hits.size());
		assertTrue(hits.get(0), hits.get(0).contains("action=VideoStarted, label=Show, Part 1 (42)"));
		// The watched hit's action carries the percentage, 50 here.
		assertTrue(hits.get(1), hits.get(1).contains("action=VideoWatched 50%, label=Show, Part 1 (42)"));
	}

	private void post(ActivityEvent event) {
		FusionApp.getEventBus().post(event.withActivity(activity, "Home"));
	}

	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static List<String> hits() {
		List<String> hits = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
			hits.add(item.msg);
		}
		return hits;
	}
}
