/*
 * Feeds a ConnectivityReceiver the same broadcast five times while the shadowed
 * ConnectivityManager switches its active network off and back on. The activity must hear
 * onConnectivityChanged only when the state differs from the last one reported.
 */
package com.veltavo.fusion.mobile.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The receiver tells its activity only of real changes of the network state.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityReceiverTest {

	@Test
	public void reportsOnlyChanges() {
		// get() returns the activity without running its lifecycle; the receiver only needs it as
		// listener and context.
		ListeningActivity activity = Robolectric.buildActivity(ListeningActivity.class).get();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the original network can be put back later.
		NetworkInfo network = cm.getActiveNetworkInfo();
		ConnectivityReceiver receiver = new ConnectivityReceiver(activity);
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

		// The first broadcast reports true, as no state was seen before; the second, unchanged,
		// reports nothing.
		receiver.onReceive(activity, change);
		receiver.onReceive(activity, change);
		shadowOf(cm).setActiveNetworkInfo(null);
		receiver.onReceive(activity, change);
		receiver.onReceive(activity, change);
		shadowOf(cm).setActiveNetworkInfo(network);
		receiver.onReceive(activity, change);

		assertEquals("[true, false, true]", activity.changes.toString());
	}

	/** An activity that notes what its receiver tells it. */
	public static class ListeningActivity extends Activity implements ConnectivityListener {
		final List<Boolean> changes = new ArrayList<Boolean>();

		@Override
		public void onConnected() {
		}

		@Override
		public void onDisconnected() {
		}

		/**
		 * Passes the checked state through unchanged.
		 */
		@Override
		public boolean onConnectionChecked(boolean connected) {
			return connected;
		}

		@Override
		public void onConnectivityChanged(boolean connected) {
			changes.add(connected);
		}
	}
}
