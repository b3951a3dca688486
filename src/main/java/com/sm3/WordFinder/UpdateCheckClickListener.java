/*
 * Opens About's non-cancelable progress dialog, storing it where hideProgress dismisses it, then
 * runs UpdateCheckTask on a new thread.
 */
package com.sm3.WordFinder;

import android.app.ProgressDialog;
import android.view.View;

final class UpdateCheckClickListener implements View.OnClickListener {
	final About about;

	UpdateCheckClickListener(About about) {
		this.about = about;
	}

	public final void onClick(View v) {
		about.progressDialog = ProgressDialog.show(
				about, "Loading..",
				"Please wait..", true, false);
		new Thread(new UpdateCheckTask(this)).start();
	}

}
