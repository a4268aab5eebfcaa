/*
 * Binds BaseDisplayUserInfos to EKnownApps.ContactSync and fills in the hooks the base class
 * calls: the activity to display on, whether an activity is showing, the notification handlers, a
 * runnable that offers to send log files, and how a message becomes a system notification. All
 * runtime state comes from the AppState singleton's running state, so the answers reflect whatever
 * activity was last recorded there. RegisterDisplayInfoEvents subscribes to AppState's event hub
 * and hands every state and user-information event to the base class's handlers. This is how
 * events fired elsewhere, for example by DisplayHints, reach the screen.
 */
package com.taltarel.android.displaystates;

import android.app.Activity;

import com.messageLog.MyLogger;
import com.notifications.NotificationHandler;
import com.valvolia.apps.EKnownApps;
import com.valvolia.notifications.ENotficatonTypes;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateListener;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.valvolia.userinfo.ApplicationUserInformationListener;
import com.valvolia.userinfo.BaseDisplayUserInfos;
import com.taltarel.android.androidnotifications.AndroidNotificationHelper;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.displayuserinfos.DisplayHelper;
import com.taltarel.android.displayuserinfos.DisplayHints;
import com.taltarel.android.library.R;
import com.taltarel.android.notifications.NotificationDisplayTextHelper;

public class DisplayUserInfos extends BaseDisplayUserInfos {

	public DisplayUserInfos() {
		super(EKnownApps.ContactSync);
	}

	@Override
	protected void DisplayAsNotification(String message) {
		// A notification failure is logged and swallowed, so the operation that produced the
		// message is not interrupted.
		try {
			// The title is always the internal-operation title resource; only the body text
			// varies, and the message is filed under the InternalOperations notification type.
			AndroidNotificationHelper.DisplayNotification(
					DisplayHelper.HELPER.GetStringForId(R.string.NotificationInternalOperationTitle), message,
					ENotficatonTypes.InternalOperations);
		} catch (Exception e) {
			MyLogger.Log(e, "Error displaying notification!");
		}
	}

	@Override
	protected Activity getActivity() {
		return AppState.getInstance().getRunningState().getLastActiveActivity();
	}

	@Override
	protected NotificationHandler[] getNotificationHandler() {
        return NotificationDisplayTextHelper.getNotificationHandler();
	}

    @Override
    protected Runnable getRunnableToCreateLogfiles() {
        // A new DisplayHints is built on each call; the returned runnable shows the send-logfile
        // dialog only when it is run, not when it is fetched.
        return new DisplayHints().DisplaySendLogfileHintRunnable();
    }

    @Override
    protected boolean isAnActivityDisplayed() {
        return AppState.getInstance().getRunningState().getIsIsActivityDisplayed();
    }

    @Override
	protected void RegisterDisplayInfoEvents() {

		// Both listeners are registered under this class's name as the key, and the anonymous
		// classes only forward to the inherited Handle methods, so the display logic itself stays
		// in the base class.
		AppState.getInstance().getAppEvents().addStateListener(this.getClass().getName(), new ApplicationStateListener() {
			@Override
			public void applicationStateEventOccurred(ApplicationStateEvent event) {
				HandleApplicationStateEvent(event);
			}
		});

		AppState.getInstance().getAppEvents().addUserInformationListener(this.getClass().getName(), new ApplicationUserInformationListener() {

			@Override
			public void ApplicationUserInformationListenerEventOccurred(
					ApplicationUserInformationEvent event) {
				HandleApplicationUserInformationEvent(event);
			}
		});

	}


}
