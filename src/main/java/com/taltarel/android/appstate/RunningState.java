package com.taltarel.android.appstate;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.taltarel.android.appdatabase.DBAppAccessLayer;

/**
 * What is running now: the application context, the last resumed activity with its UI handler and
 * whether an activity is on screen.
 */
public class RunningState
{
	private volatile Context applicationContext;
	private volatile Activity lastActiveActivity;
	private volatile Handler lastActiveUIHandler;
	private volatile boolean isActivityDisplayed;

	public Context getApplicationContext()
	{
		return applicationContext;
	}

	/** The first context also opens the app database layer, whose static helpers need it. */
	public void setApplicationContext(Context context)
	{
		boolean first = applicationContext == null;
		applicationContext = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (first && applicationContext != null)
			new DBAppAccessLayer();
	}

	public Activity getLastActiveActivity()
	{
		return lastActiveActivity;
	}

	public void setLastActiveActivity(Activity activity)
	{
		lastActiveActivity = activity;
	}

	public Handler getLastActiveUIHandler()
	{
		return lastActiveUIHandler;
	}

	public void setLastActiveUIHandler(Handler handler)
	{
		lastActiveUIHandler = handler;
	}

	public boolean getIsIsActivityDisplayed()
	{
		return isActivityDisplayed;
	}

	public void setIsActivityDisplayed(boolean displayed)
	{
		isActivityDisplayed = displayed;
	}
}
