/*
 * Click listener that closes the UpdateFormShow screen by finishing it when tapped.
 */
package com.sm3.WordFinder;

import android.view.View;

final class UpdateFormClickListener implements View.OnClickListener {
	
	final UpdateFormShow updateForm;
	
	UpdateFormClickListener(UpdateFormShow updateForm) {
		this.updateForm = updateForm;
	}
	
	public final void onClick(View v) {
		updateForm.finish();
	}
	
}
