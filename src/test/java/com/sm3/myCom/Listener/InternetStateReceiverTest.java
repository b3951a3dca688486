/*
 * Feeds the receiver a Wi-Fi CONNECTED broadcast and checks the background version check. A newer
 * version on the local server gives one notification that opens the update form, and the check
 * time is stored encrypted. A second broadcast within the hour does nothing, while a stored time
 * older than that is checked again.
 */
package com.sm3.myCom.Listener;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.sm3.WordFinder.AppRunner;
import com.sm3.WordFinder.R;
import com.sm3.WordFinder.RemoteClient;
import com.sm3.WordFinder.UpdateFormShow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;

import updateserver.UpdateServer;

/** The background check on a connectivity change, against the update server from stubs/. */
@RunWith(RobolectricTestRunner.class)
public class InternetStateReceiverTest {

	private static final String LINK = "http://127.0.0.1/WordFinder-2.apk";
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	private final ShadowNotificationManager notifications = shadowOf(manager);
	private final InternetStateReceiver receiver = new InternetStateReceiver();
	private final Intent connected = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO,
			ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	private SharedPreferences prefs;
	private UpdateServer server;

	@Before
	public void startServer() throws Exception {
		// No start delay, so the check runs as soon as the broadcast arrives.
		receiver.startDelayMillis = 0;
		prefs = app.getSharedPreferences(receiver.prefsName, Context.MODE_PRIVATE);
		// The server offers version 2, newer than the app's, so a check finds an update.
		server = new UpdateServer(Uri.parse(app.getString(R.string.RequestLink)).getPort(), 2, 0, LINK);
		server.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void newerVersionIsNotifiedOnceAnHour() throws Exception {
		// The manifest must register this receiver for CONNECTIVITY_ACTION.
		assertEquals(InternetStateReceiver.class.getName(),
				app.getPackageManager().queryBroadcastReceivers(connected, 0).get(0).activityInfo.name);

		receiver.onReceive(app, connected);
		AppRunner.await(() -> notifications.size() == 1);
		Notification notice = notifications.getAllNotifications().get(0);
		Intent opens = shadowOf(notice.contentIntent).getSavedIntents()[0];
		assertEquals(UpdateFormShow.class.getName(), opens.getComponent().getClassName());
		// The notification's pending intent opens UpdateFormShow with status 0 and the link as
		// UpdateInfo.
		assertArrayEquals(new String[] {"0", LINK}, opens.getStringArrayExtra("UpdateInfo"));

		// the check time is kept encrypted
		String saved = prefs.getString(receiver.lastCheckKey, "");
		assertThrows(NumberFormatException.class, () -> Long.parseLong(saved.trim()));
		// Key and text swap places: encrypt takes the key first, decrypt takes it second.
		long checked = Long.parseLong(RemoteClient.decrypt(saved, app.getString(R.string.nothing)));
		assertTrue(System.currentTimeMillis() - checked < 60000);

		// Clears the first notice so that a second would be counted from zero.
		manager.cancelAll();
		receiver.onReceive(app, connected);
		// A skipped check gives nothing to wait for, so sleep a fixed 300 ms, then run posted work
		// and expect no notification.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, notifications.size());
	}

	@Test
	public void aCheckOverAnHourOldIsRepeated() throws Exception {
		// A check two hours old, stored as the receiver stores it, is past the hour, so a new
		// check notifies.
		String hoursAgo = Long.toString(System.currentTimeMillis() - 2 * 60 * 60 * 1000);
		prefs.edit().putString(receiver.lastCheckKey, RemoteClient.encrypt(app.getString(R.string.nothing), hoursAgo)).commit();

		receiver.onReceive(app, connected);
		AppRunner.await(() -> notifications.size() == 1);
	}
}
