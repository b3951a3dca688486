/*
 * Handles the fetched update info on the handler's thread. A non-blank second element triggers a
 * notification that opens UpdateFormShow with the whole array. Any non-null result records the
 * check time, so InternetStateReceiver waits another interval.
 */
package com.sm3.myCom.Listener;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.sm3.WordFinder.R;
import com.sm3.WordFinder.UpdateFormShow;

final class UpdateResultHandler extends Handler {
	final InternetStateReceiver receiver;

	UpdateResultHandler(final InternetStateReceiver internetStateReceiver) {
		this.receiver = internetStateReceiver;
	}

	@Override
	public final void handleMessage(final Message msg) {
		final String[] updateInfo = (String[]) msg.obj;
		// A null result stores no time, so the next connected broadcast tries again.
		if (updateInfo != null) {
			if ((updateInfo.length > 1) && !updateInfo[1].equals("")) {
				// notify user about the new version
				final NotificationManager manager = (NotificationManager) receiver.context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				final Context context = receiver.context;
				final String titleText = "New software version is available";
				final String messageText = "For " + receiver.context.getResources().getString(R.string.app_name);
				final Notification.Builder messageBuilder = new Notification.Builder(context);
				messageBuilder.setSmallIcon(R.drawable.logo).setContentTitle(titleText).setContentText(messageText);
				messageBuilder.setTicker("New software version is available.");
				final Intent resultIntent = new Intent(context, UpdateFormShow.class);
				resultIntent.putExtra("UpdateInfo", updateInfo);
				final TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
				stackBuilder.addNextIntent(resultIntent);
				// FLAG_UPDATE_CURRENT makes the pending intent with request code 0 carry the
				// latest array extras instead of older ones.
				messageBuilder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));
				messageBuilder.setAutoCancel(true);
				// A fixed ID makes a newer notification replace the earlier one rather than stack.
				final int notificationID = 1;
				manager.notify(notificationID, messageBuilder.build());
			}
			// remember time of this check
			final SharedPreferences appPrefs = receiver.context.getSharedPreferences(receiver.prefsName,
					Context.MODE_PRIVATE);
			final SharedPreferences.Editor editor = appPrefs.edit();
			final String nowStr = Long.toString(System.currentTimeMillis());
			// The time is stored encrypted with the same string resource that
			// InternetStateReceiver decrypts with before parsing it as a long.
			final String encCheck = receiver.updater.encrypt(receiver.context.getResources().getString(R.string.nothing),
					nowStr);
			editor.putString(receiver.lastCheckKey, encCheck);
			// commit writes synchronously, so the time is stored before the method returns.
			editor.commit();
		}
	}
}
