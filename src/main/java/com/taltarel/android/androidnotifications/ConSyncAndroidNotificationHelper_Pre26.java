/*
 * Fills in the legacy notification base class from app state and resources. It supplies the
 * application context, the localized app name, and the user's silent-notification setting. It also
 * picks the small icon by API level.
 */
package com.taltarel.android.androidnotifications;

import android.content.Context;
import android.os.Build;

import com.valvolia.notifications.AndroidNotificationHelper_Pre26;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.displayuserinfos.DisplayHelper;
import com.taltarel.android.library.R;

public class ConSyncAndroidNotificationHelper_Pre26 extends AndroidNotificationHelper_Pre26
{
	@Override
	protected Context getContext()
	{
		return AppState.getInstance().getRunningState().getApplicationContext();
	}

	@Override
	protected String getAppName()
	{
		return DisplayHelper.HELPER.GetStringForId(R.string.app_name);
	}

	@Override
	protected boolean useSilentNotifications()
	{
		return AppState.getInstance().getSettings().GetSilentNotifcations();
	}

	@Override
	protected int getNotificationIcon()
	{
		// API level 21 and newer use the dedicated notification drawable; older levels fall back
		// to the app icon.
		if (Build.VERSION.SDK_INT >= 21)
		{
			return R.drawable.notification;
		}
		else
		{
			return R.drawable.icon;
		}
	}
}
