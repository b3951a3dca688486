/*
 * Click listener that empties the search box of the SearchForm it was built with.
 */
package com.sm3.WordFinder;

import android.view.View;

final class ClearTextClickListener implements View.OnClickListener {
	
	final SearchForm searchForm;
	
	ClearTextClickListener(SearchForm searchForm) {
		this.searchForm = searchForm;
	}
	
	public final void onClick(View v) {
		// Text made only of whitespace counts as empty, so setText runs only when some non-blank
		// text is present.
		if (searchForm.searchEdit.getText().toString().trim().length() > 0)
			searchForm.searchEdit.setText("");
	}
}
