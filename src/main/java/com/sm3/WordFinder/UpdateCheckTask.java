/*
 * Runs the update check off the main thread and turns the reply into a Bundle for About's handler.
 * A null reply means no connection, a one-element reply becomes AlertText, and a second element
 * becomes DownloadLink unless it is blank.
 */
package com.sm3.WordFinder;

import android.os.Bundle;
import android.os.Message;

final class UpdateCheckTask implements Runnable {
	final UpdateCheckClickListener listener;

	UpdateCheckTask(UpdateCheckClickListener listener) {
		this.listener = listener;
	}

	public final void run() {
		String[] results = RemoteClient.fetchUpdateInfo(listener.about, SearchForm.productCode);
		Message handlerMsg = new Message();
		Bundle data = new Bundle();

		if (results != null) {
			if (results.length < 2)
			{
				data.putString("AlertText", results[0]);
			} else {
				// The link is tested after trimming but passed on untrimmed.
				String updateEntry = results[1].trim();

				if (updateEntry.length() > 0) {
					data.putString("DownloadLink", results[1]);
				} else {
					data.putString("AlertText",
							"No New Software Version is Available !");
				}
			}
		} else {
			data.putString("AlertText", "No Internet Connection !");
		}

		handlerMsg.setData(data);
		listener.about.handler.sendMessage(handlerMsg);
	}

}
