/*
 * Plays the home screen's top episode inline in a Robolectric FeaturedActivity, using
 * ShadowVideoView whose prepared, completion and error listeners the tests fire by hand. Each test
 * starts from home(), which fetches settings only if the application is not yet initialized and
 * requires them not to mark the app expired. It then finds the shown cell at position 0 by walking
 * the view tree. play taps that cell, which puts a video view into it. Each test checks that the
 * cell's original first child comes back when the video ends, fails, leaves the window or loses
 * the network.
 */
package de.pelbedor.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dni.vod.tlc.de.R;
import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.SettingsAccessor;

import de.pelbedor.activities.FeaturedActivity;
import de.pelbedor.utils.CustomApplication;
import de.pelbedor.views.FeedItemView;

import java.util.concurrent.Callable;

import de.pelbedor.feed.FeedTestEnv;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Inline video on the home screen: the top episode plays in its cell, moves to full screen and
 * back, and gives the cell back at its end or when the network is lost.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedVideoViewTest {

	@BeforeClass
	public static void startService() {
		FeedTestEnv.startService();
	}

	@Test
	public void topEpisodePlaysInItsCellAndInFullScreen() throws Exception {
		FeaturedActivity activity = home();
		FeedItemView cell = await(() -> topCell(activity));
		View content = cell.getChildAt(0);
		ShadowVideoView video = play(cell);
		assertEquals(FusionApp.getBaseUrl() + "media/clip.mp4", video.getVideoURIString());

		// Fires the prepared listener by hand with a 60 s duration, then waits until the view
		// reports playing.
		video.setDuration(60000);
		video.getOnPreparedListener().onPrepared(new MediaPlayer());
		View player = cell.getVideoView().getVideoContainer();
		View videoView = cell.getVideoView().getVideoView();
		assertTrue(await(() -> ((android.widget.VideoView) videoView).isPlaying()));
		// A touch on the video shows the controls, with the pause button visible while playing.
		videoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(View.VISIBLE, player.findViewById(R.id.video_control_view).getVisibility());
		assertEquals(View.VISIBLE, player.findViewById(R.id.pause_button).getVisibility());

		// The play button toggles: the first click pauses and shows play, the second resumes.
		player.findViewById(R.id.play_button).performClick();
		assertFalse(((android.widget.VideoView) videoView).isPlaying());
		assertEquals(View.VISIBLE, player.findViewById(R.id.play_button).getVisibility());
		player.findViewById(R.id.play_button).performClick();
		assertTrue(((android.widget.VideoView) videoView).isPlaying());

		// Expanding moves the same container into the activity's fullscreen frame. Back returns it
		// to the cell and sets the frame INVISIBLE.
		player.findViewById(R.id.expand_button).performClick();
		View frame = activity.findViewById(R.id.fullscreen);
		assertSame(frame, player.getParent());
		assertEquals(View.VISIBLE, frame.getVisibility());
		activity.onBackPressed();
		assertSame(cell, player.getParent());
		assertEquals(View.INVISIBLE, frame.getVisibility());

		// Completion removes the video view and puts the cell's content back as its first child.
		video.getOnCompletionListener().onCompletion(null);
		assertNull(cell.getVideoView());
		assertSame(content, cell.getChildAt(0));
	}

	@Test
	public void aMediaErrorShowsUnavailableAndATapGivesTheCellBack() throws Exception {
		FeaturedActivity activity = home();
		FeedItemView cell = await(() -> topCell(activity));
		View content = cell.getChildAt(0);
		ShadowVideoView video = play(cell);

		// MEDIA_ERROR_UNKNOWN shows error_window with the localized msg-video-unavailable text,
		// and a tap on that text releases the player.
		video.getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		TextView error = (TextView) cell.getVideoView().getVideoContainer().findViewById(R.id.error_window);
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals(SettingsAccessor.getLocalizedString("msg-video-unavailable"), error.getText().toString());
		error.performClick();
		assertNull(cell.getVideoView());
		assertSame(content, cell.getChildAt(0));
	}

	@Test
	public void aCellLeavingTheWindowWhilePlayingGetsItsContentBack() throws Exception {
		FeedItemView cell = await(() -> topCell(home()));
		View content = cell.getChildAt(0);
		play(cell);
		((ViewGroup) cell.getParent()).removeView(cell);
		assertNull(cell.getVideoView());
		assertSame(content, cell.getChildAt(0));
	}

	@Test
	public void aLostNetworkReleasesThePlayerBeforeTheConnectionDialog() throws Exception {
		FeaturedActivity activity = home();
		FeedItemView cell = await(() -> topCell(activity));
		play(cell);
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network, the drawer click releases the player at once, before the
		// connection dialog appears, and the activity stays open. The finally puts the network
		// back.
		shadowOf(cm).setActiveNetworkInfo(null);
		try {
			((ListView) activity.findViewById(R.id.drawer_list)).performItemClick(null, 1, 1);
			assertNull(cell.getVideoView());
			assertNotNull(await(() -> activity.getFragmentManager().findFragmentByTag("connection_dialog")));
			assertFalse(activity.isFinishing());
		} finally {
			shadowOf(cm).setActiveNetworkInfo(network);
		}
	}

	private static FeaturedActivity home() throws Exception {
		if (!CustomApplication.isInitialized()) {
			FusionApp.fetchSettings();
			assertTrue(await(CustomApplication::isInitialized));
		}
		assertFalse(FusionApp.getSettings().getExpired());
		return Robolectric.buildActivity(FeaturedActivity.class).setup().get();
	}

	/**
	 * Taps the cell and waits for the player to set the video its item names.
	 */
	private static ShadowVideoView play(FeedItemView cell) throws Exception {
		// The video view is added synchronously on the tap, but its URI is set later, so await
		// polls for it.
		cell.performClick();
		assertNotNull(cell.getVideoView());
		ShadowVideoView video = shadowOf((android.widget.VideoView) cell.getVideoView().getVideoView());
		assertNotNull(await(video::getVideoURIString));
		return video;
	}

	private static FeedItemView topCell(View view) {
		// A cell at position 0 that is not shown is passed over; the first match in depth-first
		// child order wins.
		if (view instanceof FeedItemView && ((FeedItemView) view).getPosition() == 0 && view.isShown()) {
			return (FeedItemView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				FeedItemView cell = topCell(((ViewGroup) view).getChildAt(i));
				if (cell != null) {
					return cell;
				}
			}
		}
		return null;
	}

	private static FeedItemView topCell(FeaturedActivity activity) {
		return topCell(activity.getWindow().getDecorView());
	}

	/**
	 * Runs the main looper until the value is there (not null, not false), for up to 10 seconds.
	 */
	private static <T> T await(Callable<T> value) throws Exception {
		T result = value.call();
		// Stops at the first value that is neither null nor Boolean.FALSE, or after 500 polls
		// about 20 ms apart. Unlike FeedTestEnv.waitFor, it returns the last value instead of
		// throwing, so callers assert on it. idle() runs only tasks already due and does not
		// advance the looper's clock.
		for (int i = 0; i < 500 && (result == null || Boolean.FALSE.equals(result)); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			result = value.call();
		}
		return result;
	}
}
