/*
 * Drives EpisodeListFragment inside a Robolectric FeaturedActivity against the shared service
 * started once per class. openHome builds the home screen, takes the fragment from content_frame,
 * and runs the main looper until the feed has loaded, so most tests start from a loaded adapter.
 * Responses and failures are posted on FusionApp's event bus with a request object the test owns.
 * Whether the fragment acts on them depends on whether addPending has marked that request. The
 * move test builds a fragment with its own adapter and list and no activity.
 */
package de.pelbedor.feed;

import static de.pelbedor.feed.FeedTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.dni.vod.tlc.de.R;
import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.data.EpisodeItem;
import com.veltavo.fusion.mobile.data.IFeedItem;
import com.veltavo.fusion.mobile.events.FeedItemsResponse;
import com.veltavo.fusion.mobile.events.RequestFailureEvent;
import com.veltavo.fusion.mobile.media.MessageDialog;

import de.pelbedor.activities.FeaturedActivity;
import de.pelbedor.schedule.GridAdapter;

import java.util.ArrayList;
import java.util.List;

import app.res.IdRes;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The rules of the feed fragments: responses, cache expiry, the fetch error, moving an item up. */
@RunWith(RobolectricTestRunner.class)
public class FeedFragmentTest {
	/**
	 * Kept so tests can drive later lifecycle steps, such as stop and restart, after setup.
	 */
	private ActivityController<FeaturedActivity> home;
	private EpisodeListFragment feed;

	@BeforeClass
	public static void startService() {
		FeedTestEnv.startService();
	}

	@Before
	public void loadSettings() throws Exception {
		FeedTestEnv.loadSettings();
	}

	private void openHome() throws InterruptedException {
		home = Robolectric.buildActivity(FeaturedActivity.class).setup();
		feed = (EpisodeListFragment) home.get().getFragmentManager().findFragmentById(R.id.content_frame);
		waitFor(() -> feed.isFeedLoaded());
	}

	/**
	 * Each episode has only a title and is told its index as its item position, so "a", "b", "c"
	 * get 0, 1, 2.
	 */
	private static List<IFeedItem> episodes(String... titles) {
		List<IFeedItem> items = new ArrayList<IFeedItem>();
		for (String title : titles) {
			IFeedItem item = new Gson().fromJson("{\"episode-title\": \"" + title + "\"}", EpisodeItem.class);
			item.setItemPosition(items.size());
			items.add(item);
		}
		return items;
	}

	/**
	 * A GET to the base URL with no listeners; the test never queues it and uses it only as the
	 * key that ties responses and failures to pending requests.
	 */
	private static Request<?> request() {
		return new StringRequest(Request.Method.GET, FusionApp.getBaseUrl(), null, null);
	}

	@Test
	public void onlyResponsesToAPendingRequestAreTaken() throws Exception {
		openHome();
		Bus bus = FusionApp.getEventBus();
		GridAdapter loaded = feed.getAdapter();
		Request<?> request = request();
		// The request is not pending yet, so this response is ignored and the loaded adapter
		// stays.
		bus.post(new FeedItemsResponse(episodes("x").toArray(new IFeedItem[0]), request));
		assertSame(loaded, feed.getAdapter());

		feed.addPending(request);
		FeedItemsResponse response = new FeedItemsResponse(episodes("x", "y", "z").toArray(new IFeedItem[0]), request);
		bus.post(response);
		GridAdapter replaced = feed.getAdapter();
		assertNotSame(loaded, replaced);
		// Three episodes give two, because getCount counts rows, not items.
		assertEquals(2, replaced.getCount());
		// Taking the response clears the pending mark, which is why posting the same response
		// again changes nothing.
		assertFalse(feed.isPending(request));
		bus.post(response);
		assertSame(replaced, feed.getAdapter());
	}

	@Test
	public void aRestartReloadsTheFeedOnlyOnceItHasExpired() throws Exception {
		openHome();
		// A restart right after loading starts no request, because the cache has not expired.
		home.pause().stop().restart();
		assertTrue(feed.pendingRequests.isEmpty());

		home.stop();
		// Shifts the load time back past CACHE_TTL_MS by a further second. The activity is stopped
		// first because restart only follows a stop.
		feed.lastLoadedAt -= FeedFragment.CACHE_TTL_MS + 1000;
		long expired = feed.lastLoadedAt;
		home.restart();
		// Exactly one reload is pending; once it completes, the load time is newer than the
		// shifted one.
		assertEquals(1, feed.pendingRequests.size());
		waitFor(() -> feed.pendingRequests.isEmpty());
		assertTrue(feed.lastLoadedAt > expired);
	}

	@Test
	public void aFailedPendingFetchShowsTheErrorAndOkClosesTheScreen() throws Exception {
		openHome();
		Request<?> request = request();
		FusionApp.getEventBus().post(new RequestFailureEvent("failed", null, request));
		// The condition is already true, so waitFor returns without running the looper and the
		// check only sees what happened synchronously.
		waitFor(() -> true);
		assertNull(home.get().getFragmentManager().findFragmentByTag("fetch_error_dialog"));

		feed.addPending(request);
		FusionApp.getEventBus().post(new RequestFailureEvent("failed", null, request));
		// The dialog is added asynchronously, so the looper runs until it exists and then until it
		// has a view.
		waitFor(() -> home.get().getFragmentManager().findFragmentByTag("fetch_error_dialog") != null);
		MessageDialog dialog = (MessageDialog) home.get().getFragmentManager().findFragmentByTag("fetch_error_dialog");
		waitFor(() -> dialog.getView() != null);
		assertEquals("Die Daten konnten nicht geladen werden.", dialog.getMessage());
		// OK finishes the activity instead of retrying the fetch.
		dialog.getView().findViewById(IdRes.custom_dialog_positive).performClick();
		assertTrue(home.get().isFinishing());
	}

	@Test
	public void aPickedItemMovesToTopAndTheOthersKeepTheirFeedOrder() {
		// The fragment gets a two-column adapter with a header row and a bare TwoWayView set
		// directly on its fields.
		EpisodeListFragment fragment = EpisodeListFragment.newInstance("feeds/home");
		List<IFeedItem> items = episodes("a", "b", "c", "d");
		fragment.adapter = new GridAdapter(RuntimeEnvironment.getApplication(), fragment, items, 2, true);
		fragment.list = new TwoWayView(RuntimeEnvironment.getApplication());

		// Picking c (index 2) gives c a b d. Picking d then gives d a b c, not d c a b, so the
		// rest are ordered by their feed positions 0, 1, 2 and not by the list as it stood.
		fragment.moveItemToTop(2, items);
		assertEquals("c a b d", titles(items));
		fragment.moveItemToTop(3, items);
		assertEquals("d a b c", titles(items));
	}

	/**
	 * Titles joined by single spaces, so a whole order compares as one string.
	 */
	private static String titles(List<IFeedItem> items) {
		StringBuilder titles = new StringBuilder();
		for (IFeedItem item : items) {
			titles.append(titles.length() == 0 ? "" : " ").append(item.getTitle());
		}
		return titles.toString();
	}
}
