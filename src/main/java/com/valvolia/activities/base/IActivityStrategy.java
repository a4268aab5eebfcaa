/*
 * Declares the callbacks an app supplies to the base screens. The screens call executeOnCreate,
 * executeOnResume and executeOnPause from the matching lifecycle steps, and executOnSendLogToDev
 * from the send-log button. They call getRequestPermissionActivityClass when deciding whether to
 * open the permission screen, and a null result means none is opened.
 */
package com.valvolia.activities.base;

import android.app.Activity;

import com.valvolia.activities.impl.BaseActivityPermissionGranting;
import com.valvolia.apps.EKnownApps;
import com.valvolia.userinfo.AppEvents;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationUserInformationEvent;

/** What an app plugs into the library's base screens: dialogs, lifecycle handling, events. */
public interface IActivityStrategy {
	void displayBooleanDialog(String message, Runnable yesRunnable, Runnable noRunnable, String yesButtonText, String noButtonText);

	void displayBooleanDialog(String message, Runnable yesRunnable, String yesButtonText, String noButtonText);

	void displayOKDialog(int messageId);

	void displayOKDialog(int messageId, Runnable yesRunnable);

	void displayOKDialog(String message);

	void displayToast(int messageId);

	void displayToast(String message);

	/**
	 * Runs after the title bar is removed and the soft keyboard is set to start hidden.
	 */
	void executeOnCreate(Activity callingActivity);

	void executeOnPause(Activity callingActivity);

	void executeOnResume(Activity callingActivity);

	void executOnSendLogToDev();

	void fireApplicationState(ApplicationStateEvent event);

	void fireApplicationState(ApplicationUserInformationEvent event);

	<T extends BaseActivityPermissionGranting> Class<T> getRequestPermissionActivityClass();

	AppEvents getAppEvents();

	EKnownApps getAppType();
}
