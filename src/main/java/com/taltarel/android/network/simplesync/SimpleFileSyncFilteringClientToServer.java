/*
 * Compares what the device exported against the app database to find which contacts and groups
 * must be sent to the server as new, updated or deleted. New entries are export results with no
 * matching database entry. Updated and deleted entries come from the ID lists that
 * CheckForModification returns for the given account, matched against each entry's device contact
 * or group ID. Each filter catches any exception, sets the error flag on its FilterResult and
 * returns what it had collected so far, so callers must check haveErrorsOccured before trusting
 * the list.
 */
package com.taltarel.android.network.simplesync;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.draritra.SingleValueResult;
import com.taltarel.android.appdatabase.DBAppVCardEntry;
import com.taltarel.android.appdatabase.DBEntryContactType;
import com.taltarel.android.devicecontacthandling.CheckForModification;
import com.taltarel.android.devicecontacthandling.exporting.ExportResult;
import com.taltarel.android.network.directsync.carddav.datastructure.FilterResult;

import java.util.List;
import java.util.TreeSet;

public class SimpleFileSyncFilteringClientToServer 
{
	/**
	 * Builds a sorted set of the entries' app database IDs; duplicate IDs collapse to one element
	 * and an empty list gives an empty set.
	 */
	public static TreeSet<Long> CreateHashListForComparisonDbEntry(List<DBAppVCardEntry> entries)
	{
		TreeSet<Long> retVar = new TreeSet<Long>();
		for (DBAppVCardEntry entry: entries)
		{
			retVar.add(entry.getAppDbID());	
		}
		return retVar;
	}

	public static FilterResult<ExportResult> FilterForNewElementsOnClient(List<ExportResult> exportedvCard) 
	{
		FilterResult<ExportResult> filterResult = new FilterResult<ExportResult>();
		
		try
		{
			for (ExportResult entry: exportedvCard)
			{
				// Entries that already match a database entry belong to the update filter, not
				// here.
				if (entry.hasFoundMatchingAppDBEnry())
					continue;
				
				// A new entry without vCard data is logged and dropped rather than added.
				if (entry.getExportedvCard() != null)
					filterResult.getFilterResult().add(entry);
				else
					MyLogger.Log(MessageType.Warn, "During filtering I found a export result where the vcard was null!");
			}
		}
		catch(Exception e)
		{
			// Items added before the exception stay in the list that is returned.
			filterResult.setHaveErrorsOccured(true);
			MyLogger.Log(e, "Error during filtering for new elements on client!");
		}
		
		return filterResult;
	}

	/**
	 * Returns the matched export results whose device contact or group ID appears in the updated
	 * list for the given account and its type.
	 */
	public static FilterResult<ExportResult> FilterForUpdatedElementsOnClient(String accountNameToProcess, String accountTypeToProcess, List<ExportResult> vCardExportDataList) 
	{
		FilterResult<ExportResult> retVar = new FilterResult<ExportResult>();

		try
		{
			CheckForModification cFM = new CheckForModification();
			// Two lookups, one for contacts and one for groups, so each entry below can be checked
			// against the set for its own type.
			SingleValueResult<List<Long>> listOfUpadtedContacts = cFM.HasBeenUserUpdated(accountNameToProcess, accountTypeToProcess, CheckForModification.FitlerForData.Contact);
			SingleValueResult<List<Long>> listOfUpdatedContactsGroup = cFM.HasBeenUserUpdated(accountNameToProcess, accountTypeToProcess, CheckForModification.FitlerForData.Group);

			// If either lookup failed, nothing is reported, so a partial ID list never yields a
			// partial set of updates.
			if ( listOfUpadtedContacts.haveErrorsOccured() || listOfUpdatedContactsGroup.haveErrorsOccured() )
			{
				retVar.setHaveErrorsOccured(true);
				MyLogger.Log(MessageType.Warn, "Error during update check for contacts or groups!");
			}
			else
			{
				// Copying the IDs into TreeSets makes each contains check below logarithmic
				// instead of a scan of the result lists.
				TreeSet<Long> updatedContacts = new TreeSet<Long>();
				TreeSet<Long> updatedGroupContacts = new TreeSet<Long>();

				for (Long entry: listOfUpadtedContacts.getResult())
				{
					updatedContacts.add(entry);	
				}

				for (Long entry: listOfUpdatedContactsGroup.getResult())
				{
					updatedGroupContacts.add(entry);	
				}
				
				//Add all matched entries whose device contact or group was updated
				for (ExportResult entry : vCardExportDataList)
				{
					// Unmatched entries have no database entry to read a device ID from; they are
					// new, not updated.
					if (!entry.hasFoundMatchingAppDBEnry()){
						continue;
					}
					
					// Example: a Group entry whose device ID 42 is in the group list is added,
					// while the same ID found only in the contact list would not add it.
					if ( entry.getTypeOfvCard() == DBEntryContactType.Group )
					{
						if (updatedGroupContacts.contains(entry.getMatchingDBAppEntry().getDeviceContactOrGroupID()))
							retVar.getFilterResult().add(entry);
					}
					else
					{
						if (updatedContacts.contains(entry.getMatchingDBAppEntry().getDeviceContactOrGroupID()))
							retVar.getFilterResult().add(entry);
					}
				}
			}
		}
		catch(Exception e)
		{
			retVar.setHaveErrorsOccured(true);
			MyLogger.Log(e, "Error during checking client data for updated data.");
		}
		
		return retVar;
	}

	/**
	 * Works on the database entries of the current web contact rather than export results, keeping
	 * each one whose device contact or group ID appears in the deleted list for its type.
	 */
	public static FilterResult<DBAppVCardEntry> FilterForDeletedElementsOnClient(String accountNameToProcess, String accountTypeToProcess, List<DBAppVCardEntry> listOfAllVCardEntriesForCurrentWebContact)
	{
		FilterResult<DBAppVCardEntry> retVar = new FilterResult<DBAppVCardEntry>();

		try
		{
			CheckForModification cFM = new CheckForModification();
			SingleValueResult<List<Long>> listOfDeletedContacts = cFM.HasBeenUserDeleted(accountNameToProcess, accountTypeToProcess, CheckForModification.FitlerForData.Contact);
			SingleValueResult<List<Long>> listOfDeletedContactsGroup = cFM.HasBeenUserDeleted(accountNameToProcess, accountTypeToProcess, CheckForModification.FitlerForData.Group);

			// Either lookup failing leaves the list empty and sets the error flag.
			if (listOfDeletedContacts.haveErrorsOccured() || listOfDeletedContactsGroup.haveErrorsOccured())
			{
				retVar.setHaveErrorsOccured(true);
				MyLogger.Log(MessageType.Warn, "Error during deletion check for contacts or groups!");
			}
			else
			{
				TreeSet<Long> deletedContacts = new TreeSet<Long>();
				TreeSet<Long> deletedGroupContacts = new TreeSet<Long>();
				
				for (Long entry: listOfDeletedContacts.getResult())
				{
					deletedContacts.add(entry);	
				}

				for (Long entry: listOfDeletedContactsGroup.getResult())
				{
					deletedGroupContacts.add(entry);	
				}

				//Add all to be deleted
				for (DBAppVCardEntry entry : listOfAllVCardEntriesForCurrentWebContact)
				{
					// Any type other than Group is treated as a contact, the same split used for
					// updates.
					if ( entry.getContactType() == DBEntryContactType.Group )
					{
						if (deletedGroupContacts.contains(entry.getDeviceContactOrGroupID()))
							retVar.getFilterResult().add(entry);
					}
					else
					{
						if (deletedContacts.contains(entry.getDeviceContactOrGroupID()))
							retVar.getFilterResult().add(entry);
					}
				}
			}
		}
		catch(Exception e)
		{
			retVar.setHaveErrorsOccured(true);
			MyLogger.Log(e, "Error during filtering client data for deleted data.");
		}
		
		return retVar;
	}

}
