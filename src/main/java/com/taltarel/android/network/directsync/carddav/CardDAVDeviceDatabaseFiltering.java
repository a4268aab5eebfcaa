package com.taltarel.android.network.directsync.carddav;

import com.listutils.ListHelper;
import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.draritra.SingleValueResult;
import com.taltarel.android.appdatabase.DBAppVCardEntry;
import com.taltarel.android.devicecontacthandling.CheckForModification;
import com.taltarel.android.devicedatabase.ContactIdentifier;
import com.taltarel.android.devicedatabase.GroupIdentifier;
import com.taltarel.android.network.directsync.carddav.datastructure.CardDavFilterResultDeletedElements;
import com.taltarel.android.network.directsync.carddav.datastructure.FilterResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Class to filter out differences between the android device and the SyncServer database.
 */
public class CardDAVDeviceDatabaseFiltering {

	/**
	 * Convert App database data into a sorted hashmap which has as key the unique key of the Group or Contact in the device data "Id".
	 * 
	 * @param entries
	 */
	public static Map<Long,DBAppVCardEntry> CreateHashListForComparison(ArrayList<DBAppVCardEntry> entries)
	{
		// Keyed by device id, so a later entry with the same id replaces an earlier one. Entries
		// without CardDAV data are left out and only logged, so callers never find them in the
		// map.
		Map<Long,DBAppVCardEntry> resAppDatabaseList = new HashMap<Long,DBAppVCardEntry>();
		for (DBAppVCardEntry appDBList : entries) {
			if(appDBList.GetIsCardDAVVCard())
			{
				resAppDatabaseList.put(appDBList.getDeviceContactOrGroupID(), appDBList);
			}
			else
			{
				MyLogger.Log(MessageType.Warn, "During data preperation for filtering i found a entry which misses important carddav data! " + " Uri:" + appDBList.getCardDavUri());
			}
		}
		return resAppDatabaseList;
	}
	
	/**
	 * Split a List of DBVCardData into Contacts and Groups 
	 * @param data
	 */
	public static SplitGroupContactResult SplitGroupsAndContacts(List<DBAppVCardEntry> data)
	{
		ArrayList<DBAppVCardEntry> groups = new ArrayList<DBAppVCardEntry>();
		ArrayList<DBAppVCardEntry> contacts = new ArrayList<DBAppVCardEntry>();
		
		SplitGroupContactResult result = new SplitGroupContactResult(contacts, groups);
		
		for (DBAppVCardEntry dbAppVCardEntry : data) {
			// Entry types other than the three cases below are left out of both lists.
			switch(dbAppVCardEntry.getContactType())
			{
			case Contact:
				contacts.add(dbAppVCardEntry);
				break;
			// Both group kinds fall through to the groups list, so category-mapped groups are
			// treated like real groups.
			case Group:
			case GroupMappedFromCategorie:
				groups.add(dbAppVCardEntry);
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Filter for entries that are only in the app database, means are deleted since the last sync.
	 * 
	 * Should only be called with FilterData Contact, if data should be normal contacts.
	 * 
	 * @param addressbookURL
	 * @param startPointWhenTicks
	 * @param entries
	 * @return Filter Result  see FilterResult class for more Datails
	 */
	public static CardDavFilterResultDeletedElements FilterForDeletedElementsOnClientCONTACTS(String addressbookURL, String startPointWhenTicks, List<DBAppVCardEntry> entries)
	{
		return FilterForDeletedElementsOnClient(addressbookURL, startPointWhenTicks, entries, CheckForModification.FitlerForData.Contact);
	}
	
	/**
	 * Filter for entries that are only in the app database, means are deleted since the last sync.
	 * 
	 * Should only be called with FilterData Group, if data should be Group entries.
	 * 
	 * @param addressbookURL
	 * @param startPointWhenTicks
	 * @param entries
	 * @return Filter Result  see FilterResult class for more Datails
	 */
	public static CardDavFilterResultDeletedElements FilterForDeletedElementsOnClientGROUP(String addressbookURL, String startPointWhenTicks, List<DBAppVCardEntry> entries)
	{
		return FilterForDeletedElementsOnClient(addressbookURL, startPointWhenTicks, entries, CheckForModification.FitlerForData.Group);
	}
	
	/**
	 * Filter for entries that are only in the app database, means are deleted since the last sync.
	 * @param addressbookURL
	 * @param startPointWhenTicks
	 * @param entries
	 * @param filterData
	 * @return Filter Result  see FilterResult class for more Datails
	 */
	private static CardDavFilterResultDeletedElements FilterForDeletedElementsOnClient(String addressbookURL, String startPointWhenTicks, List<DBAppVCardEntry> entries, CheckForModification.FitlerForData filterData)
	{
		CardDavFilterResultDeletedElements result = new CardDavFilterResultDeletedElements();
		
		try
		{

			// Asks for the device ids deleted since startPointWhenTicks. Entries are then matched
			// by device id, not by CardDAV uri.
			SingleValueResult<List<Long>> resultDeletedDataRequest = new CheckForModification().HasBeenUserDeleted(addressbookURL, startPointWhenTicks, filterData);
			
			if(resultDeletedDataRequest.haveErrorsOccured() == false)
			{     			
			     // A successful request without a value leaves the result empty and does not set
			     // the error flag.
			     if(resultDeletedDataRequest.hasValue())
			     {
			    	 List<Long> deletedUsersIDs = resultDeletedDataRequest.getResult();
					
			    	 // Copies the ids into a set so each entry lookup is a log-time search instead
			    	 // of a list scan. Duplicate ids collapse into one.
			    	 TreeSet<Long> tree = new TreeSet<Long>();
			    	for (Long long1 : deletedUsersIDs) {
						tree.add(long1);
					}
			    	 
			    	for (DBAppVCardEntry appdbEntry : entries) {
			    		 if(tree.contains(appdbEntry.getDeviceContactOrGroupID()))
			    		 {
			    			 result.getFilterResultDeletedElements().add(appdbEntry);
			    		 }
					}
			     }
			}
			else
			{
				// The list stays empty here, so callers must check the error flag and not treat
				// this as "nothing deleted".
				result.setHaveErrorsOccured(true);
				MyLogger.Log(MessageType.Warn, "Error during deleted check!");
			}
		}
		catch(Exception ex)
		{
			// Entries added before the exception stay in the list, so a flagged result can hold a
			// partial set.
			result.setHaveErrorsOccured(true);
			MyLogger.Log(ex, "Error during checking client data for deleted data.");
		}
		
		return result;
	}
	
	/**
	 * See if the Contacts are new. The id is not in the appDataBaseList 
	 * @param contacts
	 * @param appDataBaseList
	 */
	public static FilterResult<ContactIdentifier> FilterForNewElementsOnClientCONTACTS(ArrayList<ContactIdentifier> contacts, Map<Long, DBAppVCardEntry> appDataBaseList)
	{
		FilterResult<ContactIdentifier> result = new FilterResult<ContactIdentifier>();
		
		try
		{
			for (ContactIdentifier contactIdentifier : contacts) {
				// The map must be keyed by device id, as CreateHashListForComparison(ArrayList)
				// builds it. A uri-keyed map would report every contact as new.
				if(!appDataBaseList.containsKey(contactIdentifier.getContactAndroidDBId()))
				{
					result.getFilterResult().add(contactIdentifier);
				}
			}
		}
		catch(Exception ex)
		{
			// Contacts collected before the failure are kept, so check the error flag before
			// acting on the list.
			result.setHaveErrorsOccured(true);
			MyLogger.Log(ex, "Error during filtering client data for new data (Contact).");
		}
		
		return result;
	}
	
	/**
	 * See if the Groups are new. The id is not in the appDataBaseList
	 * @param groups
	 * @param appDataBaseList
	 */
	public static FilterResult<GroupIdentifier> FilterForNewElementsOnClientGROUPS(ArrayList<GroupIdentifier> groups, Map<Long, DBAppVCardEntry> appDataBaseList)
	{
		FilterResult<GroupIdentifier> result = new FilterResult<GroupIdentifier>();
		
		try
		{
			for (GroupIdentifier groupIdentifier : groups) {
				// The map must be keyed by device id, as with the contacts. Groups already in the
				// app database are skipped.
				if(!appDataBaseList.containsKey(groupIdentifier.getGroupAndroidDBId()))
				{
					result.getFilterResult().add(groupIdentifier);
				}
			}
		}
		catch(Exception ex)
		{
			result.setHaveErrorsOccured(true);
			MyLogger.Log(ex, "Error during filtering client data for new data (Group).");
		}
		
		return result;
	}
	
	/**
	 * See if the contact data got updated.
	 * 
	 * Should only be called with FilterData Contact, if data should be normal contacts.
	 * 
	 * @param addressbookURL
	 * @param startPointWhenTicks
	 * @param appdatabase_entries
	 */
	public static FilterResult<DBAppVCardEntry> FilterForUpdatedElementsOnClientCONTACTS(String addressbookURL, String startPointWhenTicks, List<DBAppVCardEntry> appdatabase_entries)
	{
		return FilterForUpdatedElementsOnClient(addressbookURL, startPointWhenTicks, appdatabase_entries, CheckForModification.FitlerForData.Contact);
	}
	
	/**
	 * See if the group data got updated.
	 * 
	 * Should only be called with FilterData Group, if data should be Group entries.
	 * 
	 * @param addressbookURL
	 * @param startPointWhenTicks
	 * @param appdatabase_entries
	 */
	public static FilterResult<DBAppVCardEntry> FilterForUpdatedElementsOnClientGROUP(String addressbookURL, String startPointWhenTicks, List<DBAppVCardEntry> appdatabase_entries)
	{
		return FilterForUpdatedElementsOnClient(addressbookURL, startPointWhenTicks, appdatabase_entries, CheckForModification.FitlerForData.Group);
	}
	
	/**
	 * Filter for Groups with specific DeviceContactOrGroupID in appdatabase_groups which also exist in the groupExists list.
	 * 
	 * @param appdatabase_groups
	 * @param groupExists
	 */
	public static FilterResult<DBAppVCardEntry> FilterForGROUPWithSpecificGroupdID(Map<Long, DBAppVCardEntry> appdatabase_groups,List<GroupIdentifier> groupExists)
	{
		FilterResult<DBAppVCardEntry> result = new FilterResult<DBAppVCardEntry>();
		
		try
		{
			// When ListHelper.HasValues rejects either input, the result stays empty and no error
			// flag is set.
			if (ListHelper.HasValues(appdatabase_groups) && ListHelper.HasValues(groupExists))
			{
			    for (GroupIdentifier groupIdentifier : groupExists) {
			    	// Results follow the order of groupExists. Ids with no app entry are skipped.
			    	// A repeated id adds the same entry twice.
			    	DBAppVCardEntry group = appdatabase_groups.get(groupIdentifier.getGroupAndroidDBId());
			    	if(group != null)
					{
						result.getFilterResult().add(group);
					}
				}
			}
		}
		catch(Exception ex)
		{
			result.setHaveErrorsOccured(true);
			MyLogger.Log(ex, "Error during filder app database groups for specific group ids");
		}
		
		return result;
	}
	
	
	/**
	 * See if the data got updated.
	 * @param addressbookURL
	 * @param startPointWhenTicks
	 * @param appdatabase_entries
	 * @param filterData
	 */
	private static FilterResult<DBAppVCardEntry> FilterForUpdatedElementsOnClient(String addressbookURL, String startPointWhenTicks, List<DBAppVCardEntry> appdatabase_entries, CheckForModification.FitlerForData filterData)
	{
		FilterResult<DBAppVCardEntry> result = new FilterResult<DBAppVCardEntry>();
		
		try
		{
			 // Same flow as the deleted check. No value means an empty result with no error, and a
			 // failed request sets the error flag.
			 SingleValueResult<List<Long>> resultUserUpdatedRequest = new CheckForModification().HasBeenUserUpdated(addressbookURL, startPointWhenTicks, filterData);
			 
			    if(resultUserUpdatedRequest.haveErrorsOccured() == false)
				{
				     if(resultUserUpdatedRequest.hasValue())
				     {
						 List<Long> updatedUserIDs = resultUserUpdatedRequest.getResult();
							
				    	 TreeSet<Long> tree = new TreeSet<Long>();
				    	for (Long long1 : updatedUserIDs) {
							tree.add(long1);
						}

				    	 // Matches by device id. An updated device id with no app entry does not
				    	 // appear in the result.
				    	 for (DBAppVCardEntry appdbEntry : appdatabase_entries) {
				    		 if(tree.contains(appdbEntry.getDeviceContactOrGroupID()))
				    		 {
				    			 result.getFilterResult().add(appdbEntry);
				    		 }
						}
					}
				}
			    else
			    {
			    	result.setHaveErrorsOccured(true);
			    	MyLogger.Log(MessageType.Warn, "Error during update check!");
			    }
		}
		catch(Exception ex)
		{
			result.setHaveErrorsOccured(true);
			MyLogger.Log(ex, "Error during checking client data for updated data.");
		}
		
		return result;
	}
}
