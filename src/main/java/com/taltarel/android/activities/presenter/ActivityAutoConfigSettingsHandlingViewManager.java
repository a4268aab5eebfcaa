/*
 * Forwards a settings URI from the auto-config activity to AutoConfigSettings.UpdateAppSettings
 * and then closes that activity; the view is kept only so it can be finished.
 */
package com.taltarel.android.activities.presenter;

import android.net.Uri;

import com.taltarel.android.activities.ActivityAutoConfigAppSettingsHandling;
import com.taltarel.android.autoconfig.AutoConfigSettings;

public class ActivityAutoConfigSettingsHandlingViewManager {

	
	
	private ActivityAutoConfigAppSettingsHandling view;
	
	public ActivityAutoConfigSettingsHandlingViewManager(ActivityAutoConfigAppSettingsHandling view)
	{
		this.view = view;
	}
	
	public void HandleIntentUri(Uri uri)
	{
		AutoConfigSettings.UpdateAppSettings(uri);
		
		view.finish();
	}
}
