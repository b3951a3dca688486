/*
 * Registration screen that shows the device code and takes a serial number typed into five fields
 * of five characters each. onCreate reads both codes from iDic.dictionaryStore and wires the
 * fields and buttons. populateFields then fills the fields from any stored serial and hides Save
 * once the store reports a valid registration. On Save, onClick zero-pads each chunk, joins the
 * chunks and passes the result to the store for validation. It saves the serial and closes the
 * screen only when the store then reports valid.
 */
package com.sm3.WordFinder;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sm3.myCom.font.FontHelper;

public class RegisterForm extends Activity 
implements View.OnClickListener
{
	private EditText  uniqueCodeEdit;  
	private EditText[] serialEdits;
	private String uniqueCode;
	private String serialCode;
	private Button saveButton;
	private Button exitButton; 
	private Typeface typeface;
	
	/**
	 * Left-pads a chunk with zeros to five characters and keeps longer input as it is, e.g. "42"
	 * becomes "00042" and "123456" stays six characters.
	 */
	private static String padWithZeros(String str) {
		  int len = str.length();
		  StringBuffer buff = new StringBuffer();
		 
		  if (len < 5) {
		    int diff = 5 - len;

		    for (int i = 0; i < diff; i++) {
		      buff.append("0");
		    }
		  }

		  buff.append(str);

		  return buff.toString();
		}   
		
	private void populateFields()
	{
		int num = serialEdits.length;
		 
		// A stored serial must hold five characters for each field, 25 in all, because each field
		// takes a fixed slice: the third field gets characters 10 to 14.
		if (!serialCode.equals(""))
		{
				int sectionLength = 5;
				int startIndex;
				for (int i=0; i<num; i++)
				{ 
					startIndex = i*sectionLength;
					serialEdits[i].setText(serialCode.substring(startIndex,startIndex+sectionLength));
				}
		} 
		
		int uniqueCodeLen = uniqueCode.length();
		String txt="";
		
		// Groups the device code in fives, e.g. ABCDEFGHIJKL builds ABCDE-FGHIJ-KL- and the
		// trailing dash is cut below; that cut needs a non-empty code.
		for (int i=0; i<uniqueCodeLen; i+=5)
		{
			int endIndex = (i + 5)>uniqueCodeLen?uniqueCodeLen : i + 5; 
			txt += uniqueCode.substring(i,endIndex) + "-";
		}
		
		uniqueCodeEdit.setText(txt.substring(0, txt.length() - 1));
		
		if (iDic.dictionaryStore.isValid())
		{
			saveButton.setVisibility(View.INVISIBLE);
		}
	}

	public void finish() {
		super.finish();
		SearchForm.activityClosed = true;
	}
	 
	public void onClick(View v)
	{
		// hide soft  keyboard
		
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// The keyboard is hidden from all five serial fields before either button's action runs.
		imm.hideSoftInputFromWindow(serialEdits[0].getWindowToken(), 0);
		imm.hideSoftInputFromWindow(serialEdits[1].getWindowToken(), 0);
		imm.hideSoftInputFromWindow(serialEdits[2].getWindowToken(), 0);
		imm.hideSoftInputFromWindow(serialEdits[3].getWindowToken(), 0);
		imm.hideSoftInputFromWindow(serialEdits[4].getWindowToken(), 0);
		
		if (v == exitButton)
		{
			finish();
		}
		else if (v == saveButton)
		{
			StringBuffer serialNo = new StringBuffer();
			int totalSerialEdits = serialEdits.length;
			
			for (int i=0; i<totalSerialEdits; i++)
			{
				String chunk = serialEdits[i].getText().toString();
				
				// An empty field ends the save with no message, so all five fields must be filled;
				// each filled chunk is zero-padded, e.g. "7" adds "00007".
				if (chunk.length() > 0)
				{
					serialNo.append(padWithZeros(chunk));
				}
				else 
				{
					return;
				}
			}
			
			try
			{
				// The serial is stored only if validateCode leaves the store registered. The second
				// isValid check then picks the toast.
				iDic.dictionaryStore.validateCode(serialNo.toString());
				
				if (iDic.dictionaryStore.isValid())
				{
					iDic.dictionaryStore.saveCode(serialNo.toString());
				}
				
				if (iDic.dictionaryStore.isValid())
				{ 
					Toast toast = Toast.makeText(this, "Thanks for registering...", Toast.LENGTH_SHORT);
					toast.show();
					finish();
				}
				else
				{
					Toast toast = Toast.makeText(this, "Invalid Serial No.", Toast.LENGTH_SHORT);
					toast.show();
				}
				
			}
			catch(Exception ex)
			{} 
		}
	}
	
	protected void onCreate(Bundle savedInstanceState)
	  {
	    super.onCreate(savedInstanceState); 
	    setContentView(R.layout.serial_code_form); 
		setTitle(" " + getResources().getString(R.string.app_name));
		setTitleColor(Color.WHITE);
	    uniqueCode = iDic.dictionaryStore.buildDeviceCode();
	    serialCode = iDic.dictionaryStore.getRegistrationCode(); 
	    typeface = FontHelper.getTypeface(this);
	    TextView txtInfo = (TextView)findViewById(R.id.SerialTxtInfo);
	    txtInfo.setTypeface(typeface);
		uniqueCodeEdit = (EditText) findViewById(R.id.etxtUC); 
		serialEdits = new EditText[5];
		serialEdits[0] = (EditText) findViewById(R.id.etxtSC1);
		serialEdits[1] = (EditText) findViewById(R.id.etxtSC2);
		serialEdits[2] = (EditText) findViewById(R.id.etxtSC3);
		serialEdits[3] = (EditText) findViewById(R.id.etxtSC4);
		serialEdits[4] = (EditText) findViewById(R.id.etxtSC5); 	
		uniqueCodeEdit.setTypeface(typeface); 
		serialEdits[0].setTypeface(typeface);
		serialEdits[1].setTypeface(typeface);
		serialEdits[2].setTypeface(typeface);
		serialEdits[3].setTypeface(typeface);
		serialEdits[4].setTypeface(typeface);
		saveButton = (Button) findViewById(R.id.btnSave);
		exitButton = (Button) findViewById(R.id.btnExit);			
		saveButton.setTypeface(typeface);
		exitButton.setTypeface(typeface);
		saveButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		populateFields();
	  }

	 
	  
}
