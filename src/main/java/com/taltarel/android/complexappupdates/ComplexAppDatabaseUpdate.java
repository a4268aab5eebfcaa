package com.taltarel.android.complexappupdates;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

import com.listutils.ListHelper;
import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateType;
import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppVCardEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.displaystates.ApplicationState;

import java.util.List;

/**
 * Is executed when application version was updated and complex structural updates have to be done.
 * 
 */
public class ComplexAppDatabaseUpdate
{

	/**
	 * Checks whether complex updates are needed for the last known app version and executes them.
	 * 
	 * @param lastKnowAppVersion
	 */
	public void CheckForComplexUpdate( long lastKnowAppVersion )
	{
		// check for any update
		if ( AnyUpdateNecessary( lastKnowAppVersion ) )
		{
			// The Finish event fires in the finally block, so listeners always see Start followed
			// by Finish even if the update throws.
			try
			{
				// fire event
				AppState.getInstance()
						.getAppEvents()
						.fireApplicationState(
								new ApplicationStateEvent( ApplicationState.StartUpdatingComplexAppDatabase,
										ApplicationStateType.Start, "Executing complex database updates..." ) );

				// execute some update for special versions
				UpdateFromVersionUnder4( lastKnowAppVersion );
			} catch ( Exception ex )
			{
				// Errors are only logged; the caller is not told the update failed.
				MyLogger.Log( ex, "There has been a error during complex database updates!" );
			} finally
			{
				// fire event
				AppState.getInstance()
						.getAppEvents()
						.fireApplicationState(
								new ApplicationStateEvent( ApplicationState.StartUpdatingComplexAppDatabase,
										ApplicationStateType.Finish, "Finished complex database updates..." ) );
			}
		}
	}

	/**
	 * Called to fix raw_contacts_ids properly.
	 * 
	 * @param version
	 */
	private void UpdateFromVersionUnder4( long version )
	{
		// Version 4 is the threshold: any value below it, including 0, runs this step.
		if ( version < 4 )
		{
			MyLogger.Log( MessageType.Debug, "Executing complex app database update for Version < 4!" );

			// get all data
			DBAppAccessLayer dba = new DBAppAccessLayer();
			List<DBAppVCardEntry> entries = dba.GetAllVCardDBEntries();

			// check args
			if ( !ListHelper.HasValues( entries ) )
				return;

			// get the right raw_contact_id
			for ( DBAppVCardEntry entry : entries )
			{
				// get the communication objcet with android
				ContentResolver cr = AppState.getInstance().getRunningState().getApplicationContext().getContentResolver();

				// prepare for contacts
				String[] projectionContacts = new String[] { RawContacts._ID };
				String whereContacts = RawContacts.CONTACT_ID + "= ?";
				// The stored ID is looked up as RawContacts.CONTACT_ID, so it is taken to be a
				// contact ID and is replaced by the raw contact ID.
				String[] selectionArgsContacts = new String[] { Long.toString( entry.getDeviceContactOrGroupID() ) };

				// query the contacts
				Cursor cur = cr.query( RawContacts.CONTENT_URI, projectionContacts, whereContacts, selectionArgsContacts, null );

				// since there would only one contact and not many we use first
				if ( cur.moveToFirst() )
				{
					// get the id of the raw_contact
					long rawContactId = cur.getLong( cur.getColumnIndex( RawContacts._ID ) );
					// If the contact has several raw contacts, the first row returned wins.
					entry.setDeviceContactOrGroupID( rawContactId );

					DBAppAccessLayer.UpdateOrInsertvCardAppDB( entry );

				} else
				{
					// The entry is left unchanged when no raw contact matches.
					MyLogger.Log( MessageType.Warn, "Did not find raw id for contact id during complex db update." );
				}
				cur.close();
			}
		}
	}

	/**
	 * For example 3 returns true and 4 returns false.
	 */
	private boolean AnyUpdateNecessary( long lastKnowAppVersion )
	{
		return lastKnowAppVersion < 4;
	}

}
