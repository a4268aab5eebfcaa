/*
 * Hosts the local-file import screen and passes its button clicks and options-menu choices to an
 * ActivityOpenLocalFileViewManager created in onCreate. One Handler runs work after short delays:
 * a rating-dialog check half a second after creation, and presenter.Start a quarter second after
 * each resume. Exceptions from menu creation, menu selection and resume scheduling are logged, and
 * the methods still report the event as handled.
 */
package com.taltarel.android.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.messageLog.MyLogger;
import com.taltarel.android.activities.presenter.ActivityOpenLocalFileViewManager;
import com.taltarel.android.activities.support.ActivityBase;
import com.taltarel.android.library.R;
import com.taltarel.helper.RatingHelper;

public class ActivityOpenLocalFile extends ActivityBase
{
	private Handler handler;
	private ActivityOpenLocalFileViewManager presenter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.openlocalfile);
	    
	    // The handler is created in onCreate, which runs before onResume, so the delayed post in
	    // onResume has a handler to use.
	    this.handler = new Handler();
	    this.presenter = new ActivityOpenLocalFileViewManager(this);
	    
	    // The 500 ms delay lets the layout appear before the rating check. The runnable runs on
	    // the thread that created the handler.
	    handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					RatingHelper helper = new RatingHelper();
					helper.displayRatingDialogIfNecessary();
				}
			}, 500);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.optionsmenumain, menu);
		} catch (Exception ex) {
			MyLogger.Log(ex, "Error creating menu!");
		}
		return true;
	}

	/**
	 * This method is public and takes a View, so a layout can name it as an onClick handler. It
	 * does nothing while the presenter is null.
	 */
	public void OnImportButtonClickHandler(View src) {
		if (this.presenter != null)
			this.presenter.ImportButtonPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		try 
		{
			// Handle item selection
			int menuId = item.getItemId();
			// Ids not listed here do nothing but still return true, so the selection counts as
			// handled either way.
			if (menuId == R.id.DisplayPreferences) 
				this.presenter.DisplayPreferenceActivity();
			else if (menuId == R.id.DisplayCreateWebContact)
				this.presenter.DisplayCreateWebContact();
			else if (menuId == R.id.DisplayWebContactOverview)
				this.presenter.DisplayWebContactOverview();
			else if (menuId == R.id.DisplayParsedContactOverview)
				this.presenter.DisplayParsedContactOverview();
			else if (menuId == R.id.DisplayManual)
				this.presenter.DisplayManualActivity();
		} 
		catch (Exception e) 
		{
			MyLogger.Log(e, "Error opening menu item.");
		}

		return true;

	}


	@Override
	public void onResume() {
		super.onResume();

		try {
			// Start is posted after every resume, not only the first, so it runs again 250 ms
			// after each return of the screen to the foreground.
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if(presenter != null)
						presenter.Start();
				}
			}, 250);
		} catch (Exception ex) {
			MyLogger.Log(ex, "Error during on resume ActivityOpenLocalFile");
		}
	}
	
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy(); 
		this.finish();
	}

	public void OnSendLogAsMailClickHandler(View v) 
	{
		if (this.presenter != null)
			this.presenter.SendLogToDev();		
	}
}
