/*
 * Applies SearchForm's background results on the UI thread, with msg.what picking the action. 0
 * and 1 refill the word list from the shared navigator's current words, and 2 opens ShowForm with
 * the fetched definition.
 */
package com.sm3.WordFinder;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sm3.myCom.adapter.TextRowAdapter;

final class SearchFormHandler extends Handler {
	
	final SearchForm searchForm;
	
	SearchFormHandler(SearchForm searchForm) {
		this.searchForm = searchForm;
	}
	
	public final void handleMessage(Message msg) {
		
		switch (msg.what) {
			
			case 0:		// set words and the pending selected item
				searchForm.wordList.setAdapter(new TextRowAdapter(searchForm, iDic.wordNavigator.results[0]));
				// A negative pending position means nothing is waiting. After jumping to it,
				// resetPendingSelectedMeaning is called so the value is not reused.
				if (searchForm.pendingPosition >= 0) {
					searchForm.wordList.setSelection(searchForm.pendingPosition);
					searchForm.resetPendingSelectedMeaning();
				}
				searchForm.hideIndicator();
				break;
			
			case 1:		// set words and select the current letter
				searchForm.wordList.setAdapter(new TextRowAdapter(searchForm, iDic.wordNavigator.results[0]));
				searchForm.selectWord(iDic.wordNavigator.letterLabel);
				searchForm.hideIndicator();
				break;
			
			case 2:		// show the definition
				searchForm.hideIndicator();
				
				// The definition comes from searchForm.results, so that must be filled before
				// message 2 is sent.
				Intent i = new Intent(searchForm, ShowForm.class);
				i.putExtra("ShowDefinition", searchForm.results);
				searchForm.startActivity(i);
				break;
				
		}
		
	}
	
}
