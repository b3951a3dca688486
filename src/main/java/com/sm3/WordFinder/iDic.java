/*
 * Portrait-only launcher screen that loads the dictionary header. When at least one dictionary is
 * found, it creates the shared LicenseChecker, starts SearchForm and finishes itself so Back does
 * not return here. Without a dictionary, the screen stays open.
 */
package com.sm3.WordFinder;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;

public class iDic extends Activity {
	
	/**
	 * Set by DictionaryLoader when the header has entries; other screens read it after this
	 * activity has loaded one.
	 */
	public static WordNavigator wordNavigator;
	public static com.sm3.myCom.device.LicenseChecker dictionaryStore;
	
	private DictionaryLoader loader;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// set window title
		setTitle(" " + getResources().getString(R.string.app_name));
		setTitleColor(Color.WHITE);
		
		// load the dictionary header
		loader = new DictionaryLoader(this);
		int count = loader.getDictionaryCount();
		if (count > 0) {
			// set up the shared dictionary store
			dictionaryStore = new com.sm3.myCom.device.LicenseChecker(this);
			
			Intent intent = new Intent(this, SearchForm.class);
			startActivity(intent);
			finish();
		}
		
	}
	
}
