/*
 * Builds VideoFragments in a Robolectric activity and drives them through fields and callbacks
 * directly. It covers resume positions stored on pause and dropped on completion, progress events
 * on the event bus, the seek bar's time text, and the choice of preroll and midroll slots.
 * FreeWheel's ad context and slots are replaced by dynamic proxies that answer only the calls
 * these tests need and record which slots are played. The test instance subscribes itself to the
 * bus to collect progress percentages.
 */
package com.veltavo.fusion.mobile.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dni.vod.tlc.de.R;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.analytics.events.VideoWatchedEvent;
import com.veltavo.fusion.mobile.data.VideoItem;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.veltavo.fusion.standin.TestChannel;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.freewheel.ad.AdManager;
import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.ISlot;

/**
 * The rules of the inline player: resume positions, progress reports, time texts, ad slots.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {
	/**
	 * Percentages from VideoWatchedEvent, in the order they were posted.
	 */
	private final List<Integer> reported = new ArrayList<Integer>();
	/**
	 * Slots whose play was called, in order.
	 */
	private final List<ISlot> played = new ArrayList<ISlot>();

	@BeforeClass
	public static void startService() {
		TestChannel.server();
	}

	@Subscribe
	public void onWatched(VideoWatchedEvent event) {
		reported.add(event.getPercentWatched());
	}

	@Test
	public void pausedPositionIsOfferedByTheNextPlayerUntilCompletion() {
		VideoFragment player = player();
		player.videoItem = item("ref-resume");
		player.currentPosition = 42000;
		// Pausing stores 42000 ms under the item's reference id.
		player.onPause();

		VideoFragment next = player();
		// A separate fragment sees the stored position, so positions are not held per instance.
		assertEquals(Integer.valueOf(42000), next.getResumePositions().get("ref-resume"));
		next.videoItem = item("ref-resume");
		// A no-op completion listener is set before onCompletion is called with a null player.
		next.setCompletionListener(mp -> { });
		next.onCompletion(null);
		// Completion removes the entry, as seen through the first fragment.
		assertNull(player.getResumePositions().get("ref-resume"));
	}

	@Test
	public void progressIsReportedAtTensAndNinetyFiveAsHundred() {
		VideoFragment player = player();
		shadowOf(player.videoView).setDuration(60000);
		FusionApp.getEventBus().register(this);
		// Of 60000 ms these are 0, 50, 50.5, 55, 60, 95 and 95.5 percent. 0 and 55 are not
		// reported, 50.5 and 95.5 add nothing after 50 and 95, and 95 is reported as 100.
		for (int position : new int[] {0, 30000, 30300, 33000, 36000, 57000, 57300}) {
			player.videoView.seekTo(position);
			player.reportProgress();
		}
		FusionApp.getEventBus().unregister(this);
		assertEquals(Arrays.asList(50, 60, 100), reported);
	}

	@Test
	public void draggingTheSeekBarSeeksAndShowsTheTime() {
		VideoFragment player = player();
		player.setAdMode(false);
		TextView elapsed = (TextView) player.getRootView().findViewById(R.id.elapsed_time);
		shadowOf(player.videoView).setDuration(3725000);
		// Progress runs from 0 to 1000 of the duration, so 1000 of 3725000 ms is 1:02:05, with
		// hours shown unpadded.
		player.onProgressChanged(null, 1000, true);
		assertEquals("1:02:05", elapsed.getText().toString());
		shadowOf(player.videoView).setDuration(130000);
		// 500 of 130000 ms seeks to 65000 ms; under an hour the text is minutes and seconds, both
		// two digits.
		player.onProgressChanged(null, 500, true);
		assertEquals(65000, player.videoView.getCurrentPosition());
		assertEquals("01:05", elapsed.getText().toString());
	}

	@Test
	public void midrollIsTheFirstSlotWhoseTimeHasPassed() {
		VideoFragment player = player();
		ISlot at60 = slot(60, 15);
		ISlot at120 = slot(120, 15);
		receiveAds(player, new ArrayList<ISlot>(), new ArrayList<ISlot>(Arrays.asList(at60, at120)));
		assertNull(player.findMidrollAt(30000));
		// Slot times are in seconds, so at exactly 60000 ms the 60 s slot has not passed yet.
		assertNull(player.findMidrollAt(60000));
		assertSame(at60, player.findMidrollAt(60001));
		// At 130 s both slots have passed, and the earlier one is returned.
		assertSame(at60, player.findMidrollAt(130000));
	}

	@Test
	public void prerollsSkipZeroLengthSlotsAndAResumedVideo() {
		VideoFragment player = player();
		ISlot empty = slot(0, 0);
		ISlot spot = slot(0, 15);
		// The zero-length preroll is skipped, and only the 15 s one is played and kept as current.
		receiveAds(player, new ArrayList<ISlot>(Arrays.asList(empty, spot)), new ArrayList<ISlot>());
		assertEquals(Arrays.asList(spot), played);
		assertSame(spot, player.currentSlot);

		played.clear();
		VideoFragment resumed = player();
		resumed.videoItem = item("ref-preroll");
		// A resume position makes the fragment skip prerolls and start the video once the main
		// looper runs its posted work.
		resumed.currentPosition = 42000;
		receiveAds(resumed, new ArrayList<ISlot>(Arrays.asList(spot)), new ArrayList<ISlot>());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(played.isEmpty());
		assertTrue(resumed.videoView.isPlaying());
	}

	private VideoFragment player() {
		// setup() takes the activity through create, start and resume, so it has a window for the
		// content view.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout cell = new FrameLayout(activity);
		activity.setContentView(cell);
		VideoFragment player = new VideoFragment(activity);
		player.createView(cell, R.layout.video_item, 640);
		return player;
	}

	private static VideoItem item(String referenceId) {
		// Only the reference id and state are set; other fields stay at Gson's defaults.
		return new Gson().fromJson("{\"referenceId\":\"" + referenceId + "\",\"itemState\":\"ACTIVE\"}", VideoItem.class);
	}

	/**
	 * The ad answer the fragment gets from FreeWheel, with the given preroll and midroll slots.
	 */
	private void receiveAds(VideoFragment player, ArrayList<ISlot> prerolls, ArrayList<ISlot> midrolls) {
		// A real FreeWheel context is used only for its constant values.
		IConstants constants = AdManager.getInstance(player.getContext()).newContext().getConstants();
		Map<Integer, ArrayList<ISlot>> slots = new HashMap<Integer, ArrayList<ISlot>>();
		slots.put(constants.TIME_POSITION_CLASS_PREROLL(), prerolls);
		slots.put(constants.TIME_POSITION_CLASS_MIDROLL(), midrolls);
		slots.put(constants.TIME_POSITION_CLASS_POSTROLL(), new ArrayList<ISlot>());
		// Both fields must be set before onAdResponse, which reads the slots from the context.
		player.adConstants = constants;
		player.adContext = (IAdContext) Proxy.newProxyInstance(IAdContext.class.getClassLoader(),
				new Class<?>[] {IAdContext.class}, (proxy, method, args) -> {
					if (method.getName().equals("getSlotsByTimePositionClass")) {
						return slots.get(args[0]);
					}
					// Any other call, void ones included, gets null.
					return method.getName().equals("getConstants") ? constants : null;
				});
		player.onAdResponse();
	}

	/**
	 * Position and duration are in seconds, returned as doubles.
	 */
	private ISlot slot(double position, double duration) {
		return (ISlot) Proxy.newProxyInstance(ISlot.class.getClassLoader(), new Class<?>[] {ISlot.class},
				(proxy, method, args) -> {
					switch (method.getName()) {
						case "getTimePosition":
							return position;
						case "getTotalDuration":
							return duration;
						case "play":
							played.add((ISlot) proxy);
							return null;
						// Identity equals and hashCode keep list lookups and assertSame working on
						// proxies.
						case "equals":
							return proxy == args[0];
						case "hashCode":
							return System.identityHashCode(proxy);
						default:
							return null;
					}
				});
	}
}
