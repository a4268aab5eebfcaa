/*
 * Base FragmentActivity that hooks lifecycle callbacks into app-wide handling. onCreate attaches
 * the uncaught-exception handler and passes the activity, with a new Handler, to
 * ActivityStateHandling, and onResume and onPause forward in the same way. Each callback builds a
 * new ActivityStateHandling, so any state kept between callbacks must live outside that object.
 */
package com.taltarel.android.activities.support;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.taltarel.android.activities.ActivityStateHandling;
import com.taltarel.android.logger.MyUncaughtExceptionHandler;

/**
 * All activities that are displayed in the vcardsyncadapter android app should extend this class.
 */
public abstract class FragmentActivityBase extends FragmentActivity {
	
	@Override
    public void onCreate(final Bundle savedInstanceState) 
    {   
		// The superclass call comes first, because Android requires super.onCreate before the
		// activity is used.
		super.onCreate(savedInstanceState);
		MyUncaughtExceptionHandler.attach();
		ActivityStateHandling stateHandling = new ActivityStateHandling();
		stateHandling.HandleOnCreate(this,new Handler());
    }
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
	}
	
	@Override
    public void onResume()
	{
		super.onResume();

		ActivityStateHandling stateHandling = new ActivityStateHandling();
		stateHandling.HandleOnResume(this,new Handler());
	}
	
	@Override
    public void onPause()
	{
		super.onPause();

		ActivityStateHandling stateHandling = new ActivityStateHandling();
		stateHandling.HandleOnPause();
	}
}
