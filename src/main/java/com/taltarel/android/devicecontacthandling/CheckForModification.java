/*
 * Queries the device contacts provider for raw contacts or groups whose dirty or deleted flags are
 * set, optionally limited to one account, and checks whether a single raw contact or group row
 * still exists. The two public list checks wrap one private query with a fixed dirty filter. They
 * turn any exception into an error flag on a SingleValueResult. Every query gets its content
 * resolver from the running application state, so that state must be set up before any method here
 * is called.
 */
package com.taltarel.android.devicecontacthandling;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.draritra.SingleValueResult;
import com.valretor.StringUtilsNew;
import com.taltarel.android.appstate.AppState;

import java.util.ArrayList;
import java.util.List;

public class CheckForModification
{
	/**
	 * Collects ids of rows that are still present (deleted = 0) but marked dirty. The ids are
	 * added only after the whole query returns, so on failure the result has the error flag and an
	 * empty list.
	 */
	public SingleValueResult<List<Long>> HasBeenUserUpdated(String accountName, String accountType, FitlerForData accountsFilter)
	{
		SingleValueResult<List<Long>> returnResult = new SingleValueResult<List<Long>>();
		
		List<Long> modifications = new ArrayList<Long>();
		returnResult.setResult(modifications);
		
		try
		{			
			modifications.addAll(this.HasBeenUserModified(accountName, accountType, DirtyFilter.GetOnlyUpdated, accountsFilter));
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Error during modified check updated!");
			returnResult.setHaveErrorsOccured(true);
		}
		return returnResult;
	}
	
	/**
	 * Builds a per-id content URI and reports true if the query returns at least one row. For
	 * example, id 42 with Contact gives the raw contacts URI followed by "/42". The result starts
	 * as false, so a null cursor or an exception gives false plus the error flag; callers must
	 * check that flag to tell a missing row from a failed lookup.
	 */
	public SingleValueResult<Boolean> CanBeFound(long id, FitlerForData accountsFilter)
	{
		SingleValueResult<Boolean> returnValue = new SingleValueResult<Boolean>();
		returnValue.setResult(false);
		
		try
		{			
			Uri queryAllRawContactsUri = null;
			String[] projectionFields  = null;
			
			if(accountsFilter == FitlerForData.Contact)
			{
				queryAllRawContactsUri = RawContacts.CONTENT_URI.buildUpon().appendEncodedPath(Long.toString(id)).build();
				projectionFields  = new String[] { RawContacts._ID };
			}
			else if(accountsFilter == FitlerForData.Group)
			{
				queryAllRawContactsUri = Groups.CONTENT_URI.buildUpon().appendEncodedPath(Long.toString(id)).build();
				projectionFields  = new String[] { Groups._ID };
			}
			
			ContentResolver cr = AppState.getInstance().getRunningState().getApplicationContext().getContentResolver();
			Cursor c = cr.query(queryAllRawContactsUri, projectionFields, null, null, null);

			// A null cursor counts as an error here, while the list query below only logs it at
			// debug level.
			if(c != null)
			{
				if(c.moveToFirst())
				{
					returnValue.setResult(true);
				}
				c.close();
			}
			else
			{
				MyLogger.Error("Cursor was null for exists check!");
				returnValue.setHaveErrorsOccured(true);
			}
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Error during exists on system check!");
			returnValue.setHaveErrorsOccured(true);
		}
		return returnValue;
	}
	
	/**
	 * Works like the updated check, but collects ids whose deleted flag is non-zero, whatever
	 * their dirty flag.
	 */
	public SingleValueResult<List<Long>> HasBeenUserDeleted(String accountName, String accountType, FitlerForData accountsFilter)
	{
		SingleValueResult<List<Long>> returnResult = new SingleValueResult<List<Long>>();
		
		List<Long> modifications = new ArrayList<Long>();
		returnResult.setResult(modifications);
		
		try
		{			
			modifications.addAll(this.HasBeenUserModified(accountName, accountType, DirtyFilter.GetOnlyDeleted, accountsFilter));
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Error during modified check deleted!");
			returnResult.setHaveErrorsOccured(true);
		}
		return returnResult;
	}
	
	/**
	 * Builds the selection by appending the dirty condition to an optional account prefix. The
	 * prefix is used only when both account name and type are non-empty; otherwise every account
	 * is queried with no arguments. For example, Contact with GetOnlyUpdated and both account
	 * values gives "account_name = ? AND account_type = ? AND deleted = 0 AND dirty <> 0".
	 */
	private List<Long> HasBeenUserModified(String accountName, String accountType, DirtyFilter dirtyFilter, FitlerForData accountsFilter)
	{		
		List<Long> modifications = new ArrayList<Long>();
		
		ContentResolver cr = AppState.getInstance().getRunningState().getApplicationContext().getContentResolver();

		String queryFilter = "";
		String[] queryArgs = null;
		
		if(!StringUtilsNew.IsNullOrEmpty(accountName) && !StringUtilsNew.IsNullOrEmpty(accountType))
		{
			if(accountsFilter == FitlerForData.Contact)
			{
				// The prefix ends in "AND " and is completed by one of the dirty conditions
				// appended below.
				queryFilter = "account_name = ? AND account_type = ? AND ";
				queryArgs = new String[] { accountName, accountType };
			}
			else
			{
				queryFilter = "account_name = ? AND account_type = ? AND ";
				queryArgs = new String[] { accountName, accountType };
			}
		}
		
		
		Uri queryAllRawContactsUri = null;
		String[] projectionFields  = null;
		
		int itemIdColumn = 0;

		if(accountsFilter == FitlerForData.Contact)
		{
			queryAllRawContactsUri = RawContacts.CONTENT_URI;
			projectionFields  = new String[] { RawContacts._ID };

			if(dirtyFilter == DirtyFilter.GetOnlyDeleted)
			{
				queryFilter += RawContacts.DELETED + " <> 0";
			}
			else if(dirtyFilter == DirtyFilter.GetOnlyUpdated)
			{
				queryFilter += RawContacts.DELETED + " = 0 AND " + RawContacts.DIRTY + " <> 0";
			}

		}
		else if(accountsFilter == FitlerForData.Group)
		{
			queryAllRawContactsUri = Groups.CONTENT_URI;
						
			projectionFields  = new String[] { Groups._ID };

			if(dirtyFilter == DirtyFilter.GetOnlyDeleted)
			{
				queryFilter += Groups.DELETED + " <> 0";
			}
			else if(dirtyFilter == DirtyFilter.GetOnlyUpdated)
			{
				queryFilter += Groups.DELETED + " = 0 AND " + Groups.DIRTY + " <> 0";
			}
		}
				
		Cursor c = cr.query(queryAllRawContactsUri, projectionFields, queryFilter, queryArgs, null);

		if(c != null)
		{
			// The id column index is looked up once, after moving to the first row. Each row is
			// then read as a long id into the list, and an empty cursor leaves the list empty.
			if(c.moveToFirst())
			{
				if(accountsFilter == FitlerForData.Contact)
				{
					itemIdColumn = c.getColumnIndex(RawContacts._ID);
				}
				else if(accountsFilter == FitlerForData.Group)
				{
					itemIdColumn = c.getColumnIndex(Groups._ID);
				}
					
				do
				{
					modifications.add(c.getLong(itemIdColumn));
				}while(c.moveToNext());
			}
		}
		else
		{
			MyLogger.Log(MessageType.Debug, "Cursor was null during check for modified contact/group (NEW)!");
		}
		
		// The cursor is closed on both the empty and the filled path before the ids are returned.
		if (c != null && !c.isClosed())
        {
            c.close();
        }
		
		return modifications;
	}	
	
	
	/**
	 * Selects which flag condition the private query appends to its selection.
	 */
	private enum DirtyFilter
	{
		GetOnlyUpdated,GetOnlyDeleted
	}
	
	/**
	 * Chooses for each query between raw contact rows and group rows, along with the matching URI
	 * and id column.
	 */
	public static enum FitlerForData
	{
		Contact,Group;	
	}
	

}
