/*
 * Shows one dictionary entry (word, pronunciation and definition) passed in the ShowDefinition
 * extra, and lets the user hear the word or step to neighbouring entries. The left and right
 * buttons set mode and run this activity on a worker thread. That thread asks iDic.wordNavigator
 * for previous or next, stores the three strings and sends message 0 to ShowFormHandler. The
 * loading flag blocks another step until endLoading clears it. A TextToSpeech engine created in
 * onCreate sets the Say button's state in onInit and is shut down in onDestroy.
 */
package com.sm3.WordFinder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sm3.myCom.font.FontHelper;

import java.util.Locale;

public class ShowForm extends Activity 
	  implements  TextToSpeech.OnInitListener, View.OnClickListener, Runnable
	{

		final void showEntry()
		{   
			// Reads the three string fields, so it must run after run has replaced them, and
			// because it touches views it belongs on the main thread.
			wordView.setText(FontHelper.toDisplayText(word));
			pronunciationView.setText(FontHelper.toDisplayText(pronunciation));
			definitionView.setText(FontHelper.toDisplayText(definition));   
		}  
		
		  ProgressDialog progressDialog; 
		  private void showLoading()
		  {
			    progressDialog = ProgressDialog.show(this, "Loading..", "Please wait..", true, false);
		  }  
		  final void hideIndicator()
		  {
			    progressDialog.dismiss();
		  }
		  final void endLoading()
		  {
			    loading = false;
		  }
		
		  public void finish() {
			super.finish();
			SearchForm.activityClosed = true;
		}
		
		  protected void onDestroy() {
			tts.shutdown();
			super.onDestroy();
		}
		
		  private String definition = "";
	  private TextView wordView;
	  private TextView pronunciationView;
	  private TextView definitionView;
	  private String word;
	  private String pronunciation;
	  private Button backButton;
	  private Button sayButton;
	  private Button leftButton;
	  private Button rightButton;
	  private int mode = 0; // 0 ~ right, 1 ~ left
	  private TextToSpeech tts; 
	  private Typeface typeface;
	  private Handler handler;
	  /**
	   * True from a left or right click until endLoading; while it is true, further navigation
	   * clicks are ignored.
	   */
	  boolean loading;
	  
	  public void onClick(View v)
	  {  
		 
		if (v == sayButton) { 
			String src = word;
	           // Words of up to three characters keep their case; longer words are lowercased
	           // before speaking.
	           if (src.length() > 3) {
	               src = src.toLowerCase();
	           }

	           boolean remove = true;
	           // Repeats until a pass changes nothing; each pass drops one leading dash and one
	           // trailing 1, 2, 3, dash or dot. "-run2." becomes "run2" in the first pass, "run"
	           // in the second, and the third pass stops; an empty string stops at once.
	           while (remove) {
	               boolean change = false;
	               if (src.startsWith("-")) {
	                   src = src.substring(1, src.length());
	                   change = true;
	               }
	               if (src.endsWith("1") || src.endsWith("2")
	                       || src.endsWith("3") || src.endsWith("-")
	                       || src.endsWith(".")) {
	                   src = src.substring(0, src.length() - 1);
	                   change = true;
	               }
 
	               remove = change;
	           }
			// QUEUE_ADD plays the word after any speech still queued instead of cutting it off.
			tts.speak(src, TextToSpeech.QUEUE_ADD, null);
		}
	    else  if (v == rightButton) {  

	    	if (!loading)
	    	{
	    		loading = true;
	    		
	    	mode = 0;
			showLoading();
			new Thread(this).start(); 
	    	}
		}
		else  if (v == leftButton) { 

	    	if (!loading)
	    	{
	    		loading = true;
				mode = 1;
				showLoading();
				new Thread(this).start(); 
			
	    	}
		}
		else  if (v == backButton) {
			finish();
		}
		  
	  }
  
	  protected void onCreate(Bundle savedInstanceState)
	  {
	    super.onCreate(savedInstanceState); 
	    Bundle extras = getIntent().getExtras();
	    
	    if (extras != null)
		{
	    	// The array must hold word, pronunciation and definition at indexes 0 to 2; without
	    	// extras, word and pronunciation stay null.
	    	String[] parts = extras.getStringArray("ShowDefinition");
	    	word = parts[0];
	    	pronunciation = parts[1];
	    	definition = parts[2];
		}
	    
	    setContentView(R.layout.show_page);
	    
		setTitle(" " + getResources().getString(R.string.app_name));
		setTitleColor(Color.WHITE);  
		
	    typeface = FontHelper.getTypeface(this);
	    // This activity is its own init listener, so the Say button's state is set later, in
	    // onInit.
	    tts = new TextToSpeech(this, this);
		handler = new ShowFormHandler(this); 
	    
		wordView = (TextView)findViewById(R.id.txtWord);
		pronunciationView = (TextView)findViewById(R.id.txtPronunciation);
		definitionView = (TextView)findViewById(R.id.txtDefination);
		  
		wordView.setTypeface(typeface);
		pronunciationView.setTypeface(typeface);
		definitionView.setTypeface(typeface);
		
		backButton = (Button)findViewById(R.id.btnBack);
		sayButton = (Button)findViewById(R.id.btnSay);
		rightButton = (Button)findViewById(R.id.btnRight);
		leftButton = (Button)findViewById(R.id.btnLeft);
		
		backButton.setTypeface(typeface);
		sayButton.setTypeface(typeface);
		rightButton.setTypeface(typeface);
		leftButton.setTypeface(typeface);
		
		backButton.setOnClickListener(this);
		sayButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		 
		// browsing to other words is only for registered users
		if (!iDic.dictionaryStore.isValid())
		{
			leftButton.setEnabled(false);
			rightButton.setEnabled(false);
		}
		
	    showEntry();
	    setVolumeControlStream(AudioManager.STREAM_MUSIC); 
	  }

	@Override
	public void onInit(int status) {

		// status can be either TextToSpeech.SUCCESS or TextToSpeech.ERROR.
		if (status == TextToSpeech.SUCCESS) {
			// Set preferred language to US english.
			// Note that a language may not be available, and the result will
			// indicate this.
			int result = tts.setLanguage(Locale.US);
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				// Language data is missing or the language is not supported.  
				sayButton.setEnabled(false);
			} else {
				// The TTS engine has been successfully initialized.
				// Allow the user to press the button for the app to speak.
				sayButton.setEnabled(true);
			}
		}

	}

	@Override
	public void run() { // mode 0,1
		switch(mode)
		{
			case 0:
			{
				// next and previous return word, pronunciation and definition at indexes 0 to 2;
				// the fields are written on this worker thread, and the views are left to the
				// handler message.
				String[] nextValues = iDic.wordNavigator.next();
				word = nextValues[0];
				pronunciation = nextValues[1];
				definition = nextValues[2]; 
				handler.sendEmptyMessage(0); 
		 
				break;
			} 
			case 1:
			{
				String[] previousValues = iDic.wordNavigator.previous();
				word = previousValues[0];
				pronunciation = previousValues[1];
				definition = previousValues[2]; 
				handler.sendEmptyMessage(0); 
				 
				break;
			} 
		} 
	} 
	  
	  
}
