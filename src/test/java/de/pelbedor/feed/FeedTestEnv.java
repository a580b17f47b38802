package de.pelbedor.feed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.standin.ChannelServer;
import com.veltavo.fusion.standin.TestChannel;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test support for the feed screens: the shared stand-in service (TestChannel) serving the app as
 * current, and the settings chain loaded from it as the splash screen would. FusionApp keeps the
 * settings of an earlier load (their cache lasts a day); when those say the app has expired (a test
 * served them so), they are loaded again.
 */
public final class FeedTestEnv {

	private FeedTestEnv() {
	}

	/** Call before the Application is built (@BeforeClass). */
	public static ChannelServer startService() {
		ChannelServer server = TestChannel.server();
		server.setAppExpired(false);
		return server;
	}

	public static void loadSettings() throws Exception {
		startService();
		if (settingsLoaded() && !FusionApp.getSettings().getExpired()) {
			return;
		}
		Field field = FusionApp.class.getDeclaredField("settingsLoader");
		Constructor<?> loader = field.getType().getDeclaredConstructor();
		field.setAccessible(true);
		loader.setAccessible(true);
		field.set(null, loader.newInstance());
		FusionApp.fetchSettings();
		waitFor(FeedTestEnv::settingsLoaded);
	}

	private static boolean settingsLoaded() {
		try {
			return FusionApp.getSettings() != null;
		} catch (IllegalStateException e) {
			return false;
		}
	}

	/** Runs the main looper (and its clock) until the condition holds, at most 10 s. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		boolean done = condition.getAsBoolean();
		for (int i = 0; i < 500 && !done; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
			done = condition.getAsBoolean();
		}
		if (!done) {
			throw new AssertionError("timed out");
		}
	}

	/** Texts of the shown text views below the view. */
	public static List<String> texts(View view, List<String> into) {
		if (view.isShown() && view instanceof TextView) {
			into.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), into);
			}
		}
		return into;
	}
}
