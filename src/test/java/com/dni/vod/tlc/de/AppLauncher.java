/*
 * Launches the app's first screen under Robolectric against a local channel service and follows it
 * screen by screen. Before the class, the server starts and its base URL is published as a system
 * property. launch picks the launcher activity or the one named by start, then pumps the main
 * looper in real time. Whenever the current screen starts another, it builds and switches to that
 * one. At the end it prints visible text and draws the window and the open dialogs into one PNG.
 */
package com.dni.vod.tlc.de;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.standin.ChannelServer;

import de.pelbedor.utils.CustomApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs the app in Robolectric as the launcher would, against the stand-in channel
 * service on 127.0.0.1, then prints what the screen shows and saves a screenshot under target/.
 * Settings (system properties): start (an activity class, default the manifest's launcher one; it
 * starts once the settings have loaded, behind the expiry check), channel.data (the stand-in's
 * data folder), seconds (how long the main looper runs). Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
	private static ChannelServer server;

	@BeforeClass
	public static void startService() throws Exception {
		String data = System.getProperty("channel.data");
		// An unset or empty channel.data passes null, leaving the data folder choice to the
		// server.
		server = ChannelServer.start(data == null || data.isEmpty() ? null : new File(data));
		// Published as base_url before any activity is built.
		System.setProperty("base_url", server.getBaseUrl());
	}

	@AfterClass
	public static void stopService() {
		server.stop();
	}

	@Test
	public void launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		String start = System.getProperty("start", "");
		// settingsLoaded runs only when start is set; if the settings never load, the launcher
		// intent is kept.
		if (!start.isEmpty() && settingsLoaded()) {
			if (FusionApp.getSettings().getExpired()) {
				System.out.println("the settings say the app has expired: " + start + " does not start");
			} else {
				// A name without a dot is taken in de.pelbedor.activities, so "FeaturedActivity"
				// becomes de.pelbedor.activities.FeaturedActivity.
				intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
						start.contains(".") ? start : "de.pelbedor.activities." + start);
			}
		}
		// setup() takes the activity through create, start and resume, like a real launch.
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		// With seconds unset, the loop ends 6 × 1000 = 6000 ms of wall time later.
		long end = System.currentTimeMillis() + 1000L * Integer.getInteger("seconds", 6);
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			// At most one started activity is taken each round, and the new one becomes current,
			// so the report shows the last screen reached.
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				System.out.println("started " + next.getComponent().getClassName());
				activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class), next).setup().get();
			}
			// Real sleeping gives network threads time to answer while the looper's clock only
			// moves by idleFor.
			Thread.sleep(20);
		}
		System.out.println("screen " + activity.getClass().getSimpleName()
				+ (activity.isFinishing() ? " (finished)" : ""));
		View decor = activity.getWindow().getDecorView();
		print(decor, "  ");
		// Math.max keeps both sizes at least 1, because createBitmap rejects a zero width or
		// height before layout.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		// Dialogs have their own windows and are not in the decor, so each open one is drawn
		// centred on top. For example, a 480 px bitmap and a 320 px dialog give an x offset of 80.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				System.out.println("dialog");
				View dialogView = dialog.getWindow().getDecorView();
				print(dialogView, "  ");
				// save and restore undo each translation, so offsets do not add up across several
				// dialogs.
				canvas.save();
				canvas.translate((bitmap.getWidth() - dialogView.getWidth()) / 2f,
						(bitmap.getHeight() - dialogView.getHeight()) / 2f);
				dialogView.draw(canvas);
				canvas.restore();
			}
		}
		// The path is relative to the working directory and named after the final screen.
		File png = new File("target/screen-" + activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot " + png.getAbsolutePath());
	}

	private static boolean settingsLoaded() throws InterruptedException {
		FusionApp.fetchSettings();
		// At most 500 rounds of 20 ms idling plus 20 ms sleep, about 10 s of looper time, before
		// giving up.
		for (int i = 0; i < 500 && !CustomApplication.isInitialized(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		return CustomApplication.isInitialized();
	}

	private static void print(View view, String indent) {
		// A view that is not shown hides its whole subtree, so the walk stops there. Empty text is
		// skipped, and the indent never grows, so the output is flat.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
