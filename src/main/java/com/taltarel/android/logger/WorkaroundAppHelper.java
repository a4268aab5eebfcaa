/*
 * Tells the shared workaround helper which package to look for, taking the application context
 * from the running app state.
 */
package com.taltarel.android.logger;

import android.content.Context;

import com.valvolia.logging.BaseWorkaroundAppHelper;
import com.taltarel.android.appstate.AppState;

public class WorkaroundAppHelper extends BaseWorkaroundAppHelper {
	@Override
	protected String getNameOfWorkaroundAppPackage(){
		return "com.taltarel.android.contactsyncworkaround";
	}

	@Override
	protected Context getApplicationContext() {
		return AppState.getInstance().getRunningState().getApplicationContext();
	}
}
