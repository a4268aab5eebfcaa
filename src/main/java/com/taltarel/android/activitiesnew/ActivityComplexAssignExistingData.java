/*
 * Moves address books that already exist on the device into a chosen contact configuration. The
 * base activity lists the books, reads which ones the user selected, checks the target
 * configuration, and then calls the assignment step. Each hook here tolerates a null configuration
 * by returning false, an empty string or nothing.
 */
package com.taltarel.android.activitiesnew;

import com.listutils.ListHelper;
import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.impl.BaseActivityComplexConfigTakeoverExistingData;
import com.taltarel.android.DeviceInteraction;
import com.taltarel.android.activitiesnew.support.ConSyncActivityStrategy;
import com.taltarel.android.activitiesnew.support.ListViewHelper;
import com.taltarel.android.androidaccounts.AndroidAccountManagement;
import com.taltarel.android.androidaccounts.BaseAccountIdentifier;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;

import java.util.List;

public class ActivityComplexAssignExistingData extends BaseActivityComplexConfigTakeoverExistingData<DBAppWebContactEntry, BaseAccountIdentifier>
{

	@Override
	public IActivityStrategy getActivityStrategy()
	{
		return new ConSyncActivityStrategy();
	}

	@Override
	protected boolean chosenTargetConfigHasValidStorageLocation(DBAppWebContactEntry selectedConfig)
	{
		// The && chain stops early. Null fails first, then a configuration without a sync account.
		// Only then is the device asked whether an account with that name exists, so a
		// configuration whose account was deleted counts as invalid.
		return selectedConfig != null && selectedConfig.HasSyncAccountDefined() && AndroidAccountManagement.ExistsAccount(selectedConfig.getAndroidSyncAccountName());
	}

	@Override
	protected List<BaseAccountIdentifier> getAndroiDataSourcesSelectedByUser()
	{
		// The selection is read from this activity's list view, which
		// displayAndroidDataStorageSources fills.
		return ListViewHelper.getSelectedAddressBooks(this);
	}

	@Override
	protected void assingDataSourceToComplexConfig(List<BaseAccountIdentifier> dataSources, DBAppWebContactEntry selectedConfig)
	{
		// A null or empty selection, or no target, returns without doing anything.
		if (!ListHelper.HasValues(dataSources) || selectedConfig == null)
			return;
		
		DeviceInteraction interaction = new DeviceInteraction();
		interaction.AssignContactsForWebContactSelectedAtWebContactOverview(dataSources, selectedConfig);
	}

	@Override
	protected String getAndroidDataStorageName(DBAppWebContactEntry selectedConfig)
	{
		// An empty string stands in for a null configuration, so callers always receive a non-null
		// name.
		return selectedConfig == null ? "" : selectedConfig.getAndroidSyncAccountName();
	}

	@Override
	protected String getConfigurationName(DBAppWebContactEntry selectedConfig)
	{
		return selectedConfig == null ? "" : selectedConfig.getConfigName();
	}

	@Override
	protected void displayAndroidDataStorageSources()
	{
		// Fills the list of address books that getAndroiDataSourcesSelectedByUser later reads
		// back.
		ListViewHelper.fillAddressBookListForDataOvertake(this);
	}
}
