/*
 * Tests the progress bar of a feed cell on the home screen of a Robolectric FeaturedActivity, with
 * the shared service started once and settings loaded before each test. The test waits for the
 * first FeedItemView in the view tree to get an image drawable. It then rebinds that cell with
 * episodes that carry only an image path: first images/missing.png, whose load the class comment
 * describes as failing, then images/series-101.png. Each bind must show the bar at once and hide
 * it when that load ends.
 */
package de.pelbedor.views;

import static de.pelbedor.feed.FeedTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.dni.vod.tlc.de.R;
import com.google.gson.Gson;
import com.veltavo.fusion.mobile.data.EpisodeItem;

import de.pelbedor.activities.FeaturedActivity;
import de.pelbedor.feed.FeedTestEnv;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A feed cell's progress bar follows its image: shown on a cache miss, hidden when the image has
 * loaded or failed.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemImageViewTest {

	@BeforeClass
	public static void startService() {
		FeedTestEnv.startService();
	}

	@Before
	public void loadSettings() throws Exception {
		FeedTestEnv.loadSettings();
	}

	@Test
	public void progressBarShowsWhileTheImageLoads() throws Exception {
		Activity home = Robolectric.buildActivity(FeaturedActivity.class).setup().get();
		// Waits for a cell and its first image, so the bar is known to start hidden.
		waitFor(() -> cell(home.getWindow().getDecorView()) != null
				&& cell(home.getWindow().getDecorView()).image.getDrawable() != null);
		FeedItemView cell = cell(home.getWindow().getDecorView());
		View bar = cell.findViewById(R.id.item_progress_bar);
		assertEquals(View.GONE, bar.getVisibility());

		// Rebinding reuses the cell's own listener, position and cell and changes only the item.
		// The bar must show synchronously on the cache miss.
		cell.bind(episode("images/missing.png"), cell.listener, cell.getPosition(), cell.getCell());
		assertEquals(View.VISIBLE, bar.getVisibility());
		waitFor(() -> bar.getVisibility() == View.GONE);

		cell.bind(episode("images/series-101.png"), cell.listener, cell.getPosition(), cell.getCell());
		assertEquals(View.VISIBLE, bar.getVisibility());
		waitFor(() -> bar.getVisibility() == View.GONE);
		// A finished load must leave a BitmapDrawable, which separates a real image from the
		// failed one before it.
		assertTrue(cell.image.getDrawable() instanceof BitmapDrawable);
	}

	private static EpisodeItem episode(String image) {
		// Gson fills only episode-image; other fields keep their defaults.
		return new Gson().fromJson("{\"episode-image\": \"" + image + "\"}", EpisodeItem.class);
	}

	/**
	 * Depth-first, returns the first FeedItemView whatever its position or visibility, or null if
	 * there is none.
	 */
	private static FeedItemView cell(View view) {
		if (view instanceof FeedItemView) {
			return (FeedItemView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				FeedItemView cell = cell(((ViewGroup) view).getChildAt(i));
				if (cell != null) {
					return cell;
				}
			}
		}
		return null;
	}
}
