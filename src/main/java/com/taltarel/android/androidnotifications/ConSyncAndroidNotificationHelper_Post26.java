/*
 * Gives the channel-based notification base class its contexts from the global app state: the last
 * active activity and the application context.
 */
package com.taltarel.android.androidnotifications;

import android.content.Context;

import com.valvolia.notifications.AndroidNotificationHelper_Post26;
import com.taltarel.android.appstate.AppState;

public class ConSyncAndroidNotificationHelper_Post26 extends AndroidNotificationHelper_Post26
{
	@Override
	protected Context getActivity()
	{
		return AppState.getInstance().getRunningState().getLastActiveActivity();
	}

	@Override
	protected Context getContext()
	{
		return AppState.getInstance().getRunningState().getApplicationContext();
	}

}
