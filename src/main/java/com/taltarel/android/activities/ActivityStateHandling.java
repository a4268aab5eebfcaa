/*
 * Records in the shared AppState singleton which activity is in front, its UI handler, the
 * application context and whether an activity is displayed, so that other code can reach them. A
 * create is handled exactly like a resume. A pause only clears the displayed flag, and a widget
 * update only stores the context. On resume, the shared DisplayUserInfos is created on first use
 * and has Override called on it on every later resume.
 */
package com.taltarel.android.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.taltarel.android.appstate.AppState;
import com.taltarel.android.displaystates.DisplayUserInfos;

public class ActivityStateHandling {
	
	public void HandleOnCreate(Activity lastActiveActivity, Handler lastActiveUIHandler) {
		
		//we just want to handle it as resume event.
		this.HandleOnResume(lastActiveActivity, lastActiveUIHandler);
	}

	public void HandleOnPause() {		
		AppState.getInstance().getRunningState().setIsActivityDisplayed(false);
	}
	
	public void HandleOnResume(Activity lastActiveActivity, Handler lastActiveUIHandler)
	{
		AppState.getInstance().getRunningState().setApplicationContext(lastActiveActivity.getApplicationContext());
		AppState.getInstance().getRunningState().setLastActiveActivity(lastActiveActivity);
		AppState.getInstance().getRunningState().setLastActiveUIHandler(lastActiveUIHandler);
		 
		// The flag set here is cleared again by HandleOnPause.
		AppState.getInstance().getRunningState().setIsActivityDisplayed(true);
		
		// Lazily creates the instance so that the first resume after start gets a fresh one and
		// later resumes reuse it.
		if(AppState.getInstance().getDisplayUserInfos() == null)
		{
			AppState.getInstance().setDisplayUserInfos(new DisplayUserInfos());
		}
		else
		{
			AppState.getInstance().getDisplayUserInfos().Override();
		}
	}
	
	public void HandleOnWidgetUpdate(Context context)
	{
		AppState.getInstance().getRunningState().setApplicationContext(context);

	}
	

	
	

}
