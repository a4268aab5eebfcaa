/*
 * Keeps, on each Android contact group, the list of contact uids that the group should contain,
 * and finds the groups that list a given uid. The uid list is stored as one MultiStringStore value
 * in the group's sync4 column. Reads and writes go through the groups content URI, scoped to the
 * account and flagged as a sync adapter call. Errors in either direction are logged and swallowed:
 * a failed write leaves the group row unchanged, and a failed read returns the groups collected so
 * far.
 */
package com.taltarel.android.syncdatafields;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.listutils.ListHelper;
import com.messageLog.MyLogger;
import com.valretor.MultiStringStore;
import com.valretor.StringUtilsNew;
import com.taltarel.android.androidaccounts.AccountHelperForContactGroupOperations;
import com.taltarel.android.androidaccounts.BaseAccountIdentifier;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;

import java.util.ArrayList;
import java.util.List;

public class GroupV4Helper
{
    public static void storeContactUidsAGroupIsResponsibleFor(long groupId, DBAppWebContactEntry accountEntry, BaseAccountIdentifier accountBase, List<String> contactUids)
    {
    	// Only a group id of -1 or a null uid list is rejected; an empty list still goes to
    	// CreateDataString and is written.
    	if (groupId != -1 && contactUids != null)
    	{
			try
			{
				// The account type and name are resolved from the account identifier and database
				// entry, and they pick which account's groups the update targets.
				String accountType = AccountHelperForContactGroupOperations.GetAccountTypeForImportOrUpdate(accountBase,accountEntry);
				String accountName = AccountHelperForContactGroupOperations.GetAccountNameForImportOrUpdate(accountBase,accountEntry);
				
				ContentResolver context = AppState.getInstance().getRunningState().getApplicationContext().getContentResolver();

				ContentValues groupEntry = new ContentValues();

				groupEntry.put("sync4", MultiStringStore.CreateDataString(contactUids));

				// The caller_is_syncadapter=true flag makes the contacts provider treat this as a
				// sync adapter write for the given account, so the row is not marked dirty for
				// other sync adapters.
				Uri editUri = ContactsContract.Groups.CONTENT_URI
						.buildUpon()
						.appendQueryParameter(
		                        "account_name",
								accountName)
						.appendQueryParameter(
		                        "account_type",
								accountType)
						.appendQueryParameter(
		                        "caller_is_syncadapter", "true")
						.build();

				// Only the sync4 column of the row with this _id is changed, and the previous uid
				// list is replaced, not merged.
				context.update(editUri, groupEntry,
		                "_id =?",
						new String[] { Long.toString(groupId) });
			}
			catch (Exception ex)
			{
				MyLogger.Log(ex, "Error storing which contacts shoud be assigned to this v4 group (imported/synced).");
			}
    	}
    }
    
    public static List<GroupIDAndAssignedContactUIDs> getGroupsThatTheContactWithTheUIDMustBeAssignedTo(BaseAccountIdentifier accountBase, DBAppWebContactEntry accountEntry, String contactUIDToCheck)
    {
    	List<GroupIDAndAssignedContactUIDs> gIAndCLs = new ArrayList<GroupIDAndAssignedContactUIDs>();
    	
    	try
    	{
    		// A null or empty uid returns an empty list without any query.
    		if (StringUtilsNew.IsNullOrEmpty(contactUIDToCheck) == false)
    		{
    			String accountType = AccountHelperForContactGroupOperations
    					.GetAccountTypeForImportOrUpdate(accountBase, accountEntry);
    			String accountName = AccountHelperForContactGroupOperations
    					.GetAccountNameForImportOrUpdate(accountBase, accountEntry);

    			ContentResolver context = AppState.getInstance().getRunningState().getApplicationContext().getContentResolver();

    			Uri completeGroupURI = ContactsContract.Groups.CONTENT_URI
    					.buildUpon()
    					.appendQueryParameter(
                                "account_name",
    							accountName)
    					.appendQueryParameter(
                                "account_type",
    							accountType)
    					.appendQueryParameter(
                                "caller_is_syncadapter", "true").build();

    			// Wrapping the uid in % matches every group whose sync4 text contains it anywhere;
    			// these are only candidates until the parsed list is checked below.
    			String where = "sync4 LIKE ?";
    			String[] selectionArgs = new String[] { "%" + contactUIDToCheck
    					+ "%" };

    			// Only need group id and sync4 field
    			String[] projection = new String[]
    			{
    				"_id", "sync4"
    			};

    			final Cursor cursor = context.query(completeGroupURI, projection,
    					where, selectionArgs, null);

    			if (null != cursor)
    			{
    				if (cursor.moveToFirst())
    				{
    					int iDIndex = cursor.getColumnIndex("_id");
    					// The projection holds only these two columns, so both indices are looked
    					// up once and reused for every row.
    					int sync4Index = cursor.getColumnIndex("sync4");

    					do
    					{
    							long groupId = cursor.getLong(iDIndex);

    							List<String> sync4ConIds = MultiStringStore
    									.TryParseDataString(cursor
    											.getString(sync4Index));

    							// The LIKE query may also match partial uids, so check for an exact entry
    							if (ListHelper.HasValues(sync4ConIds)
    									&& sync4ConIds.contains(contactUIDToCheck))
    							{
    								// Each matching group comes back with its full uid list, not
    								// just the searched uid, so callers see all of the group's
    								// assigned contacts.
    								GroupIDAndAssignedContactUIDs item = new GroupIDAndAssignedContactUIDs(
    										sync4ConIds, groupId);
    								
    								gIAndCLs.add(item);
    							}
    					}
    					while (cursor.moveToNext());
    				}
    					
    				// The cursor is closed once all rows have been read.
    				if(cursor.isClosed() == false)
    				{
    					cursor.close();
    				}
    			}
    		}
		}
    	catch (Exception ex)
		{
    		MyLogger.Log(ex, "Error reading contact uids that belong to a v4 group.");
		}
    	
    	return gIAndCLs;
    }
    
    /**
     * Pairs a group row id with its assigned uids. The constructor copies the given uids into its
     * own list, so a null or empty input leaves that list empty.
     */
    public static class GroupIDAndAssignedContactUIDs
    {
    	private long groupID;

    	private List<String> contactUids = new ArrayList<String>();
    
    	public GroupIDAndAssignedContactUIDs(List<String> contactUids, long groupId)
    	{
    		if(ListHelper.HasValues(contactUids))
    		{
    			this.contactUids.addAll(contactUids);
    		}
			
			this.groupID = groupId;
    	}
    
    	public List<String> getContactUids()
    	{
    		// Returns the internal list itself, so changes made by the caller alter this object.
    		return this.contactUids;
    	}
    
    	public long getGroupID()
    	{
    		return this.groupID;
    	}
    }
}
