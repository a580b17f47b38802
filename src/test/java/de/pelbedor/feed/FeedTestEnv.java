package de.pelbedor.feed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.standin.ChannelServer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;


/**
 * Test support for the feed screens: one stand-in service per test sandbox, kept running, and the
 * settings chain loaded from it (with app_expired false) as the splash screen would. FusionApp
 * keeps its base URL and settings in statics that outlive a test's Application, so when they come
 * from elsewhere (another test's service) they are pointed at this one and loaded again.
 */
public final class FeedTestEnv {
	private static ChannelServer server;

	private FeedTestEnv() {
	}

	/** Call before the Application is built (static block or @BeforeClass). */
	public static ChannelServer startService() {
		if (server == null) {
			server = ChannelServer.start(null);
		}
		server.setAppExpired(false);
		System.setProperty("base_url", server.getBaseUrl());
		return server;
	}

	public static void loadSettings() throws Exception {
		loadSettings(server);
	}

	/** Loads the settings from the given service unless they already come from it. */
	public static void loadSettings(ChannelServer service) throws Exception {
		service.setAppExpired(false);
		if (service.getBaseUrl().equals(FusionApp.getBaseUrl()) && settingsLoaded()
				&& !FusionApp.getSettings().getExpired()) {
			return;
		}
		set("baseUrl", service.getBaseUrl());
		Constructor<?> loader = FusionApp.class.getDeclaredField("settingsLoader").getType().getDeclaredConstructor();
		loader.setAccessible(true);
		set("settingsLoader", loader.newInstance());
		FusionApp.fetchSettings();
		waitFor(FeedTestEnv::settingsLoaded);
	}

	private static void set(String name, Object value) throws Exception {
		Field field = FusionApp.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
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
