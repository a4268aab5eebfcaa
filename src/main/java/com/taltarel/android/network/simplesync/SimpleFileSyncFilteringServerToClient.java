/*
 * Compares vCards read from the server with the app's vCard database entries by vCard UID, to find
 * which must be created, updated or deleted on the device. The two CreateHashListForComparison
 * overloads first key each side by UID, and the filter methods then look entries up in these maps.
 * Updates are found by comparing the server vCard's parser hash with the hash stored before
 * import. Every filter logs and flags exceptions and returns what it had collected so far.
 */
package com.taltarel.android.network.simplesync;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.draritra.Tuple;
import com.taltarel.android.appdatabase.DBAppVCardEntry;
import com.taltarel.android.network.directsync.carddav.datastructure.FilterResult;
import com.calnetro.ParserHash;
import com.calnetro.helper.UIDHelper;
import com.calnetro.vCard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleFileSyncFilteringServerToClient 
{
	public static Tuple<HashMap<String, vCard>, List<vCard>> CreateHashListForComparison(vCard[] vCardList)
	{
		HashMap<String, vCard> uidList = new HashMap<String, vCard>();
		ArrayList<vCard> vCardList_NoUID = new ArrayList<vCard>();

		for (vCard entry: vCardList)
		{
			String vCardUid = UIDHelper.GetUID(entry);
			// vCards without a UID cannot be matched, so they go into a separate list returned as
			// the tuple's second item; if UIDs repeat, the later vCard replaces the earlier one in
			// the map.
			if (vCardUid != null)
			{
				uidList.put(vCardUid, entry);	
			}
			else
			{
				vCardList_NoUID.add(entry);
				MyLogger.Log(MessageType.Warn, "During data preperation for filtering i found a vCard without a UID!");
			}
		}

		return new Tuple<HashMap<String,vCard>, List<vCard>>(uidList, vCardList_NoUID);
	}

	public static HashMap<String, DBAppVCardEntry> CreateHashListForComparison(List<DBAppVCardEntry> dbEntries)
	{
		HashMap<String, DBAppVCardEntry> uidList = new HashMap<String, DBAppVCardEntry>();

		for (DBAppVCardEntry entry: dbEntries)
		{
			String vCardUid = entry.getvCardUid();
			// Entries without a UID are logged and skipped, so no UID lookup finds them; if UIDs
			// repeat, the last entry wins.
			if (vCardUid != null)
			{
				uidList.put(vCardUid, entry);	
			}
			else
			{
				MyLogger.Log(MessageType.Warn, "During data preperation for filtering i found a DBAppVCardEntry without a UID!");
			}
		}

		return uidList;
	}

	/**
	 * A server vCard is new when its UID is absent from the database map; vCards without a UID
	 * never reach the server map, so they are never reported here.
	 */
	public static FilterResult<vCard> FilterForNewBaseElementsOnServer(HashMap<String, DBAppVCardEntry> dbEntries_Hashed, HashMap<String, vCard> serverEntries_Hashed)
	{
		FilterResult<vCard> retVar = new FilterResult<vCard>();
		
		try
		{
			for (Map.Entry<String, vCard> serverEntry: serverEntries_Hashed.entrySet()) 
			{
				//is the server entry not known locally?
				if (!dbEntries_Hashed.containsKey(serverEntry.getKey()))
					retVar.getFilterResult().add(serverEntry.getValue());
			}
		}
		catch(Exception e)
		{
			retVar.setHaveErrorsOccured(true);
			MyLogger.Log(e, "Error during filtering server data for new data.");
		}
		
		return retVar;
	}

	public static FilterResult<vCard> FilterForUpdatedBaseElementsOnServer(List<DBAppVCardEntry> dbEntries, HashMap<String, vCard> serverList_Hashed)
	{
		FilterResult<vCard> retVar = new FilterResult<vCard>();
		
		try
		{
			for (DBAppVCardEntry dbEntry: dbEntries) 
			{
				// A database entry whose UID is missing on the server is skipped here;
				// FilterForDeletedBaseElementOnServer reports it instead.
				vCard serverEntry = serverList_Hashed.get(dbEntry.getvCardUid()); 
				if (serverEntry != null)
				{
					//Comparison by parser hash
					String serverEntryAsString = ParserHash.GetParserHash(serverEntry);
					// Example: a stored hash A and a server hash B mark an update, while equal
					// hashes mean the server copy is unchanged since import.
					if (!serverEntryAsString.equals(dbEntry.getvCardHashBeforeImport()))
					{
						retVar.getFilterResult().add(serverEntry);
					}
				}
			}
		}
		catch(Exception e)
		{
			retVar.setHaveErrorsOccured(true);
			MyLogger.Log(e, "Error during filtering server data for updated data.");
		}
		
		return retVar;
	}

	public static FilterResult<DBAppVCardEntry> FilterForDeletedBaseElementOnServer(List<DBAppVCardEntry> dbEntries, HashMap<String, vCard> serverList_Hashed)
	{
		FilterResult<DBAppVCardEntry> retVar = new FilterResult<DBAppVCardEntry>();
		
		try
		{
			for (DBAppVCardEntry dbEntry : dbEntries)
			{
				// Every database entry whose UID is absent from the server map is reported,
				// including entries with a null UID, since the map built by
				// CreateHashListForComparison never gets a null key.
				if (!serverList_Hashed.containsKey(dbEntry.getvCardUid()))
					retVar.getFilterResult().add(dbEntry);
			}
		}
		catch(Exception e)
		{
			retVar.setHaveErrorsOccured(true);
			MyLogger.Log(e, "Error during filtering server data for deleted data.");
		}
		
		return retVar;
	}
}
