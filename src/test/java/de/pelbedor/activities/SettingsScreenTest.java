/*
 * Walks the options menu's screens under Robolectric: the imprint texts, the settings screen's
 * consent checkbox, and the connection dialog. Measurement calls are read back from the log tag
 * IOLSession in call order, after the log is cleared, so only the checkbox clicks count. The
 * connection part takes the network away through the shadow ConnectivityManager and restores the
 * saved NetworkInfo before the second refresh.
 */
package de.pelbedor.activities;

import static de.pelbedor.feed.FeedTestEnv.texts;
import static de.pelbedor.feed.FeedTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;
import android.widget.ListView;

import com.dni.vod.tlc.de.R;

import de.pelbedor.connection.ConnectionDialog;
import de.pelbedor.feed.FeedTestEnv;
import de.pelbedor.utils.CustomApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The options menu's screens as a user meets them: the imprint, the settings screen's measurement
 * checkbox (through the INFOnline stand-in), and the connection dialog's refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
	/**
	 * Runs once, before any test of this class builds an activity.
	 */
	@BeforeClass
	public static void startService() {
		FeedTestEnv.startService();
	}

	@Before
	public void loadSettings() throws Exception {
		FeedTestEnv.loadSettings();
		// Before every test, settings are reloaded and trackers from earlier tests are taken off
		// the event bus.
		TrackersTestEnv.dropTrackers();
	}

	@Test
	public void imprintSettingsCheckboxAndConnectionRefresh() throws Exception {
		// Sets the app state's preference value to 1 before any screen is built; the consent
		// checkbox below is expected to start checked.
		CustomApplication.getAppState().setPreferenceValue(1);
		ImpressumActivity imprint = Robolectric.buildActivity(ImpressumActivity.class).setup().get();
		List<String> shown = texts(imprint.getWindow().getDecorView(), new ArrayList<String>());
		// Passing shown.toString() as the message lists every text on screen if the version line
		// is missing.
		assertTrue(shown.toString(), shown.contains("App-Version 1.0"));
		assertTrue(shown.contains("© Veltavo Fusion. Alle Rechte vorbehalten."));
		assertTrue(shown.contains("Es gelten die Allgemeinen Geschäftsbedingungen des Senders."));

		// The settings menu item starts the preference activity, which is built from the Intent it
		// sent.
		shadowOf(imprint).clickMenuItem(R.id.menu_settings);
		Intent intent = shadowOf(imprint).getNextStartedActivity();
		PreferenceScreen screen = Robolectric.buildActivity(DmaxPreferenceActivity.class, intent).setup().get()
				.getPreferenceScreen();
		// The consent checkbox is the screen's first preference.
		CheckBoxPreference consent = (CheckBoxPreference) screen.getPreference(0);
		assertEquals("Anonyme Reichweitenmessung erlauben", consent.getSummary());
		assertTrue(consent.isChecked());
		// Clears the log so iolCalls sees only the calls made by the two clicks.
		ShadowLog.clear();
		// A click on position 0 toggles the checkbox off, sets tracking state 0 and ends the
		// session once.
		screen.onItemClick(null, null, 0, 0);
		assertFalse(consent.isChecked());
		assertEquals(0, CustomApplication.getPreferences().getTrackingState());
		assertEquals("[terminateSession]", iolCalls());
		// The log keeps growing, so after switching back on it holds the first terminateSession
		// followed by init and start.
		screen.onItemClick(null, null, 0, 0);
		assertEquals(1, CustomApplication.getPreferences().getTrackingState());
		assertEquals("[terminateSession, initIOLSession standin, startSession]", iolCalls());

		ConnectivityManager cm = (ConnectivityManager) imprint.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// A null active network reads as offline, so the drawer click opens the connection dialog
		// instead of a screen.
		shadowOf(cm).setActiveNetworkInfo(null);
		ListView drawer = (ListView) imprint.findViewById(R.id.drawer_list);
		drawer.performItemClick(null, 0, 0);
		waitFor(() -> imprint.getFragmentManager().findFragmentByTag("connection_dialog") != null);
		ConnectionDialog dialog = (ConnectionDialog) imprint.getFragmentManager().findFragmentByTag("connection_dialog");
		// Refreshing while still offline keeps the dialog and leaves the imprint open.
		dialog.getRefreshButton().performClick();
		assertFalse(imprint.isFinishing());
		assertTrue(dialog.isAdded());
		shadowOf(cm).setActiveNetworkInfo(network);
		// With the saved network back, refreshing finishes the imprint and starts it anew.
		dialog.getRefreshButton().performClick();
		assertTrue(imprint.isFinishing());
		assertEquals(ImpressumActivity.class.getName(), shadowOf(imprint).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Joins the IOLSession messages in log order into one string such as "[terminateSession]".
	 */
	private static String iolCalls() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IOLSession")) {
			calls.add(item.msg);
		}
		return calls.toString();
	}
}
