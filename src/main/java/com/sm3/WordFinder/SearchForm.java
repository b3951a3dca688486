/*
 * Main dictionary screen: a word list driven by a search box, with list loading done on a worker
 * thread. search and onItemClick set mode and start this activity as a Runnable. run then calls
 * iDic.wordNavigator and reports to SearchFormHandler with message 0, 1 or 2. Unregistered users
 * may only search text starting with "a", and when countTrial returns true a tapped word opens
 * RegisterForm instead of loading. The options menu passes its item id to About as AboutInfo,
 * except Register, which opens RegisterForm.
 */
package com.sm3.WordFinder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.sm3.myCom.font.FontHelper;

public class SearchForm extends Activity 
	  implements AdapterView.OnItemClickListener, Runnable
	{   
	  	/**
	  	 * Product code sent with update checks by UpdateCheckTask.
	  	 */
	  	public static String productCode = "wf"; 
	  	/**
	  	 * Set to true by finish in About, RegisterForm and ShowForm, and by onDestroy here.
	  	 */
	  	public static boolean activityClosed = false; 
	  	
		final void openRegisterForm()
		{
			startActivity(new Intent(this, RegisterForm.class));
		} 
		
		 /**
		  * Scrolls wordList to a row of results[0] and returns its index, or -1. A non-empty
		  * pendingWord takes priority, needs an exact match, is cleared once found and makes the
		  * word argument unused. Otherwise the first entry whose lowercase form starts with word
		  * is chosen and word becomes letterLabel, e.g. "ap" picks "Apple". If both are empty,
		  * nothing is scanned.
		  */
		 final int selectWord(String word)
		  {
			 if (pendingWord.length() > 0)
			 {
				 
			
			int num = iDic.wordNavigator.results[0].length;
			 
				for (int i=0; i<num; i++)
				{
					
					if (iDic.wordNavigator.results[0][i].equals(pendingWord))
					{ 
						wordList.setSelection(i);
						pendingWord = "";
						return i;
					} 
				} 
			 }
			 else if (word.length() > 0)
			 {
				int num = iDic.wordNavigator.results[0].length;
			 
				for (int i=0; i<num; i++)
				{
					if (iDic.wordNavigator.results[0][i].toLowerCase().startsWith(word))
					{ 
						iDic.wordNavigator.letterLabel = word;
						wordList.setSelection(i);
						return i;
					} 
				}  
			}
			
			return -1;
		  }
		   
	 
	 
	
	  ListView wordList;
	  String[] results;
	  EditText searchEdit; 
	  private ImageView magnifier; 
	  private  final int volumeStream = AudioManager.STREAM_MUSIC;
	  private Handler handler; 
	  private int selectedIndex; 
	  private int mode = 0; // 0 ~ search, 1 ~ select
	  private String pendingWord = "";
	  int pendingPosition = -1;
	 
	 
	  ProgressDialog progressDialog; 
	 
	  private void showLoading()
	  {
		    progressDialog = ProgressDialog.show(this, "Loading..", "Please wait..", true, false);
	  } 
	  final void hideIndicator()
	  {
		    progressDialog.dismiss();
	  }
	  final void resetPendingSelectedMeaning()
	  {
		    pendingPosition = -1;
	  }
	 public final void search(String letter)
	  {
		  // unregistered users can only search words starting with "a"
		  if (!iDic.dictionaryStore.isValid() &&
			 letter.length() > 0 && !letter.startsWith("a"))
		  {
			  return;
		  } 
		 
			 
		  // If the text keeps the current label's first letter but differs from it, e.g. label "a"
		  // and input "ab", the loaded list is reused and only scrolled; no thread starts, and
		  // letterLabel changes only on a match.
		  if (letter.length() > 0 && !letter.equals(iDic.wordNavigator.letterLabel) &&
				 letter.charAt(0) == iDic.wordNavigator.letterLabel.charAt(0) )
		  {
			  selectWord(letter);
			  return;
		  }  
		  
		  // A full reload follows: mode and letterLabel are set before the thread starts, and
		  // Thread.start makes those writes visible to run.
		  mode = 0;
		  iDic.wordNavigator.letterLabel = letter;
		  showLoading();
    	   
		    new Thread(this).start(); 
		    
		  
	  }
	  
	protected void onCreate(Bundle savedInstanceState)
	  {
	    super.onCreate(savedInstanceState);  		
	    setContentView(R.layout.search_page); 
	    setTitle(" " + getResources().getString(R.string.app_name));
	    setTitleColor(Color.WHITE);
	    
	    EasyTracker.getInstance().setContext(this);
	    
	    handler = new SearchFormHandler(this);
	    
	    magnifier = (ImageView)findViewById(R.id.imgMagnifier) ;
	    magnifier.setOnLongClickListener(new SearchLongClickListener(this)); 
	    
	    
	    wordList = (ListView)findViewById(R.id.lstWords); 
	    wordList.setOnItemClickListener(this);
	    searchEdit = (EditText)findViewById(R.id.etxtSearch);
	    
	    Typeface typeface = FontHelper.getTypeface(this);
	    searchEdit.setTypeface(typeface);
	    searchEdit.addTextChangedListener(new SearchTextWatcher(this)); 
		
		// Empty text skips both the registration check and the same-letter shortcut and reaches
		// the loadFirstLetter branch in run.
		search(""); // load the first 
		setVolumeControlStream(volumeStream); 
		findViewById(R.id.SearchPgImgDel).setOnClickListener(new ClearTextClickListener(this)); 
	  }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{ 
		 
		menu.add(Menu.FIRST, Menu.FIRST, 0, "About");
		menu.add(Menu.FIRST, Menu.FIRST+1, 1, "Copyright");
		menu.add(Menu.FIRST, Menu.FIRST+2, 2, "Register");
		menu.add(Menu.FIRST, Menu.FIRST+3, 3, "Version");
		menu.add(Menu.FIRST, Menu.FIRST+4, 4, "sm³ Apps");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		activityClosed = true;
		super.onDestroy();
	}
 
	@Override
	public void onItemClick(AdapterView parent, View v,
			int position, long rowID) {
		 selectedIndex = position;
		 InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		 imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		// countTrial is called only for unregistered users, because && stops as soon as isValid is
		// true.
		if (!iDic.dictionaryStore.isValid() && iDic.dictionaryStore.countTrial())
		{
			 openRegisterForm();
		 	 return;
		}
		 
		 mode = 1;
		 showLoading();
		 new Thread(this).start();
	}

	
	
  
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event opens the exit confirmation, and returning true consumes
		// it so default back handling does not run.
		if ((keyCode==KeyEvent.KEYCODE_BACK) 
				&& event.getRepeatCount()  == 0)  { // prevent repeat count
			 
			    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Are you sure you want to exit?")
						.setCancelable(false)
						.setPositiveButton("Yes",
								new FinishDialogListener(this))
						.setNegativeButton("No",
								new CancelDialogListener(this));
				final AlertDialog dialog = builder.create();
				dialog.show();  
			  
			return true;
		}
  
		return super.onKeyDown(keyCode, event);
	}
	 
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {  
		// Menu.FIRST is 1, so About receives 1, 2, 4 or 5, the values its switch handles.
		switch (item.getItemId()) { 
		case Menu.FIRST: // About
		case Menu.FIRST + 1: // Copyright
		case Menu.FIRST + 3: // Version
		case Menu.FIRST + 4: // sm3 Apps
		{
			Intent intent = new Intent(this,  About.class);
			intent.putExtra("AboutInfo", item.getItemId());
			startActivity(intent);
			return true;
		}		 
		case Menu.FIRST+2: // Register
		{
			startActivity(new Intent(this, RegisterForm.class));
			return true;
		}		  
		} 
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart(); 
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() { 
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	} 

	@Override
	public void run() {
		
		// mode picks the job: 0 loads or filters the list by letterLabel, 1 opens the entry at
		// selectedIndex.
		switch(mode)
		{
			case 0:
			{	 
				 char[] searchLetter = iDic.wordNavigator.letterLabel.toCharArray();
				 
				  // An empty label loads the first letter and always sends message 0; otherwise
				  // message 1 is sent only when setLetter leaves results non-null.
				  if (searchLetter.length > 0)
				  {
					  iDic.wordNavigator.setLetter(searchLetter);
					  
					  if (iDic.wordNavigator.results != null)
					  {
						  handler.sendEmptyMessage(1);
					  }
				  }
				  else
				  {
					  iDic.wordNavigator.loadFirstLetter();
				 	  handler.sendEmptyMessage(0); 
				  }
				 
				  break;
			} 
			case 1:
			{
				  
				  // results is filled on this worker thread before message 2 is sent.
				  results = iDic.wordNavigator.select(selectedIndex);
				  handler.sendEmptyMessage(2); 
				  break;
			} 
		} 
	}
}
