/*
 * Deletes one contact group from the device contacts database as a sync adapter, logs the count
 * and publishes a removed-group notification; a null URI is only logged.
 */
package com.taltarel.android.devicecontacthandling;

import android.net.Uri;
import android.provider.ContactsContract;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.notifications.Notification;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.notifications.appinternal.AppNotificationTypes;
import com.taltarel.android.notifications.appinternal.AppOperationNotificationPublisher;

public class RemovevCardGroup {
	public static void Remove(Uri contactGroupUri)
	{
		try{
			if(contactGroupUri!=null){
				Uri contactUriNew = contactGroupUri.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
				
				// An exception here skips the notification and is only logged, so callers receive
				// no failure signal.
				int deletedGroups = AppState.getInstance().getRunningState().getApplicationContext().getContentResolver().delete(contactUriNew,null, null);
				MyLogger.Log(MessageType.Debug, "Deleted groups:"+deletedGroups);
				AppOperationNotificationPublisher.PUBLISH().publishNotification(new Notification(AppNotificationTypes.RemovedAGroup));
			}
			else
			{
				MyLogger.Log(MessageType.Debug, "Uri for group removal has been null.");
			}
			
		}catch(Exception e)
		{
			MyLogger.Log(e, "Error removing group from device db.");
		}
	}
}
