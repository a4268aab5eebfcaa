/*
 * Shows progress for an AsyncTask in one of two modes chosen by the constructor: a blocking
 * ProgressDialog, or Start and Finish ApplicationStateEvents handed to the subclass's
 * fireApplicationState. onPreExecute opens the dialog or sends Start, and onPostExecute dismisses
 * it or sends Finish. The first constructor turns both modes off.
 */
package com.valvolia.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.messageLog.MyLogger;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.IApplicationState;

public abstract class BaseAsyncTaskWithProcessBar<A, B, C> extends AsyncTask<A, B, C> {
	protected Context activityContext;
	private ProgressDialog progressDialog;
	private int ressourceIdHeader;
	private int ressourceIdText;
	private boolean displayProcessBar;
	private boolean complexProcessBar;
	private String complexProcessBarText;
	private IApplicationState state;

	public BaseAsyncTaskWithProcessBar(Context activityContext) {
		displayProcessBar = false;
		complexProcessBar = false;
		complexProcessBarText = "";
		this.activityContext = activityContext;
	}

	public BaseAsyncTaskWithProcessBar(Context activityContext, int ressourceIdHeader, int ressourceIdText) {
		complexProcessBar = false;
		complexProcessBarText = "";
		this.activityContext = activityContext;
		this.ressourceIdHeader = ressourceIdHeader;
		this.ressourceIdText = ressourceIdText;
		this.displayProcessBar = true;
	}

	/**
	 * A null state falls back to the dialog with the default title resource. Otherwise the text is
	 * resolved once here, so the Start and Finish events carry the same string.
	 */
	public BaseAsyncTaskWithProcessBar(Context activityContext, IApplicationState state, int ressourceIdText) {
		this.displayProcessBar = false;
		this.complexProcessBar = false;
		this.complexProcessBarText = "";
		this.activityContext = activityContext;

		if (state != null) {
			this.complexProcessBar = true;
			this.state = state;
			this.complexProcessBarText = activityContext.getString(ressourceIdText);
		} else {
			this.displayProcessBar = true;
			this.ressourceIdHeader = R.string.WorkingProcessDialogTitle;
			this.ressourceIdText = ressourceIdText;
		}
	}

	public Context getActivityContext() {
		return activityContext;
	}

	@Override
	protected void onPostExecute(final C result) {
		try {

			// progressDialog is only assigned in onPreExecute, so dismissing relies on that having
			// run first.
			if (this.displayProcessBar) {
				this.progressDialog.dismiss();
			} else if (this.complexProcessBar) {
				fireApplicationState(new ApplicationStateEvent(this.state, ApplicationStateType.Finish, this.complexProcessBarText));
			}
		} catch (Exception exc) {
			MyLogger.Log(exc, "Error during dismission process dialog");
		}
	}

	@Override
	protected void onPreExecute() {
		if (this.displayProcessBar) {
			this.progressDialog = ProgressDialog.show(this.activityContext,
					this.activityContext.getString(this.ressourceIdHeader),
					this.activityContext.getString(this.ressourceIdText), true);
			// With cancel disabled, the dialog stays up until onPostExecute dismisses it.
			this.progressDialog.setCancelable(false);
		} else if (this.complexProcessBar) {
			this.fireApplicationState(new ApplicationStateEvent(this.state, ApplicationStateType.Start, this.complexProcessBarText));
		}
	}

	/**
	 * Called for both Start and Finish; the subclass decides who receives the event.
	 */
	protected abstract void fireApplicationState(ApplicationStateEvent event);

}
