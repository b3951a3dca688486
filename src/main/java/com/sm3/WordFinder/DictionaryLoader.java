/*
 * Reads the "header" asset entries once and, when there is at least one, builds the shared
 * iDic.wordNavigator from them; callers read the entry count afterwards.
 */
package com.sm3.WordFinder;

import android.app.Activity;

import com.sm3.myCom.asset.AssetDataReader;

public final class DictionaryLoader {
	
	private int dictionaryCount = 0;
	
	/**
	 * Loads the dictionary header from the assets and, if it has entries,
	 * sets up the shared word navigator.
	 */
	public DictionaryLoader(Activity activity){
		
		// A failure while reading the header leaves the count at zero, so callers see no
		// dictionary.
		try {
			AssetDataReader reader = new AssetDataReader(activity.getAssets());
			reader.setDataName("header");
			
			String[] entries = reader.getEntries();
			dictionaryCount = entries.length;
			
			if (dictionaryCount > 0)
				iDic.wordNavigator = new WordNavigator(entries, activity.getAssets());
		}
		catch (Exception ex) {
		}
	}
	
	public final int getDictionaryCount() {
		return dictionaryCount;
	}
	
}
