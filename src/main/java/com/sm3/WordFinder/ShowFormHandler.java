/*
 * On any message, hides the indicator, shows the entry and ends loading on ShowForm, in that
 * order.
 */
package com.sm3.WordFinder;

import android.os.Handler;
import android.os.Message;

final class ShowFormHandler extends Handler {
	
	final ShowForm showForm;
	
	ShowFormHandler(ShowForm showForm) {
		this.showForm = showForm;
	}
	
	public final void handleMessage(Message msg) {
		showForm.hideIndicator();
		showForm.showEntry();
		showForm.endLoading();
	}
	
}
