/*
 * Deletes a contact from the device contacts database and then the calendar events tied to it. It
 * acts as a sync adapter, so the provider removes the row outright instead of marking it deleted
 * for a later sync.
 */
package com.taltarel.android.devicecontacthandling;

import android.net.Uri;
import android.provider.ContactsContract;

import com.listutils.ArrayHelper;
import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.notifications.Notification;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.calendar.AppointmentManagement;
import com.taltarel.android.notifications.appinternal.AppNotificationTypes;
import com.taltarel.android.notifications.appinternal.AppOperationNotificationPublisher;

public class RemovevCardContact {
	public static void Remove(Uri contactUri, Uri[] associatedEventsUri)
	{
		try{
			if(contactUri!=null){
				Uri contactUriNew = contactUri.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
				
				// The removal notification is published even when the resolver reports zero
				// deleted rows.
				int deletedContacts = AppState.getInstance().getRunningState().getApplicationContext().getContentResolver().delete(contactUriNew,null, null);
				MyLogger.Log(MessageType.Debug, "Deleted Contacts:"+deletedContacts);
				AppOperationNotificationPublisher.PUBLISH().publishNotification(new Notification(AppNotificationTypes.RemovedAContact));
			}
			else
			{
				MyLogger.Log(MessageType.Debug, "Uri for contact removal has been null.");
			}
			
		}catch(Exception e)
		{
			MyLogger.Log(e, "Error removing contact from device db.");
		}
		
		// Events are removed even if the contact deletion failed, each in its own try, so one
		// failing event does not stop the rest.
		if(ArrayHelper.HasValues(associatedEventsUri))
		{
			for(Uri uri : associatedEventsUri)
			{
				try{
					AppointmentManagement.DeleteAppointment(uri);
				}
				catch(Exception e)
				{
					MyLogger.Log(e, "Error removing events belonging to contact from device calendar.");
				}
			}
		}
	}
	

}
