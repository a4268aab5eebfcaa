package com.taltarel.helper;

import android.content.Context;

import com.valvolia.appsource.InstallSource;
import com.valvolia.calendarcontactsyncui.email.BaseEMail;
import com.valvolia.rating.BaseRatingHelper;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.logger.EMail;

/** Asks now and then for a rating of this app, or for feedback by mail. */
public class RatingHelper extends BaseRatingHelper
{
	@Override
	protected InstallSource getAppInstallationSource()
	{
		return AppInstalledFrom.SOURCE.appWasInstalledFrom();
	}

	@Override
	protected Context getActivityContext()
	{
		Context activity = AppState.getInstance().getRunningState().getLastActiveActivity();
		return activity != null ? activity : AppState.getInstance().getRunningState().getApplicationContext();
	}

	@Override
	protected String getAppName()
	{
		return AppState.getInstance().getSettings().getAppName();
	}

	@Override
	protected String getDefMailAddress()
	{
		return AppState.getInstance().getSettings().getAppDevMailAddress();
	}

	@Override
	protected void fireApplicationState(ApplicationUserInformationEvent event)
	{
		AppState.getInstance().getAppEvents().fireUserInformation(event);
	}

	@Override
	protected BaseEMail getMailClient()
	{
		return new EMail();
	}
}
