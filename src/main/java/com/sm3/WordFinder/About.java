package com.sm3.WordFinder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sm3.myCom.adapter.TextRowAdapter;
import com.sm3.myCom.font.FontHelper;

import java.util.Calendar;

public class About extends Activity  
implements AdapterView.OnItemClickListener
{ 
	 private Typeface typeface;
	 private int padding;
	 private int infoType;
	 private String[] downloadLinks;
	 /**
	  * Used here for layout measurements, the small padding and the button width; the version name
	  * comes from a static call instead.
	  */
	 RemoteClient helper;
	 /**
	  * Created only for the version page, so it stays null on every other page; UpdateCheckTask
	  * sends its result Message here.
	  */
	 Handler handler; 
	 /**
	  * Assigned by UpdateCheckClickListener, not by this class, so hideProgress depends on that
	  * click having happened first.
	  */
	 ProgressDialog progressDialog;
	 
	 final void hideProgress()
	 {
		 progressDialog.dismiss();
	 }
	 
	/**
	 * Applies the same display conversion, typeface and uniform small padding to every text page.
	 */
	private void showCopyrightText(String txt)
	{
		TextView txtV = (TextView)findViewById(R.id.AboutCopyRightTxt);
		txtV.setText(FontHelper.toDisplayText(txt)); 
		txtV.setTypeface(typeface);
		txtV.setPadding(padding, padding, padding, padding);
	}
	
	 public void finish() {
		super.finish();
		SearchForm.activityClosed = true;
	}

	protected void onCreate(Bundle savedInstanceState)
	  {
	    super.onCreate(savedInstanceState); 
	    Bundle extras = getIntent().getExtras();
	    
	    if (extras != null)
		{
	    	// Values are SearchForm's menu item ids; without extras infoType stays 0, which
	    	// matches no case, so only the bare layout is shown.
	    	infoType = extras.getInt("AboutInfo");
		} 
	    
	    setContentView(R.layout.about_copyright);	 
	     
	    typeface = FontHelper.getTypeface(this);
	    helper = new RemoteClient();
	    padding = helper.getSmallPadding(this);
	    setTitleColor(Color.WHITE); 
	    
	    // There is no case 3 because SearchForm's Register menu item opens RegisterForm instead of
	    // this screen.
	    switch(infoType)
	    {
	    	case 1: // About
	    	{
	    		setTitle(" About");
	    		findViewById(R.id.AboutCopyRightRlImg).setVisibility(View.GONE);
	    		showCopyrightText(getResources().getString(R.string.AboutDic)); 
	    	
	    		break;
	    	}
	    	case 2: // Copyright
	    	{
	    		setTitle(" Copyright"); 
	    		findViewById(R.id.AboutCopyRightRlImg).setVisibility(View.VISIBLE);
	    		ImageView imgV = (ImageView)findViewById(R.id.AboutCopyRightImgV);
	    		imgV.setPadding(0, padding, 0, 0);
	    		imgV.setAdjustViewBounds(true);
	    		imgV.getLayoutParams().width = helper.getButtonWidth(this); 
	    		
	    		Calendar now = Calendar.getInstance();
	    		now.setTimeInMillis(System.currentTimeMillis()); 
	    		String msgTxt = getResources().getString(R.string.Copyright) + "\nv " + 
	    	    RemoteClient.getVersionName(this)+ "\n" + getResources().getString(R.string.CopyrightPostfix);
	    		msgTxt = msgTxt.replaceAll("~yr~", "" + now.get(Calendar.YEAR));
	    		showCopyrightText(msgTxt); 
	    		 	
	    		break;
	    	}
	    	case 4: // version
	    	{
	    		setTitle(" Version");
	    		handler = new AboutHandler(this); 
	    		findViewById(R.id.AboutCopyRightRlImg).setVisibility(View.GONE);
				findViewById(R.id.AboutCopyRightTxt).setVisibility(View.GONE);
				// The version page hides both the image block and the text block and shows its own
				// version layout instead.
				findViewById(R.id.AboutCopyRightLlVersion).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.AboutCopyRightLblVersion)).setTypeface(typeface);
				((TextView) findViewById(R.id.AboutCopyRightLblVersionDescription)).setTypeface(typeface);
				Button btnUpdate = (Button)findViewById(R.id.AboutCopyRightBtnUpdate);	
				btnUpdate.setTypeface(typeface);	
				btnUpdate.setVisibility(View.VISIBLE);
				btnUpdate.setOnClickListener(new UpdateCheckClickListener(this));
	    		break;
	    	}
	    	case 5: // sm3 Apps
	    	{	    		
	    		setTitle(" sm³ Apps");
	    		
	    		findViewById(R.id.AboutCopyRightScV).setVisibility(View.GONE);
	    		findViewById(R.id.AboutCopyRightBtnUpdate).setVisibility(View.GONE);
	    		
	    		ListView sm3AppsView = (ListView)findViewById(R.id.AboutCopyRightLstV);
	    		sm3AppsView.setVisibility(View.VISIBLE); 
	    		sm3AppsView.setOnItemClickListener(this);
	    		String titles[] = getResources().getStringArray(R.array.Sm3ProductTitles);
	    		String descriptions[] = getResources().getStringArray(R.array.Sm3ProductDescriptions);
	    		downloadLinks = getResources().getStringArray(R.array.Sm3ProductDownloadLinks);
	    		// TextRowAdapter pairs each icon with a title and description by array position.
	    		int[] sm3ProductImages = new int[] { R.drawable.sm3_myanmar_sms, R.drawable.sm3_dir, R.drawable.sm3_wordfinder,
	    				R.drawable.mrt, R.drawable.columbus, R.drawable.sm3world_website, R.drawable.sm3_facebook };
	    		TextRowAdapter adapter = new TextRowAdapter(this, titles, descriptions, sm3ProductImages); 
	    		sm3AppsView.setAdapter(adapter);	    		
    			sm3AppsView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this, R.anim.layout_bottom_to_top_slide));
	    		
	    		break;
	    	}
	    }
	     
	  }

	@Override
	public void onItemClick(AdapterView parent, View v,
			int position, long rowID) {
		 
		// Rows with no entry in the link array are ignored instead of being opened.
		if (position < downloadLinks.length)
		{
			startActivity(new Intent(Intent.ACTION_VIEW, 
				Uri.parse(downloadLinks[position])));
		}
		
	} 
	
}
