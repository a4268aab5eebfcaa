/*
 * Decides whether to post a user notification and routes it to a channel-based or a legacy helper,
 * depending on platform support. Empty text or a null type posts nothing. The type chooses which
 * user setting applies. That setting is checked only when channels are unsupported. Where channels
 * exist, they are created and the notification is posted on the type's channel. Exceptions are
 * logged and swallowed.
 */
package com.taltarel.android.androidnotifications;

import android.content.Intent;

import com.messageLog.MyLogger;
import com.valvolia.notifications.AndroidNotificationHelper_Pre26;
import com.valvolia.notifications.ENotficatonTypes;
import com.valvolia.notifications.ENotificationChannels;
import com.valretor.StringUtilsNew;
import com.taltarel.android.appstate.AppState;

public class AndroidNotificationHelper
{

	public static void DisplayNotification(
		String title,
		String text,
		ENotficatonTypes type)
	{

		DisplayNotification(title, text,type, null);
	}

	public static void DisplayNotification(
		String title,
		String text,
		ENotficatonTypes type, Intent extraActivityStartIntent)
	{
		try
		{
			if (StringUtilsNew.IsNullOrEmpty(text) || type == null)
			{
				return;
			}
			
			boolean displayNotification = true;
			// Types without a case keep the default of true.
			switch (type){
			case InternalOperations :
				displayNotification = AppState.getInstance().getSettings().DisplayNormalSyncOperationsAdNotifications();
				break;
			case Autosync :
				displayNotification = AppState.getInstance().getSettings().DisplayAutoSyncSyncOperationsAdNotifications();
				break;
			case Security :
				displayNotification = AppState.getInstance().getSettings().DisplaySecuritySyncOperationsAdNotifications();
				break;
			case Issues :
				displayNotification = AppState.getInstance().getSettings().DisplayIssueSyncOperationsAdNotifications();
				break;
			default:
				break;
			
			}
			
			// The per-type setting is consulted only on the legacy path; where channels are
			// supported it is ignored here.
			if (!ConSyncAndroidNotificationHelper_Post26.isSupported()){
				if (!displayNotification){
					//no notification
					return;
				}
			}
			

			//use notification channels where supported 
			if (ConSyncAndroidNotificationHelper_Post26.isSupported())
			{	
				ConSyncAndroidNotificationHelper_Post26 helper = new ConSyncAndroidNotificationHelper_Post26();
				// Channels are created again before every notification.
				helper.CreateNotificationChannels();
				helper.DisplayNotification(title ,text, ENotificationChannels.of(type), extraActivityStartIntent);
			}
			else
			{
				ConSyncAndroidNotificationHelper_Pre26 helper = new ConSyncAndroidNotificationHelper_Pre26();
				// The legacy path receives only the text and an importance derived from the type,
				// not the title.
				helper.DisplayNotification(text, AndroidNotificationHelper_Pre26.NotificationImportance.of(type),extraActivityStartIntent );
			}
		}
		catch (Exception e)
		{
			MyLogger.Log(e, "Error displaying notification"
			);
		}
	}

}
