/*
 * Dialog button listener that only cancels its dialog, leaving the search screen open.
 */
package com.sm3.WordFinder;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	
	final SearchForm searchForm;
	
	CancelDialogListener(SearchForm searchForm) {
		this.searchForm = searchForm;
	}
	
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
	
}
