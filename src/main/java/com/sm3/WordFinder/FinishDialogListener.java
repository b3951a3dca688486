/*
 * Dialog button listener that closes the whole search screen, not just the dialog, by finishing
 * SearchForm.
 */
package com.sm3.WordFinder;

import android.content.DialogInterface;

final class FinishDialogListener implements DialogInterface.OnClickListener {
	
	final SearchForm searchForm;
	
	FinishDialogListener(SearchForm searchForm) {
		this.searchForm = searchForm;
	}
	
	public final void onClick(DialogInterface dialog, int id) {
		searchForm.finish();
	}
	
}
