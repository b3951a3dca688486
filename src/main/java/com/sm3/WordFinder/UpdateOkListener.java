/*
 * Opens the update form's download link, updateInfo[1], with an ACTION_VIEW intent and then closes
 * the form.
 */
package com.sm3.WordFinder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class UpdateOkListener implements View.OnClickListener {
	
	final UpdateFormShow updateForm;
	
	UpdateOkListener(UpdateFormShow updateForm) {
		this.updateForm = updateForm;
	}
	
	public final void onClick(View v) {
		updateForm.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateForm.updateInfo[1])));
		updateForm.finish();
	}
	
}
