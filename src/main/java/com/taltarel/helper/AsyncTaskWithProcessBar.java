package com.taltarel.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.messageLog.MyLogger;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.IApplicationState;
import com.taltarel.android.appstate.AppState;

/**
 * AsyncTask that shows a process dialog while it runs: its own dialog (title and message ids), or,
 * given an application state, Start/Finish events of that state, which the display of user infos
 * turns into its dialog. Subclasses overriding onPreExecute/onPostExecute must call super.
 */
public abstract class AsyncTaskWithProcessBar<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
{
	protected final Context activityContext;
	private final int titleRID;
	private final int messageRID;
	private final IApplicationState state;
	private ProgressDialog dialog;

	public AsyncTaskWithProcessBar(Context context, int titleRID, int messageRID)
	{
		this.activityContext = context;
		this.titleRID = titleRID;
		this.messageRID = messageRID;
		this.state = null;
	}

	public AsyncTaskWithProcessBar(Context context, IApplicationState state, int messageRID)
	{
		this.activityContext = context;
		this.titleRID = 0;
		this.messageRID = messageRID;
		this.state = state;
	}

	private String text(int rid)
	{
		return activityContext == null || rid == 0 ? "" : activityContext.getString(rid);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		try
		{
			if (state != null)
				AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(state, ApplicationStateType.Start, text(messageRID)));
			else if (activityContext != null)
				dialog = ProgressDialog.show(activityContext, text(titleRID), text(messageRID), true, false);
		}
		catch (Exception e)
		{
			MyLogger.Log(e, "Error showing process dialog.");
		}
	}

	@Override
	protected void onPostExecute(Result result)
	{
		super.onPostExecute(result);
		finishProcessDisplay();
	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();
		finishProcessDisplay();
	}

	private void finishProcessDisplay()
	{
		try
		{
			if (state != null)
				AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(state, ApplicationStateType.Finish, text(messageRID)));
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
		}
		catch (Exception e)
		{
			MyLogger.Log(e, "Error closing process dialog.");
		}
		dialog = null;
	}
}
