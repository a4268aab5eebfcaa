/*
 * Hands a web-contact URI to AutoConfigWebContact.CreateWebContact and then closes the calling
 * activity.
 */
package com.taltarel.android.activities.presenter;

import android.net.Uri;

import com.taltarel.android.activities.ActivityAutoConfigWebcontactHandling;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.autoconfig.AutoConfigWebContact;
import com.taltarel.android.logger.LoggerHelper;

public class ActivityAutoConfigWebContactHandlingViewManager {
	
	private ActivityAutoConfigWebcontactHandling view;
	
	public ActivityAutoConfigWebContactHandlingViewManager(ActivityAutoConfigWebcontactHandling view)
	{
		this.view = view;
	}
	
	public void HandleIntentUri(Uri uri)
	{
		// Only a false result writes the log synchronously to the auto-config log file; the
		// activity is finished on success and failure alike.
		if(AutoConfigWebContact.CreateWebContact(uri)==false)
    		new LoggerHelper().SaveLogSynchron(AppState.getInstance().getSettings().GetAutoConfigLogFileName()); 
		
		view.finish();
	}
}
