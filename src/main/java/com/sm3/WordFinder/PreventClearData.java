/*
 * Shows a fixed warning that the application's data cannot be deleted, under a custom title bar
 * with the app name and logo, and closes through FinishClickListener when its button is pressed.
 */
package com.sm3.WordFinder;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sm3.myCom.font.FontHelper;

public class PreventClearData extends Activity {

	 private Typeface typeface;
	 private String warningMessage = "You cannot delete the data from application.";
	 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
	    // The custom title feature must be requested before setContentView, and the title layout
	    // can only be given to setFeatureInt after it.
	    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);  
		setContentView(R.layout.prevent_clear_data);	 
 		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title); 
		TextView titleText = (TextView)findViewById(R.id.CustomTitleTxtView); 
		typeface = FontHelper.getTypeface(this); 
		titleText.setTypeface(typeface);  
		titleText.setText(R.string.app_name);
		titleText.setPadding(new RemoteClient().getSmallPadding(this), 0, 0, 0);
		((ImageView)findViewById(R.id.CustomTitleImgV)).setImageResource(R.drawable.logo);
		TextView txtInfo = (TextView)findViewById(R.id.PreventClearDataTxtInfo);
		txtInfo.setText(warningMessage);
		txtInfo.setTypeface(typeface); 
		((Button)findViewById(R.id.PreventClearDataBtnDel)).setOnClickListener(
				new FinishClickListener(this)); 
	}
  
}
