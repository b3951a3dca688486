/*
 * Runs on the About screen's thread when background work posts a result. It hides the progress
 * indicator, then either shows the alert text as a toast or opens the download link in a viewer
 * activity.
 */
package com.sm3.WordFinder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class AboutHandler extends Handler {
	
	final About about;
	
	AboutHandler(About about) {
		this.about = about;
	}
	
	public final void handleMessage(Message msg) {
		
		about.hideProgress();
		
		Bundle bundle = msg.getData();
		if (bundle != null) {
			String alertText = bundle.getString("AlertText");
			String downloadLink = bundle.getString("DownloadLink");
			// An alert text wins. The link is opened only when there is no alert and the link is
			// not blank after trimming.
			if (alertText != null)
				Toast.makeText(about, alertText, Toast.LENGTH_SHORT).show();
			else if (downloadLink != null && downloadLink.trim().length() > 0) {
				about.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(downloadLink)));
			}
		
		}
		
	}
}
