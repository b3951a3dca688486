/*
 * Runs the search again with the lowercased box text after every change to the search field.
 */
package com.sm3.WordFinder;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
	
	final SearchForm searchForm;
	
	SearchTextWatcher(SearchForm searchForm) {
		this.searchForm = searchForm;
	}
	
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	public final void afterTextChanged(Editable s) {
		// The static activityClosed flag suppresses exactly one change: that edit is skipped and
		// the flag cleared, so the next change searches normally.
		if (!SearchForm.activityClosed) {
			String term = searchForm.searchEdit.getText().toString().toLowerCase();
			searchForm.search(term);
		}
		else
			SearchForm.activityClosed = false;
	}
	
}
