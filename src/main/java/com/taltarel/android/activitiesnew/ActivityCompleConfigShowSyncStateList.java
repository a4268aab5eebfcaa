/*
 * Shows the stored sync states of one complex configuration. It adds a connection test for that
 * configuration: the configuration's database id is looked up among all web contact entries, and
 * the matching entry is handed to TestConnectionDisplayHelper.
 */
package com.taltarel.android.activitiesnew;

import android.view.View;

import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.impl.BaseActivityComplexConfigSyncStateList;
import com.draritra.DatabaseId;
import com.taltarel.android.activities.support.TestConnectionDisplayHelper;
import com.taltarel.android.activitiesnew.support.ConSyncActivityStrategy;
import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;

import java.util.List;

public class ActivityCompleConfigShowSyncStateList extends BaseActivityComplexConfigSyncStateList
{
	
	@Override
	public IActivityStrategy getActivityStrategy()
	{
		return new ConSyncActivityStrategy();
	}
	
	@Override
	public void testConfiguration(View view)
	{
		DatabaseId configDBID = getComplexConfigDBID();
		// Without a defined id there is nothing to match, so the test silently does nothing.
		if(!DatabaseId.isDefined(configDBID))
			return;
		
		// Loads every entry and scans them in order. If no entry has the id, no test runs and
		// nothing is shown.
		List<DBAppWebContactEntry> webContacts = new DBAppAccessLayer().GetAllDBAppWebContactEntrys();
		for (DBAppWebContactEntry entry : webContacts)
			if(configDBID.equals(entry.getDatabaseId()))
			{
				new TestConnectionDisplayHelper().execute(entry);
				// Stops after the first match, so at most one test runs per click.
				break;
			}
	}
}
