/*
 * Supplies the app-specific settings, strings, licensing objects and event hooks that the shared
 * main-screen dialog base needs. Hint flags are read from and cleared in AppState settings, and
 * user information is sent through AppState's events.
 */
package com.taltarel.android.activitiesnew.support;

import android.content.Context;
import android.net.Uri;

import com.valvolia.autotrialtopro.BaseTrialToProHelper;
import com.valvolia.calendarcontactsyncui.typicaldialog.BaseMainScreenDialogs;
import com.valvolia.license.BaseTestVersionLicensing;
import com.valvolia.logging.EWorkaroundAppState;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.autotrialtopro.TrialToProHelper;
import com.taltarel.android.displayuserinfos.DisplayHelper;
import com.taltarel.android.logger.WorkaroundAppHelper;
import com.taltarel.licensing.TestVersionLicensing;

/**
 * Typical static dialogs for main-screen.
 */
public class MainScreenDialogs extends BaseMainScreenDialogs {

	/**
	 * Clears the test-release hint flag in settings. getDisplayUsingTestReleaseHint reads that
	 * same flag back.
	 */
	@Override
	protected void disableDisplayUsingTestReleaseHint() {
		 AppState.getInstance().getSettings().setDisplayUsingTestReleaseHint(false);
		
	}

	@Override
	protected void DisableJellyBeanBugWorkaroundHint() {
		AppState.getInstance().getSettings().setDisplayJellyBeanBugWorkaroundHint(false);
		
	}

	@Override
	protected void fireUserInformation(ApplicationUserInformationEvent infos) {
		AppState.getInstance().getAppEvents().fireUserInformation(infos);
		
	}

	@Override
	protected boolean getDisplayUsingTestReleaseHint() {
		return AppState.getInstance().getSettings().getDisplayUsingTestReleaseHint();
	}

	@Override
	protected Context getLastActiveActivity() {
		return AppState.getInstance().getRunningState().getLastActiveActivity();
	}

	@Override
	protected String getString(int resId) {
		// Resolves the resource id through DisplayHelper instead of an activity context.
		String stringForId = DisplayHelper.HELPER.GetStringForId(resId);
		return stringForId;
	}

	@Override
	protected BaseTestVersionLicensing getTestVersionLicensing() {
		BaseTestVersionLicensing versionLicensing = TestVersionLicensing.getInstance();
		return versionLicensing;
	}

	@Override
	protected BaseTrialToProHelper getTrialToProHelper() {
		return new TrialToProHelper();
	}

	@Override
	protected Uri jellyBeanWorkaroundMarkedURI() {
		// Market-scheme URI for the store page of the workaround app.
		return Uri.parse("market://details?id=com.taltarel.android.contactsyncworkaround");
	}

	@Override
	protected boolean shouldDisplayJellyBeanBugWorkaroundHint() {
		EWorkaroundAppState workaroundAppState = new WorkaroundAppHelper().isWorkaroundInstalled();
		boolean displayJellyBeanBugWorkaroundHint = AppState.getInstance().getSettings().getDisplayJellyBeanBugWorkaroundHint();
		// The hint shows only if the workaround app is not reported as Installed and the hint
		// setting is still on. For example, state Installed gives false whatever the setting, and
		// after DisableJellyBeanBugWorkaroundHint the result is false as well.
		return workaroundAppState != EWorkaroundAppState.Installed && displayJellyBeanBugWorkaroundHint;
	}

}
