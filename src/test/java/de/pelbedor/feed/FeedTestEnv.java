package de.pelbedor.feed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.standin.ChannelServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Test support for the feed screens: points the app at a stand-in service and loads the settings
 * chain from it (with app_expired false), as the splash screen would. FusionApp keeps its state in
 * statics that outlive one test's Application, so it is set up again for this test's service.
 */
public final class FeedTestEnv {

	private FeedTestEnv() {
	}

	public static void loadSettings(ChannelServer server) throws Exception {
		server.setAppExpired(false);
		System.setProperty("base_url", server.getBaseUrl());
		Field instance = FusionApp.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// the Application's onCreate runs FusionApp.init again and registers it on the new bus
		RuntimeEnvironment.getApplication().onCreate();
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
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		if (!condition.getAsBoolean()) {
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
