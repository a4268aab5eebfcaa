package com.taltarel.helper;

import com.valvolia.activities.datatypes.EComplexConfigActive;
import com.valvolia.calendarcontactsyncui.listview.DataSourceListItem;
import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;

import java.util.ArrayList;
import java.util.List;

/** Queries over the stored sync configurations (web contacts). */
public class WebContactHelper
{
	public static List<DBAppWebContactEntry> getAllWebContacts()
	{
		List<DBAppWebContactEntry> all = new DBAppAccessLayer().GetAllDBAppWebContactEntrys();
		return all == null ? new ArrayList<DBAppWebContactEntry>() : all;
	}

	@SuppressWarnings("rawtypes")
	public static List<DataSourceListItem> getAllWebContactsAsListItems()
	{
		List<DataSourceListItem> items = new ArrayList<DataSourceListItem>();
		for (DBAppWebContactEntry entry : getAllWebContacts())
			items.add(entry.to());
		return items;
	}

	public static boolean HasAnyWebContact()
	{
		return !getAllWebContacts().isEmpty();
	}

	public static boolean HasAnyActiveWebContact()
	{
		for (DBAppWebContactEntry entry : getAllWebContacts())
		{
			if (entry.getActive() == EComplexConfigActive.Active)
				return true;
		}
		return false;
	}

	public static boolean HasAnyWebContactUsedThisAccount(String accountName)
	{
		for (DBAppWebContactEntry entry : getAllWebContacts())
		{
			if (accountName != null && accountName.equalsIgnoreCase(entry.getAndroidSyncAccountName()))
				return true;
		}
		return false;
	}
}
