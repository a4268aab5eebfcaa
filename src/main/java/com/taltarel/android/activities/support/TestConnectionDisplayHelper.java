/*
 * Background task that tests a web contact's connection while a progress dialog shows on the last
 * active activity, then publishes the tester's result string to the app as a user-information
 * event. Start it with execute(entry).
 */
package com.taltarel.android.activities.support;

import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.library.R;
import com.taltarel.android.network.TestWebContact;
import com.taltarel.helper.AsyncTaskWithProcessBar;

public class TestConnectionDisplayHelper extends AsyncTaskWithProcessBar<DBAppWebContactEntry, Void, String>
{
	private DBAppWebContactEntry webcontactUnderTest;

	public TestConnectionDisplayHelper()
	{
		// The dialog binds to whichever activity was last active when the task is constructed, so
		// construct it while the intended activity is current.
		super(AppState.getInstance().getRunningState().getLastActiveActivity(),R.string.WorkingProcessDialogTitle,R.string.WebContactGuidedCarddavTestingConnection);
	}

	@Override
	protected String doInBackground(DBAppWebContactEntry... params)
	{
		// Only the first argument is used; calling execute with no arguments throws
		// ArrayIndexOutOfBoundsException here.
		webcontactUnderTest = params[0];

		TestWebContact tester = new TestWebContact();
		return tester.testWebContact(webcontactUnderTest);
	}

	@Override
	protected void onPostExecute(String result) 
	{
		super.onPostExecute(result);
		
		ApplicationUserInformationEvent applicationUserInformationEvent;
		// The event carries this task as its source, the flag true and the result text, and goes
		// out through the app events for listeners to display.
		applicationUserInformationEvent = new ApplicationUserInformationEvent(this,true, result);
		AppState.getInstance().getAppEvents().fireUserInformation(applicationUserInformationEvent);
	}
}
