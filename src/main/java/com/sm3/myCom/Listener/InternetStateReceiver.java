/*
 * Starts a delayed background update check when connectivity changes to connected, at most once
 * per interval. The last check time comes from private preferences and is encrypted with a string
 * resource as key. UpdateCheckTask fetches the update info, and UpdateResultHandler notifies the
 * user and stores the new time. Both helpers read this receiver's package-visible fields.
 */
package com.sm3.myCom.Listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.sm3.WordFinder.R;
import com.sm3.WordFinder.RemoteClient;

public class InternetStateReceiver extends BroadcastReceiver {
	// start checker after one minute
	int startDelayMillis = 1 * 60 * 1000;
	// check update after hour
	private int intervalMillis = 60 * 60 * 1000;
	String prefsName = "DWLTWF";
	String lastCheckKey = "lstdwltWF";
	RemoteClient updater;
	Context context;
	Handler handler;

	@Override
	public void onReceive(final Context context, final Intent intent) {
		this.context = context;
		// The handler is made on the thread running onReceive, so the fetched result is handled
		// back on that thread.
		handler = new UpdateResultHandler(this);
		if (updater == null) {
			updater = new RemoteClient();
		}
		if (intent.getExtras() != null) {
			// do following only if last check is not gone before interval
			SharedPreferences appPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			final String checkStr = appPrefs.getString(lastCheckKey, "");
			long lastTime = 0;
			if (checkStr.trim().length() > 0) {
				lastTime = Long
						.parseLong(updater.decrypt(checkStr, context.getResources().getString(R.string.nothing)));
			}
			final long currTime = System.currentTimeMillis();
			// Proceeds when no time is stored or at least an hour has passed. For example, a gap
			// of 1800000 ms is below 3600000, so the check is skipped.
			final boolean proceed = (lastTime <= 0) || ((currTime - lastTime) >= intervalMillis);
			if (proceed) {
				final NetworkInfo networkInfo = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
				if (networkInfo != null) {
					if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
						// check and save update case in new thread
						final Thread t = new Thread(new UpdateCheckTask(this));
						t.start();
					}
				}
			}
		}
	}
}
