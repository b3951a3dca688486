/*
 * Background job that waits the start delay, fetches update info through the receiver's shared
 * client and posts the result array to the receiver's handler.
 */
package com.sm3.myCom.Listener;

import android.os.Message;

import com.sm3.WordFinder.SearchForm;

final class UpdateCheckTask implements Runnable {
	final InternetStateReceiver receiver;

	UpdateCheckTask(final InternetStateReceiver internetStateReceiver) {
		this.receiver = internetStateReceiver;
	}

	@Override
	public final void run() {
		try {
			// An interrupt only cuts the wait short; the fetch still runs.
			Thread.sleep(receiver.startDelayMillis);
		} catch (final InterruptedException e) {
			e.printStackTrace();
		}
		final String[] resultCodes = receiver.updater.fetchUpdateInfo(receiver.context,
				SearchForm.productCode);
		final Message msg = new Message();
		msg.obj = resultCodes;
		msg.what = 0;
		receiver.handler.sendMessage(msg);
	}
}
