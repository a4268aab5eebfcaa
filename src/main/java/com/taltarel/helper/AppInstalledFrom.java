package com.taltarel.helper;

import android.content.Context;

import com.valvolia.appsource.BaseAppInstalledFrom;
import com.taltarel.android.appstate.AppState;

/** Store this app was installed from. */
public class AppInstalledFrom extends BaseAppInstalledFrom
{
	public static final AppInstalledFrom SOURCE = new AppInstalledFrom();

	@Override
	protected Context getContext()
	{
		return AppState.getInstance().getRunningState().getApplicationContext();
	}
}
