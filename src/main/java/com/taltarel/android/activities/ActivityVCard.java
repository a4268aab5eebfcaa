/*
 * Main screen of the app, showing layout main. It forwards button clicks and options-menu choices
 * to an ActivityVCardViewManager presenter and opens help dialogs through DisplayHints. onCreate
 * builds the presenter and a Handler, then schedules the rating dialog 500 ms later. Each onResume
 * schedules a task 250 ms later. On Blackberry devices running Honeycomb or newer, that task hides
 * the send-to-dev hint, then it starts the presenter. Permission results are only logged.
 */
package com.taltarel.android.activities;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.messageLog.MyLogger;
import com.valvolia.manufacturer.DeviceManufacturer;
import com.taltarel.android.activities.presenter.ActivityVCardViewManager;
import com.taltarel.android.activities.support.ActivityBase;
import com.taltarel.android.displayuserinfos.DisplayHints;
import com.taltarel.android.library.R;
import com.taltarel.helper.RatingHelper;

public class ActivityVCard extends ActivityBase 
 	{

	/**
	 * Stays null until onCreate, so every click handler checks it before forwarding.
	 */
	private ActivityVCardViewManager presenter = null;
	
	/**
	 * Created in onCreate and reused by onResume, which relies on Android calling onCreate before
	 * the first onResume.
	 */
	private Handler handler;
	
	public void OnClickExportHelp(View view) {
		new DisplayHints().DisplayOKDialog(R.string.DialogHelpExportToLocalFile);
	}
	
	public void OnClickImportHelp(View view) {
		new DisplayHints().DisplayOKDialog(R.string.DialogHelpImportParseContacts);
	}
	
	public void OnClickParseLocalHelp(View v) {
		new DisplayHints().DisplayOKDialog(R.string.DialogHelpSelectContactFiles);
	}
	
	public void OnClickParseWebHelp(View v) {
		new DisplayHints().DisplayOKDialog(R.string.DialogHelpHandleWebContacts);
	}
	
	@Override
	public void onConfigurationChanged(Configuration _newConfig) {
		//reload the layout manually, so that always the layout matching the new configuration is selected.
		setContentView(R.layout.main);
		super.onConfigurationChanged(_newConfig);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
				
		presenter = new ActivityVCardViewManager(this);
		// A Handler built without arguments uses the looper of the calling thread, here the UI
		// thread, so posted runnables may touch views.
		handler = new Handler();
		
		MyLogger.Debug("Starting main activity!");
		//Display rating dialog after 500 ms
	    handler.postDelayed(
	    	new Runnable() {
	    		@Override
	    		public void run() {
			        new RatingHelper().displayRatingDialogIfNecessary();
			    }
	    	}
	    ,500);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.optionsmenumain, menu);
		} catch (Exception e) {
			MyLogger.Log(e,"Error creating menu!");
		}
		// Returns true even when inflation failed, so the menu is still shown, possibly empty.
		return true;
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		this.finish();
	}
	
	public void OnExportButtonClickHandler(View v) {
		MyLogger.Debug("OnExportButtonClickHandler");
		
		if(this.presenter != null)
			this.presenter.ExportButtonPressed();
	}
	
	public void OnImportButtonClickHandler(View v) {
		MyLogger.Debug("OnImportButtonClickHandler");

		if(this.presenter != null)
			this.presenter.ImportButtonPressed();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			int itemId = item.getItemId();
			// Compared with if/else because ids in a library module's R class are not constant
			// expressions and cannot be switch labels.
			if (itemId == R.id.DisplayPreferences) {
				presenter.DisplayPreferenceActivity();
			} else if (itemId == R.id.DisplayCreateWebContact) {
				presenter.DisplayCreateWebContact();
			} else if (itemId == R.id.DisplayWebContactOverview) {
				presenter.DisplayWebContactOverview();
			} else if (itemId == R.id.DisplayParsedContactOverview) {
				presenter.DisplayParsedContactOverview();
			} else if (itemId == R.id.DisplayManual) {
				presenter.DisplayManualActivity();
			}
		}
		catch(Exception e)
		{
			MyLogger.Log(e,"Error opening menu item.");
		}
		// The selection counts as handled for every item, including unknown ids and failed
		// actions.
		return true;
	}
	
	public void OnParseLocalButtonClickHandler(View v) {
		MyLogger.Debug("OnParseLocalButtonClickHandler");
		
		if(this.presenter != null)
			this.presenter.HandleLocalFiles();
	}
	
	public void OnParseWebButtonClickHandler(View v) {
		MyLogger.Debug("OnParseWebButtonClickHandler");

		if(this.presenter != null)
			this.presenter.HandleWebConatactsFiles();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {		
		// Android delivers permissions and grantResults with the same length and order, so index i
		// pairs each permission with its result.
		for(int i = 0; i<permissions.length; i++){
			MyLogger.Debug("Permission request result:" + permissions[i] + " had following result:" + grantResults[i]);
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		try
		{
			// Posting with a delay lets onResume return before the presenter starts. Because this
			// runs on every resume, Start is called again each time the screen returns to the
			// front.
			handler.postDelayed(new Runnable() { 
				@Override
				 public void run() {
					// Only on Blackberry devices with API level 11 or higher is the hint view set
					// to GONE, so it takes no layout space.
					if(DeviceManufacturer.getManufacturer() == DeviceManufacturer.KnownManufacturers.Blackberry)
					{
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						{
							View v1 = findViewById(R.id.layout_sendtodev);
							View v2 = findViewById(R.id.LayoutExport);
							View hintText = findViewById(R.id.sendtodev_hint);
							
							hintText.setVisibility(View.GONE);
						}
					}
					//start the presenter after a short pause.
					if(presenter != null) presenter.Start();  
				}
			 }, 250);
		}
		catch(Exception e)
		{
			MyLogger.Log(e,"Error during on resume ActivityVCard");
		}

	}
	
	
	public void OnSendLogAsMailClickHandler(View v)
	{
		MyLogger.Debug("OnSendLogAsMailClickHandler");
		
		if(this.presenter != null)
			this.presenter.SendLogToDev();
	}	
	
}
