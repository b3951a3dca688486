/*
 * Long-press listener that opens SearchForm's register form and returns true, consuming the press
 * so no ordinary click follows.
 */
package com.sm3.WordFinder;

import android.view.View;

final class SearchLongClickListener implements View.OnLongClickListener {
	
	final SearchForm searchForm;
	
	SearchLongClickListener(SearchForm searchForm) {
		this.searchForm = searchForm;
	}
	
	public final boolean onLongClick(View v) {
		searchForm.openRegisterForm();
		return true;
	}
	
}
