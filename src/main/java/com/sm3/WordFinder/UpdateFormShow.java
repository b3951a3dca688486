/*
 * Shows an update notice from a string resource with Update and Cancel-or-Exit buttons, set up
 * from the UpdateInfo string array extra. The first array element picks the Cancel label: 1 gives
 * Exit, and any other number gives the LblCancel string. Clicks go to UpdateOkListener and
 * UpdateFormClickListener.
 */
package com.sm3.WordFinder;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.sm3.myCom.font.FontHelper;

 public class UpdateFormShow extends Activity
 {
	private Typeface typeface;
	 private RemoteClient helper;
	 String[] updateInfo;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
	    
	    if (extras != null)
		{
	    	updateInfo = extras.getStringArray("UpdateInfo");
		} 
	    
	    setContentView(R.layout.update_form);		
		setTitle(" " + getResources().getString(R.string.app_name));
		setTitleColor(Color.WHITE); 
		typeface = FontHelper.getTypeface(this);
		helper = new RemoteClient();
		getWindow().getDecorView().setBackgroundResource(R.drawable.linear_layout_gradient_style);
		int padding = helper.getLargePadding(this);
		
		 
	    TextView txtVNoti = (TextView)findViewById(R.id.UpdateFormLblNoti);
	    txtVNoti.setText(FontHelper.toDisplayText(getResources().getString(R.string.LblVersionErrorMm))); 
	    txtVNoti.setTextSize(20);
	    txtVNoti.setTypeface(typeface);
	    txtVNoti.setPadding(padding, padding, padding, padding); 
	    
	    Button btnOk = (Button)findViewById(R.id.UpdateFormBtnOK);
	    Button btnCancel = (Button)findViewById(R.id.UpdateFormBtnCancel); 
	    
	    btnOk.setText("Update");
	    
	    // updateInfo[0] must be present and parse as an integer; a missing extra or non-numeric
	    // text throws here.
	    if (Integer.parseInt(updateInfo[0]) == 1) {   
	    	btnCancel.setText("Exit");			   
	    }   
	    else
	    { 	
	    	btnCancel.setText(getResources().getString(R.string.LblCancel));
	    }
	    
	    btnOk.setTypeface(typeface);
	    btnCancel.setTypeface(typeface);
	    
	    btnOk.setOnClickListener(new UpdateOkListener(this));
	    btnCancel.setOnClickListener(new UpdateFormClickListener(this)); 
		
	}

	 
	 
  
	 
}
