package com.taltarel.helper;

import android.content.Context;

import com.valvolia.async.BaseAsyncTaskWithProcessBar;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.IApplicationState;
import com.taltarel.android.appstate.AppState;

/**
 * The app's BaseAsyncTaskWithProcessBar: its own process dialog (title and message ids), or, given
 * an application state, Start/Finish events of that state on the app's event bus.
 */
public abstract class AsyncTaskWithProcessBar<Params, Progress, Result> extends BaseAsyncTaskWithProcessBar<Params, Progress, Result>
{
	public AsyncTaskWithProcessBar(Context context, int titleRID, int messageRID)
	{
		super(context, titleRID, messageRID);
	}

	public AsyncTaskWithProcessBar(Context context, IApplicationState state, int messageRID)
	{
		super(context, state, messageRID);
	}

	@Override
	protected void fireApplicationState(ApplicationStateEvent event)
	{
		AppState.getInstance().getAppEvents().fireApplicationState(event);
	}
}
