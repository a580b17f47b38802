package de.pelbedor.activities;

import static de.pelbedor.feed.FeedTestEnv.texts;
import static de.pelbedor.feed.FeedTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dni.vod.tlc.de.R;
import com.google.gson.Gson;
import com.veltavo.fusion.mobile.AppStrings;
import com.veltavo.fusion.mobile.SettingsAccessor;
import com.veltavo.fusion.mobile.data.EpisodeItem;
import com.veltavo.fusion.mobile.data.Screen;

import de.pelbedor.feed.FeedFragment;
import de.pelbedor.feed.FeedTestEnv;
import de.pelbedor.views.FeedItemView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * The feed screens as a user meets them: the home feed and an episode's redirect to its series, the
 * drawer to the series grid (also with the branding's entries in another order or one left out),
 * a series' episodes, the share dialog, handset grid rows, a cell bound to another item, the
 * landscape tablet home.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedScreensTest {
	/**
	 * Runs once, before any test of this class builds an activity.
	 */
	@BeforeClass
	public static void startService() {
		FeedTestEnv.startService();
	}

	/**
	 * Runs before every test, so each one reloads the settings before it builds its screens.
	 */
	@Before
	public void loadSettings() throws Exception {
		FeedTestEnv.loadSettings();
	}

	@Test
	public void homeFeedDrawerToSeriesAndASeriesEpisodes() throws Exception {
		// setup() drives the activity through create, start, resume and making it visible, so its
		// views exist when this returns.
		ActivityController<FeaturedActivity> home = Robolectric.buildActivity(FeaturedActivity.class).setup();
		// The feed arrives from the service asynchronously, so the test polls until both episode
		// titles appear on screen.
		waitFor(() -> shown(home.get()).contains("Ja oder Nein? (Folge 1)")
				&& shown(home.get()).contains("Torten-Tag (Folge 1)"));

		// The redirect button of the episode cell opens that episode's series, so the started
		// Intent must carry series id 101.
		home.get().findViewById(R.id.redirect_button).performClick();
		assertEquals("101", nextStarted(home.get()).getStringExtra(AppStrings.seriesId));

		ListView drawer = (ListView) home.get().findViewById(R.id.drawer_list);
		// The default branding gives three drawer entries, and the series screen sits at position
		// 1.
		assertEquals(3, drawer.getCount());
		assertEquals("Serien", ((TextView) drawer.getAdapter().getView(1, null, drawer)
				.findViewById(R.id.menu_item_title)).getText().toString());
		// With a null view, the click goes by position and id alone, here both 1.
		drawer.performItemClick(null, 1, 1);
		Intent seriesIntent = nextStarted(home.get());
		assertEquals(EpisodeActivity.class.getName(), seriesIntent.getComponent().getClassName());
		// Takes the home screen out of the foreground before the next screen is built from its
		// Intent.
		home.pause().stop();

		ActivityController<EpisodeActivity> series = Robolectric.buildActivity(EpisodeActivity.class, seriesIntent).setup();
		waitFor(() -> shown(series.get()).contains("Restaurants in letzter Minute"));
		// The series screen marks its own drawer entry, at position 1, as checked.
		assertTrue(drawerOf(series.get()).isItemChecked(1));
		// Clicking the series cell must start the episode list for series 102, a different series
		// from the one the home redirect opened.
		findCell(series.get().getWindow().getDecorView(), "Restaurants in letzter Minute").performClick();
		Intent episodesIntent = nextStarted(series.get());
		assertEquals("102", episodesIntent.getStringExtra(AppStrings.seriesId));
		series.pause().stop();

		// Only episodes of the chosen series are listed: its second episode is shown, and the
		// other series' first episode is not.
		Activity episodes = Robolectric.buildActivity(EpisodeActivity.class, episodesIntent).setup().get();
		waitFor(() -> shown(episodes).contains("Das letzte Menü (Folge 2)"));
		assertFalse(shown(episodes).contains("Ja oder Nein? (Folge 1)"));

		// The options menu is built directly into a RoboMenu, so the share item and its localized
		// title can be read without an action bar.
		Menu menu = new RoboMenu(episodes);
		episodes.onCreateOptionsMenu(menu);
		assertEquals(SettingsAccessor.getLocalizedString(AppStrings.buttonShare), menu.findItem(R.id.menu_share).getTitle());
		episodes.onOptionsItemSelected(menu.findItem(R.id.menu_share));
		// The share dialog is added through a fragment transaction that commits later, so the test
		// waits for the tag before reading its view.
		waitFor(() -> episodes.getFragmentManager().findFragmentByTag("share_dialog") != null);
		View share = ((DialogFragment) episodes.getFragmentManager().findFragmentByTag("share_dialog")).getView();
		assertTrue(texts(share, new ArrayList<String>()).containsAll(Arrays.asList(
				SettingsAccessor.getLocalizedString(AppStrings.labelShareFacebook),
				SettingsAccessor.getLocalizedString(AppStrings.labelShareTwitter))));
		// No app in the test environment takes a Twitter share, so a toast with the localized
		// not-found message is expected.
		share.findViewById(R.id.share_twitter).performClick();
		assertEquals(SettingsAccessor.getLocalizedString(AppStrings.msgShareTwitterNotFound), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void drawerEntriesOpenTheirOwnScreensInTheBrandingsOrder() throws Exception {
		// The list from SettingsAccessor is edited directly, and the drawer is expected to follow
		// it; given keeps a copy for restoring.
		List<Screen> screens = SettingsAccessor.getScreens();
		List<Screen> given = new ArrayList<Screen>(screens);
		try {
			// After the swap, the schedule entry is at position 1 and the series entry at 2, as
			// the clicks below check.
			Collections.swap(screens, 1, 2);
			Activity home = Robolectric.buildActivity(FeaturedActivity.class).setup().get();
			// The home screen keeps its own entry at position 0 checked, whatever order follows.
			assertTrue(drawerOf(home).isItemChecked(0));
			drawerOf(home).performItemClick(null, 1, 1);
			assertEquals(ScheduleActivity.class.getName(), nextStarted(home).getComponent().getClassName());
			drawerOf(home).performItemClick(null, 2, 2);
			Intent seriesIntent = nextStarted(home);
			assertEquals(EpisodeActivity.class.getName(), seriesIntent.getComponent().getClassName());
			waitFor(() -> shown(home).contains("Ja oder Nein? (Folge 1)"));
			home.findViewById(R.id.redirect_button).performClick();
			// The redirect Intent also carries the series feed path, feeds/series, under
			// extraSeriesUrl.
			assertEquals("feeds/series", nextStarted(home).getStringExtra(AppStrings.extraSeriesUrl));

			Activity series = Robolectric.buildActivity(EpisodeActivity.class, seriesIntent).setup().get();
			// The series screen checks its entry at its new position 2 and shows the localized
			// series title in the action bar's custom view.
			assertTrue(drawerOf(series).isItemChecked(2));
			assertEquals(SettingsAccessor.getLocalizedString(AppStrings.labelSeriesScreenTitle),
					((TextView) series.getActionBar().getCustomView()).getText().toString());
			waitFor(() -> shown(series).contains("Restaurants in letzter Minute"));

			// Removing the series entry leaves two drawer entries, and position 1 still opens the
			// schedule.
			screens.remove(2);
			Activity withoutSeries = Robolectric.buildActivity(FeaturedActivity.class).setup().get();
			assertEquals(2, drawerOf(withoutSeries).getCount());
			drawerOf(withoutSeries).performItemClick(null, 1, 1);
			assertEquals(ScheduleActivity.class.getName(), nextStarted(withoutSeries).getComponent().getClassName());
		} finally {
			// The list is refilled in place instead of being replaced, so every holder of this
			// same list object gets its original order back.
			screens.clear();
			screens.addAll(given);
		}
	}

	/**
	 * Both the home feed and the episode list of series 101 must lay out their grid rows with the
	 * same rule.
	 */
	@Test
	public void handsetGridCellsSitBesideThePreviousCellOfTheirRow() throws Exception {
		Activity home = Robolectric.buildActivity(FeaturedActivity.class).setup().get();
		assertBesideThePreviousCell(home);

		Intent episodesIntent = new Intent(home, EpisodeActivity.class)
				.putExtra(AppStrings.seriesId, "101").putExtra(AppStrings.extraSeriesUrl, "feeds/series");
		assertBesideThePreviousCell(Robolectric.buildActivity(EpisodeActivity.class, episodesIntent).setup().get());
	}

	/**
	 * For every cell after the first of its row, RIGHT_OF must name the previous cell's id, so a
	 * cell with id 5 sits right of view 4, and ALIGN_PARENT_RIGHT must be unset.
	 */
	private static void assertBesideThePreviousCell(Activity activity) throws InterruptedException {
		View screen = activity.getWindow().getDecorView();
		// Waits until at least one later cell exists; otherwise the loop would check nothing and
		// the assertion would pass on an empty screen.
		waitFor(() -> !laterCells(screen, new ArrayList<FeedItemView>()).isEmpty());
		for (FeedItemView cell : laterCells(screen, new ArrayList<FeedItemView>())) {
			// getRules() is indexed by the rule verb; RIGHT_OF holds the anchor's view id, and
			// ALIGN_PARENT_RIGHT holds 0 when the rule is not set.
			int[] rules = ((RelativeLayout.LayoutParams) cell.getLayoutParams()).getRules();
			assertEquals(cell.getId() - 1, rules[RelativeLayout.RIGHT_OF]);
			assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
		}
	}

	/** The cells after the first of their row. */
	private static List<FeedItemView> laterCells(View view, List<FeedItemView> into) {
		// A matching FeedItemView is added, and since it can also be a ViewGroup its children are
		// searched too; into is filled in tree order and is empty if nothing matches.
		if (view instanceof FeedItemView && ((FeedItemView) view).getCell() > 0) {
			into.add((FeedItemView) view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				laterCells(((ViewGroup) view).getChildAt(i), into);
			}
		}
		return into;
	}

	/**
	 * A cell that showed an episode with a series is bound again to an item that has only a title
	 * and an empty subtitle.
	 */
	@Test
	public void aCellBoundToAnotherItemKeepsNoSubtitleOrRedirectOfTheOld() throws Exception {
		Activity home = Robolectric.buildActivity(FeaturedActivity.class).setup().get();
		waitFor(() -> shown(home).contains("Ja oder Nein? (Folge 1)"));
		FeedItemView top = findCell(home.getWindow().getDecorView(), "Ja oder Nein? (Folge 1)");
		View redirect = top.findViewById(R.id.redirect_button);
		assertEquals(View.VISIBLE, redirect.getVisibility());

		// The bind call reuses the cell's own position and cell index and the fragment in
		// content_frame, so only the item changes.
		top.bind(new Gson().fromJson("{\"episode-title\": \"Ohne Serie\", \"episode-subtitle\": \"\"}", EpisodeItem.class),
				(FeedFragment) home.getFragmentManager().findFragmentById(R.id.content_frame), top.getPosition(), top.getCell());
		// The new item's empty subtitle must replace the old text, and with no series the redirect
		// button must be gone, not merely hidden.
		assertEquals("", top.getSubtitle().getText().toString());
		assertEquals(View.GONE, redirect.getVisibility());
	}

	/**
	 * The qualifiers select a landscape tablet of 1280 by 800 dp with a smallest width of 800 dp.
	 */
	@Test
	@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
	public void landscapeTabletHomeShowsThePromoAndMoreEpisodes() throws Exception {
		Activity home = Robolectric.buildActivity(FeaturedActivity.class).setup().get();
		ListView more = (ListView) home.findViewById(R.id.featured_more_list);
		// Heights are only valid once the adapter is set and no layout is pending, so the test
		// waits for both.
		waitFor(() -> more.getAdapter() != null && !more.isLayoutRequested());
		// A height above zero shows that the promo holder and the first row of the more list were
		// really laid out.
		assertTrue(home.findViewById(R.id.featured_promo_item_holder).getHeight() > 0);
		assertTrue(more.getChildCount() > 0 && more.getChildAt(0).getHeight() > 0);
	}

	private static List<String> shown(Activity activity) {
		return texts(activity.getWindow().getDecorView(), new ArrayList<String>());
	}

	private static ListView drawerOf(Activity activity) {
		return (ListView) activity.findViewById(R.id.drawer_list);
	}

	/**
	 * The one-element array lets the lambda keep the Intent it polled; getNextStartedActivity
	 * removes each Intent it returns, so successive calls yield successive starts.
	 */
	private static Intent nextStarted(Activity activity) throws InterruptedException {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/**
	 * Depth-first search returning the first FeedItemView whose texts contain text, or null when
	 * no cell does.
	 */
	private static FeedItemView findCell(View view, String text) {
		if (view instanceof FeedItemView && texts(view, new ArrayList<String>()).contains(text)) {
			return (FeedItemView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				FeedItemView cell = findCell(((ViewGroup) view).getChildAt(i), text);
				if (cell != null) {
					return cell;
				}
			}
		}
		return null;
	}
}
