/*
 * Click listener that closes the PreventClearData activity by calling its finish when the view is
 * tapped.
 */
package com.sm3.WordFinder;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	
	final PreventClearData preventClearData;
	
	FinishClickListener(PreventClearData preventClearData) {
		this.preventClearData = preventClearData;
	}
	
	public final void onClick(View v) {
		preventClearData.finish();
	}
}
