/*
 * Resets the DIRTY column of the device raw contact or group that matches a stored app entry,
 * writing as a sync adapter through the content resolver.
 */
package com.taltarel.android.devicecontacthandling;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.taltarel.android.appdatabase.DBAppVCardEntry;
import com.taltarel.android.appdatabase.DBEntryContactType;
import com.taltarel.android.appstate.AppState;

public class SyncFlagHandling {
	
	public static void clearDirtyFlag(DBAppVCardEntry itemToClear)
	{
		try
		{
			if(itemToClear!=null)
			{
				ContentValues contentValue = new ContentValues();
				Uri deviceUri = null;
				
				// Any contact type other than Contact is treated as a group, so the update goes to
				// the Groups table.
				if(itemToClear.getContactType() == DBEntryContactType.Contact)
				{
					deviceUri = ContactsContract.RawContacts.CONTENT_URI.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
					contentValue.put(ContactsContract.RawContacts.DIRTY, 0);
				}
				else
				{
					deviceUri = ContactsContract.Groups.CONTENT_URI.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
					contentValue.put(ContactsContract.Groups.DIRTY, 0);
				}
				// The device ID selects the row by _id: for ID 42 the update runs with "_id = ?"
				// and argument "42", so at most one row changes.
				String[] whereArgs =  new String[]{Long.toString(itemToClear.getDeviceContactOrGroupID())};
				int clearedItems = AppState.getInstance().getRunningState().getApplicationContext().getContentResolver().update(deviceUri, contentValue, "_id = ?", whereArgs);
				MyLogger.Log(MessageType.Debug, "Cleared uri sync flag count:"+clearedItems);
			}
			else
			{
				MyLogger.Warn("DBApp entry to clear dirty for was null!");
			}
		}catch(Exception e)
		{
			MyLogger.Log(e, "Error clearing sync flags.");
		}
	}
}
