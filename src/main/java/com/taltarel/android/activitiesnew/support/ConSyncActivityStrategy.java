/*
 * Implements the activity strategy by routing dialogs, toasts, lifecycle hooks and events to the
 * app's helpers and to the AppState singleton. Each lifecycle call goes to a new
 * ActivityStateHandling. OK dialogs given by message id are not shown directly; they are fired as
 * user-information events on AppState's events. Dialogs given by string, and toasts, go to
 * DisplayHints. The class also supplies the app type, the permission activity class and the theme
 * used by the shared base screens.
 */
package com.taltarel.android.activitiesnew.support;

import android.app.Activity;
import android.os.Handler;

import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.impl.BaseActivityPermissionGranting;
import com.valvolia.activities.support.ThemeHelper;
import com.valvolia.apps.EKnownApps;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.userinfo.AppEvents;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.taltarel.android.activities.ActivityStateHandling;
import com.taltarel.android.activitiesnew.ActivityPermissionGranting;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.displayuserinfos.DisplayHelper;
import com.taltarel.android.displayuserinfos.DisplayHints;
import com.taltarel.android.logger.MyUncaughtExceptionHandler;

/**
 * Activity strategy for ConSync.
 */
public class ConSyncActivityStrategy implements IActivityStrategy {

	@Override
	public void displayBooleanDialog(String message, Runnable yesRunnable, Runnable noRunnable, String yesButtonText, String noButtonText) {
		new DisplayHints().DisplayDialog(message, yesRunnable, noRunnable, yesButtonText, noButtonText);
		
	}

	@Override
	public void displayBooleanDialog(String message, Runnable yesRunnable, String yesButtonText,
			String noButtonText) {
		// Without a no-action, an empty runnable is supplied, so pressing no runs nothing.
		new DisplayHints().DisplayDialog(message, yesRunnable, new Runnable() {
        	
        	@Override
        	public void run(){
        		//do nothing
        	}
        }, yesButtonText, noButtonText);
    }

	/**
	 * The id is first resolved to text. The event then goes out the same way as in the runnable
	 * variant, but without an added OK button.
	 */
	@Override
	public void displayOKDialog(int messageId) {
		String message = DisplayHelper.HELPER.GetStringForId(messageId);
		ApplicationUserInformationEvent infos = new ApplicationUserInformationEvent(this,
				true, message);
		this.fireApplicationState(infos);
	}

	@Override
	public void displayOKDialog(int messageId, Runnable yesRunnable) {
		String message = DisplayHelper.HELPER.GetStringForId(messageId);
		
		ApplicationUserInformationEvent infos = new ApplicationUserInformationEvent(this,
				true, message);
		// The OK button is built against the last active activity recorded in AppState, and it
		// carries yesRunnable.
		infos.addDialogButtons(DialogHelperNew.buttonGenerator(AppState
                        .getInstance().getRunningState().getLastActiveActivity(),
                        DialogHelperNew.DefaultButtonType.OK, yesRunnable));
		this.fireApplicationState(infos);
	}

	@Override
	public void displayOKDialog(String message) {
		new DisplayHints().DisplayOKDialog(message);
		
	}

	@Override
	public void displayToast(int messageId) {
		DisplayHints.DisplayToast(messageId);
		
	}

	@Override
	public void displayToast(String message) {
		DisplayHints.DisplayToast(message);
		
	}

	@Override
	public void executeOnCreate(Activity callingActivity) {
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one, normally the UI thread. The uncaught exception handler is attached after the
		// create handling on each call.
		new ActivityStateHandling().HandleOnCreate(callingActivity, new Handler());
		MyUncaughtExceptionHandler.attach();
	}

	@Override
	public void executeOnPause(Activity callingActivity) {
		new ActivityStateHandling().HandleOnPause();
		
	}

	@Override
	public void executeOnResume(Activity callingActivity) {
		new ActivityStateHandling().HandleOnResume(callingActivity, new Handler());
		
		
	}

	@Override
	public void executOnSendLogToDev() {
		new DisplayHints().DisplaySendLogfileHint();
	}

	@Override
	public void fireApplicationState(ApplicationStateEvent evOccured) {
		AppState.getInstance().getAppEvents().fireApplicationState(evOccured);
	}

	@Override
	public void fireApplicationState(ApplicationUserInformationEvent evOccured) {
		AppState.getInstance().getAppEvents().fireUserInformation(evOccured);
	}

	@Override
	public <T extends BaseActivityPermissionGranting> Class<T> getRequestPermissionActivityClass() {
		// This double cast through the raw Class type is unchecked. It returns
		// ActivityPermissionGranting whatever T the caller expects.
		return (Class<T>) (Class) ActivityPermissionGranting.class;
	}

	@Override
	public AppEvents getAppEvents() {
		return AppState.getInstance().getAppEvents();
	}

	@Override
	public EKnownApps getAppType() {
		return EKnownApps.ContactSync;
	}
	
    /**
     * The theme is read from settings on each call, so a changed setting applies the next time a
     * screen asks for it.
     */
    public ThemeHelper.AppTheme getTheme(){
        return AppState.getInstance().getSettings().getThemeToUse();
    }

}
